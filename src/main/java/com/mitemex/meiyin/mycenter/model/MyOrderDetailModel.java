/*
 * Holds one line of an order as read-only values, built only by getListForJson from an array of
 * detail objects. Missing keys fall back to optString's empty string and optInt's 0, so no field
 * of a parsed detail is null.
 */
package com.mitemex.meiyin.mycenter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单明细：一件设计的款式、尺码、颜色、数量与金额。Prices are whole ints as sent.
 */
public class MyOrderDetailModel {
    private String gender; // 款式（男/女）
    private String size; // 尺码
    private String color; // 颜色
    /**
     * 0 when the key is missing or its value is not a number.
     */
    private int count; // 数量
    private String dUrl; // 成品图地址
    private int totalPrice; // 本行金额
    private String name; // 设计名称

    public MyOrderDetailModel() {

    }

    /**
     * Private; only getListForJson calls it.
     */
    private MyOrderDetailModel(String gender, String size, String color, int count, String dUrl, int totalPrice, String name) {
        this.gender = gender;
        this.size = size;
        this.color = color;
        this.count = count;
        this.dUrl = dUrl;
        this.totalPrice = totalPrice;
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public int getCount() {
        return count;
    }

    /**
     * The lowercase d matches the JSON key dUrl.
     */
    public String getdUrl() {
        return dUrl;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public String getName() {
        return name;
    }

    /**
     * Never returns null: a null array gives an empty list. Order follows the array.
     */
    public static List<MyOrderDetailModel> getListForJson(JSONArray listjson) throws JSONException {
        List<MyOrderDetailModel> details = new ArrayList<MyOrderDetailModel>();

        if (listjson != null) {
            for (int i = 0; i < listjson.length(); i++) {
                // Each item is read as an object with defaults; e.g. {"size":"L","count":2} gives
                // size L, count 2, totalPrice 0, and empty gender, color, dUrl and name.
                JSONObject obj = listjson.optJSONObject(i);
                details.add(new MyOrderDetailModel(obj.optString("gender"), obj.optString("size"), obj.optString("color"),
                        obj.optInt("count"), obj.optString("dUrl"), obj.optInt("totalPrice"), obj.optString("name")));
            }
        }

        return details;
    }
}

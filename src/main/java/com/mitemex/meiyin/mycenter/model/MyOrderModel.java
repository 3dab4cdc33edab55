/*
 * Builds read-only orders from JSON, either one object at a time or from an array, and nests each
 * order's parsed detail lines inside it. getListForJson passes every item to getObjectForJson, and
 * that method passes the details array to MyOrderDetailModel. One parse of an orders array
 * therefore yields orders with their lines ready. Missing keys become 0 or empty strings through
 * the opt getters instead of throwing.
 */
package com.mitemex.meiyin.mycenter.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单，由 my/orders 与下单接口的 JSON 得来。orderStatus 1 为未支付，7 与 9 为已完成。
 */
public class MyOrderModel {
    /**
     * Boxed, but a parsed order always has a value here, because optLong gives 0 when id is
     * missing.
     */
    private Long id;
    private int orderStatus; // 订单状态
    private int totalPrice; // 商品合计
    private int finalPrice; // 实付金额
    private String alipayInfo; // 支付宝支付信息
    private String weixInfo; // 微信支付信息，七段以 & 连接
    private long createTime; // 下单时间（毫秒）
    private String expressNo; // 快递单号
    private String expressName; // 快递公司
    private String receiver; // 收货人
    private String mobile; // 收货人手机
    private String address; // 收货地址
    private List<MyOrderDetailModel> details; // 订单明细

    public MyOrderModel() {

    }

    private MyOrderModel(Long id, int orderStatus, int totalPrice, int finalPrice, String alipayInfo, String weixInfo, long createTime,
            String expressNo, String expressName, String receiver, String mobile, String address, List<MyOrderDetailModel> details) {
        this.id = id;
        this.orderStatus = orderStatus;
        this.totalPrice = totalPrice;
        this.finalPrice = finalPrice;
        this.alipayInfo = alipayInfo;
        this.weixInfo = weixInfo;
        this.createTime = createTime;
        this.expressNo = expressNo;
        this.expressName = expressName;
        this.receiver = receiver;
        this.mobile = mobile;
        this.address = address;
        this.details = details;
    }

    public Long getId() {
        return id;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public String getAlipayInfo() {
        return alipayInfo;
    }

    public String getWeixInfo() {
        return weixInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself; for a parsed order it is never null.
     */
    public List<MyOrderDetailModel> getDetails() {
        return details;
    }

    /**
     * Null input returns null. Details are parsed from the nested array, so an order without
     * details gets an empty list, not null.
     */
    public static MyOrderModel getObjectForJson(JSONObject obj) throws JSONException {
        MyOrderModel order = null;

        if (obj != null) {
            // Parsed before the constructor call so the list can be passed in; a missing details
            // key, or one that is not an array, gives an empty list.
            List<MyOrderDetailModel> details = MyOrderDetailModel.getListForJson(obj.optJSONArray("details"));
            // Example: {"id":7,"orderStatus":1,"finalPrice":20} gives id 7, status 1, finalPrice
            // 20, totalPrice 0, createTime 0 and empty strings for all the text fields.
            order = new MyOrderModel(obj.optLong("id"), obj.optInt("orderStatus"), obj.optInt("totalPrice"), obj.optInt("finalPrice"),
                    obj.optString("alipayInfo"), obj.optString("weixInfo"), obj.optLong("createTime"), obj.optString("expressNo"),
                    obj.optString("expressName"), obj.optString("receiver"), obj.optString("mobile"), obj.optString("address"), details);
        }

        return order;
    }

    /**
     * Never returns null: a null array gives an empty list. Order follows the array.
     */
    public static List<MyOrderModel> getListForJson(JSONArray listjson) throws JSONException {
        List<MyOrderModel> orders = new ArrayList<MyOrderModel>();

        if (listjson != null) {
            for (int i = 0; i < listjson.length(); i++) {
                // When an item is not a JSON object, optJSONObject returns null and
                // getObjectForJson adds a null entry, so the list length always matches the array
                // length.
                orders.add(getObjectForJson(listjson.optJSONObject(i)));
            }
        }

        return orders;
    }
}

/*
 * Holds one buyer show, with its picture URL, hot count, remark, number, linked design and owner,
 * and builds instances from server JSON. getObjectForJson parses one object and hands the nested
 * "design" and "owner" objects to MyDesignModel and MemberModel. getListForJson does the same for
 * each element of an array. The design field is a MyDesignModel, which is also Serializable.
 */
package com.mitemex.meiyin.mycenter.model;

import com.mitemex.meiyin.loginregister.model.MemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买家秀实体类
 */

public class BuyerShowModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String url;
    private int hot;
    private String remark;
    private MyDesignModel design;
    private MemberModel owner;
    private int num;

    public BuyerShowModel() {

    }

    /**
     * The parameter order (id, url, hot, remark, num, design, owner) differs from the field order,
     * and both factories pass the JSON values in this order.
     */
    public BuyerShowModel(Long id, String url, int hot, String remark, int num, MyDesignModel design, MemberModel owner) {
        this.id = id;
        this.url = url;
        this.hot = hot;
        this.remark = remark;
        this.num = num;
        this.design = design;
        this.owner = owner;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public MyDesignModel getDesign() {
        return design;
    }

    public void setDesign(MyDesignModel design) {
        this.design = design;
    }

    public MemberModel getOwner() {
        return owner;
    }

    public void setOwner(MemberModel owner) {
        this.owner = owner;
    }

    public static BuyerShowModel getObjectForJson(JSONObject json) throws JSONException {
        // Returns null for a null input. Missing scalar keys fall back to the org.json defaults, 0
        // for numbers and "" for strings, so {"id":5} yields id 5, url "", hot 0 and num 0.
        BuyerShowModel show = null;

        if (json != null) {
            // optJSONObject yields null for a missing or non-object key, and that null is passed
            // on to the nested factories; MyDesignModel.getObjectForJson returns null for it.
            MyDesignModel design = MyDesignModel.getObjectForJson(json.optJSONObject("design"));
            MemberModel owner = MemberModel.getObjectForJson(json.optJSONObject("owner"));
            show = new BuyerShowModel(json.optLong("id"), json.optString("url"), json.optInt("hot"), json.optString("remark"), json.optInt("num"),
                    design, owner);
        }

        return show;
    }

    public static List<BuyerShowModel> getListForJson(JSONArray listjson) throws JSONException {
        // A null array gives an empty list, never null.
        List<BuyerShowModel> shows = new ArrayList<BuyerShowModel>();

        if (listjson != null) {
            for (int i = 0; i < listjson.length(); i++) {
                BuyerShowModel buyershow = null;
                // Each element must be a JSON object for the lookups below to run.
                JSONObject obj = listjson.optJSONObject(i);

                MyDesignModel design = MyDesignModel.getObjectForJson(obj.optJSONObject("design"));
                MemberModel owner = MemberModel.getObjectForJson(obj.optJSONObject("owner"));
                // Repeats the construction in getObjectForJson, so a field added to one factory
                // must also be added to the other.
                buyershow = new BuyerShowModel(obj.optLong("id"), obj.optString("url"), obj.optInt("hot"), obj.optString("remark"),
                        obj.optInt("num"), design, owner);
                shows.add(buyershow);
            }
        }

        return shows;
    }

}

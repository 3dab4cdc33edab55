/*
 * Holds one cart line as read from the server, plus a checked flag that exists only on the device.
 * gender, size and color are plain strings, and the linked design carries the product itself. No
 * line total is stored; one would be unitPrice times count, e.g. 59 × 2 = 118.
 */
package com.mitemex.meiyin.beans.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.mitemex.meiyin.beans.response.GoodDetail;

import java.io.Serializable;

/**
 * 购物车中的一条：sc/ 返回的 list 中的一项
 */
public class ShoppingCarEntity implements Serializable {

    /**
     * 购物车条目的 id（删除时按它删）
     */
    private int id;

    private String gender;

    private String size;

    /**
     * 颜色，JSON 的键为 color
     */
    @JSONField(name = "color")
    private String colorName;

    /**
     * Quantity of this line; 0 if the JSON omits it.
     */
    private int count;

    /**
     * Integer price, so no fractional amounts are kept.
     */
    private int unitPrice;

    private GoodDetail design;

    /**
     * 是否勾选，只在本地使用
     */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public GoodDetail getDesign() {
        return design;
    }

    public void setDesign(GoodDetail design) {
        this.design = design;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object; nothing here sends the flag to the server.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

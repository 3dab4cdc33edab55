/*
 * Holds one item of an unpaid order: the design, its picture link, chosen color, size and gender,
 * quantity and prices. Unlike OrderPayDetail it has no id, order, name or time. totalPrice is
 * stored as sent, so it is not checked against count times unitPrice.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;

/**
 * 待付款订单中的一件商品（订单的 details 中的一项）
 */
public class OrderNotPayDetail implements Serializable {

    private GoodDetail design;

    /**
     * 设计图地址
     */
    private String dUrl;

    private String color;

    private String size;

    private String gender;

    /**
     * Quantity of this item; 0 if the JSON omits it.
     */
    private int count;

    private int unitPrice;

    /**
     * Read from the JSON as is; count 2 at unitPrice 60 is not turned into 120 here.
     */
    private int totalPrice;

    public GoodDetail getDesign() {
        return design;
    }

    public void setDesign(GoodDetail design) {
        this.design = design;
    }

    public String getdUrl() {
        return dUrl;
    }

    public void setdUrl(String dUrl) {
        this.dUrl = dUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }
}

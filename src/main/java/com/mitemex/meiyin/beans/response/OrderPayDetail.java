/*
 * Holds one item of a paid order: its own id, the id of its order, the design, name and picture,
 * chosen color, size and gender, quantity, prices and creation time. Compared with
 * OrderNotPayDetail it adds id, order, name and createTime. All values are read from JSON, and
 * nothing is computed here.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;

/**
 * 已付款订单中的一件商品（订单的 details 中的一项）；下单前 id 为设计的 id
 */
public class OrderPayDetail implements Serializable {

    /**
     * Check which case a record comes from before using this id, since the two cases store
     * different kinds of id in it.
     */
    private long id;

    /**
     * 所属订单的 id
     */
    private long order;

    private GoodDetail design;

    /**
     * 商品名称和设计图地址
     */
    private String name;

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
     * Stored as sent; count 3 at unitPrice 50 is not checked against 150 here.
     */
    private int totalPrice;

    /**
     * 下单时间
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Equals OrderPay.getId() of the order that holds this item.
     */
    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public GoodDetail getDesign() {
        return design;
    }

    public void setDesign(GoodDetail design) {
        this.design = design;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Raw time text from the server; no parsing happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

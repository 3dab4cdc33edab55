/*
 * Holds one order with its number, total, delivery contact and item list. The delivery fields are
 * kept on the order itself, so later edits to a saved MyRecvAddress do not change this object.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * 已付款订单：my/orders?ty=2 返回的 list 中的一项；下单前也用它装要确认的商品
 */
public class OrderPay implements Serializable {

    /**
     * A long, matching the order field of each OrderPayDetail that belongs to this order.
     */
    private long id;

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 商品总价
     */
    private int totalPrice;

    /**
     * 收件人、手机号码、收货地址
     */
    private String receiver;

    private String mobile;

    private String address;

    /**
     * 订单中的商品
     */
    private List<OrderPayDetail> details;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Null when absent; totalPrice is not derived from these items here.
     */
    public List<OrderPayDetail> getDetails() {
        return details;
    }

    public void setDetails(List<OrderPayDetail> details) {
        this.details = details;
    }
}

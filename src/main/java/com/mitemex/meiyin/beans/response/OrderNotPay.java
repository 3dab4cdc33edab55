/*
 * Holds one unpaid order: its ids, total, the two payment strings and its item list. The payment
 * strings come ready from the server, and nothing here builds or checks them.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * 待付款订单：my/orders?ty=1 返回的 list 中的一项，带着服务器生成的支付串
 */
public class OrderNotPay implements Serializable {

    /**
     * A long, unlike the int id of GoodDetail.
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
     * 支付宝、微信的支付串
     */
    private String alipayInfo;

    /**
     * Counterpart of alipayInfo for WeChat; either may be null if the server omits it.
     */
    private String weixInfo;

    /**
     * 订单中的商品
     */
    private List<OrderNotPayDetail> details;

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

    public String getAlipayInfo() {
        return alipayInfo;
    }

    public void setAlipayInfo(String alipayInfo) {
        this.alipayInfo = alipayInfo;
    }

    public String getWeixInfo() {
        return weixInfo;
    }

    public void setWeixInfo(String weixInfo) {
        this.weixInfo = weixInfo;
    }

    /**
     * Null if the JSON has no details array; an empty array gives an empty list.
     */
    public List<OrderNotPayDetail> getDetails() {
        return details;
    }

    public void setDetails(List<OrderNotPayDetail> details) {
        this.details = details;
    }
}

/*
 * Serializable holder for the list of unpaid order items (OrderNotPay); the list is null until
 * setList is called, and toString embeds its contents.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

public class OrderNotPayList implements Serializable {
    /**
     * 待付款商品的列表
     */
    private List<OrderNotPay> list;

    public List<OrderNotPay> getList() {
        return list;
    }

    public void setList(List<OrderNotPay> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OrderNotPayList{" +
                "list=" + list +
                '}';
    }
}

/*
 * Serializable holder for the list of completed-transaction items (OrderPay); the list is null
 * until setList is called, and toString embeds its contents.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

public class OrderPayList implements Serializable {
    /**
     * 交易成功商品的列表
     */
    private List<OrderPay> list;

    public List<OrderPay> getList() {
        return list;
    }

    public void setList(List<OrderPay> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "OrderPayList{" +
                "list=" + list +
                '}';
    }
}

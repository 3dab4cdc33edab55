/*
 * Maps a numeric order status to its display label.
 */
package com.mitemex.meiyin.utils;

/**
 * 订单状态码转为显示文字：1 待付款，2 已付款，7 与 9 已完成，其余为处理中
 */
public final class OrderStatusHelper {

    private OrderStatusHelper() {
    }

    public static String getStatus(int orderStatus) {
        switch (orderStatus) {
            case 1:
                return "待付款";
            case 2:
                return "已付款";
            case 7:
            case 9:
                return "已完成";
            default:
                // Any code not listed, such as 3, 8, 0 or a negative number, gives the processing
                // label.
                return "处理中";
        }
    }
}

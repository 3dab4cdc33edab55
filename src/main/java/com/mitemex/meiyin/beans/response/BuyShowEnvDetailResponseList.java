/*
 * Serializable holder for a list of BuyShowEnvDetail entries; getList returns whatever was set, or
 * null before setList is called, and toString prints the list.
 */
package com.mitemex.meiyin.beans.response;

import com.mitemex.meiyin.beans.BuyShowEnvDetail;

import java.io.Serializable;
import java.util.List;

public class BuyShowEnvDetailResponseList implements Serializable {
    /**
     * 晒单详情列表
     */
    private List<BuyShowEnvDetail> list;

    public List<BuyShowEnvDetail> getList() {
        return list;
    }

    public void setList(List<BuyShowEnvDetail> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "BuyShowEnvDetailResponseList{" +
                "list=" + list +
                '}';
    }
}

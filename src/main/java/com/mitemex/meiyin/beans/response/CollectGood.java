/*
 * Serializable holder for collected goods as a list of CollectGoodEntity; the list stays null
 * until setList is called, and toString includes it.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏商品
 */
public class CollectGood implements Serializable {

    private List<CollectGoodEntity> list  ;


    public List<CollectGoodEntity> getList() {
        return list;
    }

    public void setList(List<CollectGoodEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CollectGood{" +
                "list=" + list +
                '}';
    }
}

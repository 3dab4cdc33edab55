/*
 * Wraps the cart lines in one list field, so a reply with a list key can be parsed into a single
 * object; the list is null if the key is missing.
 */
package com.mitemex.meiyin.beans.response;

import com.mitemex.meiyin.beans.bean.ShoppingCarEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车列表
 */
public class ShoppingCarEntityContainer implements Serializable {

    private List<ShoppingCarEntity> list;

    public List<ShoppingCarEntity> getList() {
        return list;
    }

    public void setList(List<ShoppingCarEntity> list) {
        this.list = list;
    }
}

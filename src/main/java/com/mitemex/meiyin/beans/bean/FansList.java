/*
 * Wrapper whose single "list" field holds FansEntity items from a reply; it stays null if the key
 * is absent.
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 粉丝列表
 */
public class FansList implements Serializable {

    private List<FansEntity> list;

    public List<FansEntity> getList() {
        return list;
    }

    public void setList(List<FansEntity> list) {
        this.list = list;
    }
}

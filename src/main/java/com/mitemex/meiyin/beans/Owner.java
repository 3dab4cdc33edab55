/*
 * Holds the two publisher fields read from the owner object. It is Serializable so that
 * GoodDetail, which keeps it as a field, can be serialized together with it.
 */
package com.mitemex.meiyin.beans;

import java.io.Serializable;

/**
 * 发布者（评价人、设计者）：JSON 中的 owner 对象
 */
public class Owner implements Serializable {

    /**
     * 头像地址
     */
    private String headPicUrl;

    /**
     * 用户名
     */
    private String username;

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

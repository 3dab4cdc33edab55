/*
 * Holds the logged-in user's id, name, avatar link and login counter as one Serializable object;
 * the avatar key is renamed into headerUrl.
 */
package com.mitemex.meiyin.beans.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 登录用户：登录返回的 entity，也是消息中的发送人和接收人
 */
public class LoginBean implements Serializable {

    /**
     * A long, so ids beyond int range survive parsing.
     */
    private long id;

    private String username;

    /**
     * 头像地址，JSON 的键为 headPicUrl
     */
    @JSONField(name = "headPicUrl")
    private String headerUrl;

    /**
     * 登录次数，1 及以下为第一次登录
     */
    private int version;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    /**
     * A missing value parses as 0, which is at or below 1 and so also counts as a first login.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

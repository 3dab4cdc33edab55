/*
 * Holds the three profile fields shown on the about-me page. Like LoginBean it renames the avatar
 * key, but into headUrl, so the two classes expose the same key under different getter names.
 */
package com.mitemex.meiyin.beans.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 我的资料：ur/member 返回的 entity 中的昵称、签名和头像
 */
public class UserProfileAboutMe implements Serializable {

    /**
     * 昵称
     */
    private String username;

    /**
     * 个性签名
     */
    private String sign;

    /**
     * 头像地址，JSON 的键为 headPicUrl
     */
    @JSONField(name = "headPicUrl")
    private String headUrl;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}

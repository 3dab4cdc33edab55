/*
 * JSON bean for one comment on a buyer show. Through @JSONField, the reply's headPicUrl, username,
 * body and createTime keys fill fields with different names, so a renamed wire key must be changed
 * in the annotation, not in the field. The owner field carries no annotation and binds under its
 * own name. The time stays a raw string and is never parsed.
 */
package com.mitemex.meiyin.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One comment on a buyer show.
 */
public class BuyShowEnvDetail implements Serializable {

    /**
     * 评价人头像
     */
    @JSONField(name = "headPicUrl")
    private String envHeaderUrl;

    /**
     * 评价人
     */
    @JSONField(name = "username")
    private String envUsername;

    /**
     * 评价内容
     */
    @JSONField(name = "body")
    private String envContent;
    
    /**
     * 评价时间
     */
    @JSONField(name = "createTime")
    private String evnTime;
    
    /**
     * Unannotated, so it is read from and written to the JSON key "owner".
     */
    private Owner owner;

    public String getEnvHeaderUrl() {
        return envHeaderUrl;
    }

    public void setEnvHeaderUrl(String envHeaderUrl) {
        this.envHeaderUrl = envHeaderUrl;
    }

    public String getEnvUsername() {
        return envUsername;
    }

    public void setEnvUsername(String envUsername) {
        this.envUsername = envUsername;
    }

    public String getEnvContent() {
        return envContent;
    }

    public void setEnvContent(String envContent) {
        this.envContent = envContent;
    }

    /**
     * Returns createTime exactly as received; any formatting is left to the caller.
     */
    public String getEvnTime() {
        return evnTime;
    }

    public void setEvnTime(String evnTime) {
        this.evnTime = evnTime;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    /**
     * Prints all five fields, with owner shown through its own toString.
     */
    @Override
    public String toString() {
        return "BuyShowEnvDetail{" +
                "envHeaderUrl='" + envHeaderUrl + '\'' +
                ", envUsername='" + envUsername + '\'' +
                ", envContent='" + envContent + '\'' +
                ", evnTime='" + evnTime + '\'' +
                ", owner=" + owner +
                '}';
    }
}

package com.mitemex.meiyin.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One comment on a buyer show. The JSONField names map the server's keys onto these fields.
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
     * This field has no JSONField, so fastjson binds it under the name "owner".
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
     * The JSON key is createTime. The accessors keep the field's spelling, evnTime.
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
     * The owner is printed through its own toString, or as "null" when it is unset.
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

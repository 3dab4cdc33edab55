/*
 * JSON bean for one message-centre notice. The @JSONField annotations map noticeUsers to toUsers,
 * noticeContent to content and buyerShow to buyerShow. The fromUser and createTime fields bind
 * under their own names. Both the sender and each recipient are carried as LoginBean objects, and
 * createTime stays an unparsed string.
 */
package com.mitemex.meiyin.beans.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;

import java.io.Serializable;
import java.util.List;

/**
 * One message-centre notice.
 */
public class MessageRecvBean implements Serializable {

    private LoginBean fromUser;

    /**
     * Each NoticeUser in this list wraps one recipient as a LoginBean owner.
     */
    @JSONField(name = "noticeUsers")
    private List<NoticeUser> toUsers;

    @JSONField(name = "noticeContent")
    private String content;

    private String createTime;

    /**
     * Links the notice to a BuyerShowModel from the mycenter model package.
     */
    @JSONField(name = "buyerShow")
    private BuyerShowModel buyerShow;

    public LoginBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(LoginBean fromUser) {
        this.fromUser = fromUser;
    }

    public List<NoticeUser> getToUsers() {
        return toUsers;
    }

    public void setToUsers(List<NoticeUser> toUsers) {
        this.toUsers = toUsers;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public BuyerShowModel getBuyerShow() {
        return buyerShow;
    }

    public void setBuyerShow(BuyerShowModel buyerShow) {
        this.buyerShow = buyerShow;
    }
}

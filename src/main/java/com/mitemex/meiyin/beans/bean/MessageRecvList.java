/*
 * Wrapper that listMessageRecv binds its reply to, with each notice held under the key "list".
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心发来的那个消息集合
 *
 */
public class MessageRecvList implements Serializable {

    private List<MessageRecvBean> list;

    public List<MessageRecvBean> getList() {
        return list;
    }

    public void setList(List<MessageRecvBean> list) {
        this.list = list;
    }
}

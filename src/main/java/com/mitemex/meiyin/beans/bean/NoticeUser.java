/*
 * Wraps one notice recipient, held in owner as a LoginBean.
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;

public class NoticeUser implements Serializable {

    private LoginBean owner;

    public LoginBean getOwner() {
        return owner;
    }

    public void setOwner(LoginBean owner) {
        this.owner = owner;
    }
}

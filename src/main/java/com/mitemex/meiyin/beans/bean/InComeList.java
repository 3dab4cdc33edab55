/*
 * Wrapper that listInComes binds its reply to, with the entries under the key "list".
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收入列表bean
 *
 */
public class InComeList implements Serializable {

    private List<InComeEntity> list;

    public List<InComeEntity> getList() {
        return list;
    }

    public void setList(List<InComeEntity> list) {
        this.list = list;
    }
}

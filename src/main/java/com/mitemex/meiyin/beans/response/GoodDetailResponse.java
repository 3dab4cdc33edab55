/*
 * Serializable wrapper around a list of GoodDetail entries, which stays null until setList is
 * called.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;
import java.util.List;

public class GoodDetailResponse implements Serializable {

    private List<GoodDetail> list;

    public List<GoodDetail> getList() {
        return list;
    }

    public void setList(List<GoodDetail> list) {
        this.list = list;
    }
}

/*
 * Wraps a single favorited design; everything shown about the favorite is read through
 * getDesign(), which is null if the item lacked it.
 */
package com.mitemex.meiyin.beans.response;

import java.io.Serializable;

/**
 * 一条收藏：cf/clist 返回的 list 中的一项，收藏的是 design
 */
public class CollectGoodEntity implements Serializable {

    private GoodDetail design;

    public GoodDetail getDesign() {
        return design;
    }

    public void setDesign(GoodDetail design) {
        this.design = design;
    }
}

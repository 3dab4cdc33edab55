/*
 * Holds one income record: two integer rates, the creation time as server text, the design behind
 * the income and a nested Source that carries a count. A displayed figure is a rate times
 * source.getCount(). For example, amount 5 with count 3 gives 15, so both source and the rate must
 * be present.
 */
package com.mitemex.meiyin.beans.bean;

import com.mitemex.meiyin.beans.response.GoodDetail;

import java.io.Serializable;

/**
 * 一条收入：my/incomes 返回的 list 中的一项
 */
public class InComeEntity implements Serializable {

    /**
     * 基数（收入页以它乘以来源的次数）
     */
    private int amount;

    /**
     * 返利（返利页以它乘以来源的次数）
     */
    private int feedback;

    /**
     * Kept as the raw text from the server; no date parsing happens here.
     */
    private String createTime;

    /**
     * 带来这条收入的设计
     */
    private GoodDetail design;

    /**
     * 收入来源
     */
    private Source source;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public GoodDetail getDesign() {
        return design;
    }

    public void setDesign(GoodDetail design) {
        this.design = design;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * 收入来源：count 为次数
     */
    public static class Source implements Serializable {

        /**
         * Defaults to 0 when the JSON omits it, which makes any rate-times-count figure 0.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}

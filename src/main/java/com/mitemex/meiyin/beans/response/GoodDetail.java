/*
 * Holds one design with its id, names, three image links, color choices, target sex and style,
 * price, sales count and designer. It is the shared product shape nested inside cart, favorite,
 * income and order records, so a field change here affects all of them. It is Serializable, and
 * Owner is too, so the nested designer serializes along with it.
 */
package com.mitemex.meiyin.beans.response;

import com.mitemex.meiyin.beans.Owner;

import java.io.Serializable;

/**
 * 商品（设计）详情：dg/last 返回的 list 中的一项，也是收藏、购物车、订单中的 design
 */
public class GoodDetail implements Serializable {

    /**
     * An int here, while the order ids in OrderPay and OrderNotPay are long.
     */
    private int id;

    private String name;

    private String title;

    /**
     * 设计图、展示图、正面图的地址
     */
    private String url;

    private String showUrl;

    private String frontUrl;

    /**
     * 可选颜色，逗号分隔
     */
    private String color;

    /**
     * 展示颜色
     */
    private String showColor;

    /**
     * 性别：男 / 女
     */
    private String sex;

    /**
     * 款式：短袖 / 长 / 其他
     */
    private String style;

    /**
     * Integer price, matching the integer prices in the cart and order records.
     */
    private int unitPrice;

    /**
     * 成交件数
     */
    private int cnt;

    /**
     * 设计者
     */
    private Owner owner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    /**
     * Returns the comma-separated list unsplit, so a caller must split it; for example, two colors
     * joined by a comma yield two choices.
     */
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getShowColor() {
        return showColor;
    }

    public void setShowColor(String showColor) {
        this.showColor = showColor;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    /**
     * Null when the JSON has no owner, so check before reading the name or avatar.
     */
    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }
}

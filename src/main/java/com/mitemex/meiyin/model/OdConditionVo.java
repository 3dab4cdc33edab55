/*
 * Carries the request conditions and inherits its other fields from BaseConditionVo. The values
 * are set through setters and read back unchanged through getters, with no checks or conversion.
 */
package com.mitemex.meiyin.model;

/**
 * Request conditions with short field names and only plain getters and setters.
 */
public class OdConditionVo extends BaseConditionVo {
    private String gd;
    private String sz;
    private String cl;
    /**
     * cnt is the only primitive field, so an unset count reads as 0, while every String field
     * reads as null until it is set.
     */
    private int cnt;
    private String dgId;
    private String add;
    private String ptcd;
    private String m; // 收货人手机
    private String nm; // 收货人姓名
    private String dUrl;
    private String ty;
    /**
     * isGo is kept as a String, so the caller decides its text form.
     */
    private String isGo;
    private String goOwnerId;
    private String appIp;
    private String orderNo;
    private String inviteNumber;
    /**
     * The province, city and region codes are stored apart from add, and nothing here keeps them
     * consistent with it.
     */
    private String provincecode;
    private String citycode;
    private String regioncode;

    public String getGd() {
        return gd;
    }

    public void setGd(String gd) {
        this.gd = gd;
    }

    public String getSz() {
        return sz;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getCl() {
        return cl;
    }

    public void setCl(String cl) {
        this.cl = cl;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getDgId() {
        return dgId;
    }

    public void setDgId(String dgId) {
        this.dgId = dgId;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getPtcd() {
        return ptcd;
    }

    public void setPtcd(String ptcd) {
        this.ptcd = ptcd;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    /**
     * The accessors for dUrl keep a lowercase d after get and set, so any tool that maps accessors
     * to properties sees these exact names.
     */
    public String getdUrl() {
        return dUrl;
    }

    public void setdUrl(String dUrl) {
        this.dUrl = dUrl;
    }

    public String getTy() {
        return ty;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public String getIsGo() {
        return isGo;
    }

    public void setIsGo(String isGo) {
        this.isGo = isGo;
    }

    public String getGoOwnerId() {
        return goOwnerId;
    }

    public void setGoOwnerId(String goOwnerId) {
        this.goOwnerId = goOwnerId;
    }

    public String getAppIp() {
        return appIp;
    }

    public void setAppIp(String appIp) {
        this.appIp = appIp;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getInviteNumber() {
        return inviteNumber;
    }

    public void setInviteNumber(String inviteNumber) {
        this.inviteNumber = inviteNumber;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }
}

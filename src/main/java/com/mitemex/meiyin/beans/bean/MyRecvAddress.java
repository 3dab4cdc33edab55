/*
 * Holds the saved delivery address: receiver, phone, street text and three region codes. The codes
 * are plain strings set independently of each other, so nothing here checks that the city belongs
 * to the province or the district to the city.
 */
package com.mitemex.meiyin.beans.bean;

import java.io.Serializable;

/**
 * 我的收货地址：my/recvAddress 返回的 entity
 */
public class MyRecvAddress implements Serializable {

    /**
     * 收件人
     */
    private String receiver;

    /**
     * 手机号码
     */
    private String mobile;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 省、市、区县的地区编码
     */
    private String provinceCode;

    /**
     * Middle of the three region levels, between provinceCode and regionCode.
     */
    private String cityCode;

    /**
     * Lowest of the three region levels.
     */
    private String regionCode;

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}

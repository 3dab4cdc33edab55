/*
 * Plain holder for one district row, with two string fields and their getters and setters; nothing
 * is validated, so either field may be null.
 */
package com.mitemex.meiyin.beans;

/**
 * 地址选择：区县，由本地地区库读出，code 为地区编码，name 为显示名称
 */
public class AddressCountryModel {

    private String code;

    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

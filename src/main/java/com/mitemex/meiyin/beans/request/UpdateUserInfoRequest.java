/*
 * Collects profile, address, bank and identity fields for a user-info update and turns them into a
 * string parameter map. Callers fill a Builder through its setters and call build(), which returns
 * the map directly rather than an UpdateUserInfoRequest. Each field goes into the map only when it
 * is neither null nor empty, so unset fields are left out of the request. The outer class holds
 * the same fields read-only through getters.
 */
package com.mitemex.meiyin.beans.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserInfoRequest {
    private String username; //用户名/昵称

    private String gender; //性别

    private String email; //邮箱

    private String provincecode; //省份代码

    private String citycode; //城市代码

    private String regioncode; //县区代码

    private String address; //详细地址

    private String bankCode; //银行代码

    private String bankAccount; //银行帐号

    private String accountName; //银行帐户名

    private String idCardNo; //身份证号

    private String realName; //真实姓名

    private String token ; //token

    private String device = "1"; //终端参数

    private String sign; //签名

    private String headPicUrl; //头像url

    private String telphone; //电话号码


    /**
     * Copies every Builder field one to one, including device, so a Builder whose device was set
     * to null yields a null device here.
     */
    private UpdateUserInfoRequest(Builder builder){
        this.username=builder.username;
        this.gender=builder.gender;
        this.email=builder.email;
        this.provincecode=builder.provincecode;
        this.citycode=builder.citycode;
        this.regioncode=builder.regioncode;
        this.address=builder.address;
        this.bankCode=builder.bankCode;
        this.bankAccount=builder.bankAccount;
        this.accountName=builder.accountName;
        this.idCardNo=builder.idCardNo;
        this.realName=builder.realName;
        this.token=builder.token;
        this.device=builder.device;
        this.sign=builder.sign;
        this.headPicUrl=builder.headPicUrl;
        this.telphone=builder.telphone;

    }

    /**
     * Leaves every field null except device, which keeps its "1" initializer; the class has no
     * setters, so such an instance stays that way.
     */
    public UpdateUserInfoRequest(){}

    public String getUsername() {
        return username;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getRegioncode() {
        return regioncode;
    }

    public String getAddress() {
        return address;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getRealName() {
        return realName;
    }

    public String getToken() {
        return token;
    }

    public String getDevice() {
        return device;
    }

    public String getSign() {
        return sign;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getTelphone() {
        return telphone;
    }

    /**
     * Setters return void, so calls cannot be chained; build() can be called repeatedly, each time
     * producing a fresh HashMap from the current values.
     */
    public static class Builder{
        private String username; //用户名/昵称

        private String gender; //性别

        private String email; //邮箱

        private String provincecode; //省份代码

        private String citycode; //城市代码

        private String regioncode; //县区代码

        private String address; //详细地址

        private String bankCode; //银行代码

        private String bankAccount; //银行帐号

        private String accountName; //银行帐户名

        private String idCardNo; //身份证号

        private String realName; //真实姓名

        private String token; //token

        /**
         * Starts at "1", so build() emits device=1 even when no setter is called; setDevice(null)
         * or setDevice("") drops the key from the map.
         */
        private String device = "1"; //终端参数

        private String sign; //签名

        private String headPicUrl; //头像url

        private String telphone; //电话号码

        public void setUsername(String username) {
            this.username = username;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setProvincecode(String provincecode) {
            this.provincecode = provincecode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public void setRegioncode(String regioncode) {
            this.regioncode = regioncode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public void setIdCardNo(String idCardNo) {
            this.idCardNo = idCardNo;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        /**
         * Keys are the literal parameter names below, and as a HashMap the result does not keep
         * this insertion order. Example: with only username "nick" set, the map is {username=nick,
         * device=1}.
         */
        public Map<String, String> build() {
            Map<String, String> paramMap = new HashMap<>();
            initParams(paramMap, "username", username);
            initParams(paramMap, "gender", gender);
            initParams(paramMap, "email", email);
            initParams(paramMap, "provincecode", provincecode);
            initParams(paramMap, "citycode", citycode);
            initParams(paramMap, "regioncode", regioncode);
            initParams(paramMap, "address", address);
            initParams(paramMap, "bankCode", bankCode);
            initParams(paramMap, "bankAccount", bankAccount);
            initParams(paramMap, "accountName", accountName);
            initParams(paramMap, "idCardNo", idCardNo);
            initParams(paramMap, "realName", realName);
            initParams(paramMap, "token", token);
            initParams(paramMap, "device", device);
            initParams(paramMap, "sign", sign);
            initParams(paramMap, "headPicUrl", headPicUrl);
            initParams(paramMap, "telphone", telphone);

            return paramMap;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so setting a field to the empty string omits
         * its key rather than sending an empty value.
         */
        private void initParams(Map<String, String> paramMap, String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                paramMap.put(key, value);
            }
        }

    }
}

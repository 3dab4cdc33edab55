package com.mitemex.meiyin.beans.request;

import com.mitemex.meiyin.beans.BaseRequest;

import java.util.Map;

/**
 * 心意购物车接口请求
 */
public class AddIntentShoppingRequest extends BaseRequest{
    private String dgId ;
    private String gender  ;
    private String size  ;
    private String color  ;
    private String count  ;

    /**
     * Writes into the inherited mParams and returns that same map. Calling it again overwrites the
     * same five keys.
     */
    public Map<String, String> build() {
        mParams.put("dgId",this.dgId);
        mParams.put("gender",this.gender);
        mParams.put("size",this.size);
        mParams.put("color",this.color);
        mParams.put("count",this.count);
        return mParams;
    }

    /**
     * All three setters are optional; a field that is never set still goes out, as a null value
     * under its key.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDgId(String dgId) {
        this.dgId = dgId;
    }
}

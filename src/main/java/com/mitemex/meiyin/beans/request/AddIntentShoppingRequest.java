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

    public Map<String, String> build() {
        mParams.put(KEY_DG_ID,this.dgId);
        mParams.put(KEY_GENDER,this.gender);
        mParams.put(KEY_SIZE,this.size);
        mParams.put(KEY_COLOR,this.color);
        mParams.put(KEY_COUNT,this.count);
        return mParams;
    }

    /**
     * Every setter is optional; a field that is never set still goes out, as a null value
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

/*
 * Parses the response's raw entity into a LoginBean through JsonUtil each time get() is called.
 */
package com.mitemex.meiyin.beans.response;

import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.utils.JsonUtil;

public class LoginResponse extends BaseResponse<LoginBean> {

    @Override
    public LoginBean get() {
        return JsonUtil.readJson2Entity(getEntity(),LoginBean.class) ;
    }
}

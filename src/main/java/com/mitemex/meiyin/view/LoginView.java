/*
 * Supplies the entered username and password, and receives either a failure message or a LoginBean
 * on success.
 */
package com.mitemex.meiyin.view;

import com.mitemex.meiyin.beans.bean.LoginBean;

public interface LoginView {
    public String getPassword();

    public String getUsername();

    public void onFailure(String str);

    public void onSuccessByPlatformAccount(LoginBean loginBean);
}

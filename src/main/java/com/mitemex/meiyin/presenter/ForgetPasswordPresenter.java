/*
 * Presenter for resetting a password by phone. One action asks for a verification code for the
 * entered phone number, and the other submits the phone, code and new password. Both check the
 * required fields locally first; if one is empty, the view shows a failure message and the server
 * is not called. After a successful reset the server's message is shown and the activity finishes.
 * Errors from either request go to the view as they are.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.utils.CommonUtil;
import com.mitemex.meiyin.view.ForgetPasswordView;

public class ForgetPasswordPresenter {
    private ForgetPasswordView view;
    private Activity act;
    private HttpUtil serverApi;

    public ForgetPasswordPresenter(ForgetPasswordView view, Activity act) {
        this.view = view;
        this.act = act;
        serverApi = HttpUtil.get(act);
    }

    public void onGetVerifyCodeClicked() {
        String phone = view.getRegisterPhone();
        // isEmpty rejects only zero-length input, so a phone number made of spaces still goes to
        // the server.
        if (phone.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_phone_can_not_be_empty));
        } else {
            serverApi.getValidCode(phone, act, new NetCallBack<String, String>() {
                @Override
                public void onSuccess(String result) {
                    view.showSuccessMessage(result);
                }

                @Override
                public void onFailure(String error) {
                    view.showFailureMessage(error);
                }
            });
        }
    }

    public void onForgetPasswordClicked() {
        String phone = view.getRegisterPhone();
        String verifyCode = view.getVerifyCode();
        String newPassword = view.getNewPassword();
        // The checks run in the order phone, code, password, and only the first empty field is
        // reported. For example, if both the code and the password are empty, only the code hint
        // appears.
        if (phone.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_phone_can_not_be_empty));
        } else if (verifyCode.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_verify_code_can_not_be_empty));
        } else if (newPassword.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_password_can_not_be_empty));
        } else {
            // The password goes through CommonUtil.encrypt before it is sent, so the request never
            // carries the typed text.
            newPassword = CommonUtil.encrypt(newPassword);
            // The server call takes its arguments in the order phone, password, code, which
            // differs from the order they are read above.
            serverApi.modifyPassword(phone, newPassword, verifyCode, act, new NetCallBack<String, String>() {
                @Override
                public void onSuccess(String result) {
                    view.showSuccessMessage(result);
                    // The activity finishes right after the success message is shown, and only on
                    // success.
                    act.finish();
                }

                @Override
                public void onFailure(String error) {
                    view.showFailureMessage(error);
                }
            });
        }
    }
}

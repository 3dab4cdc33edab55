/*
 * Drives the phone registration form: each click handler reads the fields from RegisterView,
 * checks them on the client, and hands the request to the shared HttpUtil with a NetCallBack whose
 * outcome returns to the view as a message. The verify-code request needs only the phone, while
 * registration needs phone, code and password. A successful registration replaces the form with
 * the success screen. Both requests run asynchronously, so a callback may arrive after the user
 * has edited the form again.
 */
package com.mitemex.meiyin.presenter;

import android.app.Activity;
import android.content.Intent;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.RegisterSuccessActivity;
import com.mitemex.meiyin.view.RegisterView;

/**
 * Validates the registration form and sends the invite-code and register requests.
 */
public class RegisterPresenter {
    private RegisterView view;
    private Activity act;
    private HttpUtil serverApi;

    public RegisterPresenter(RegisterView view, Activity act) {
        this.view = view;
        this.act = act;
        serverApi = HttpUtil.get(act);
    }

    public void onGetVerifyCodeClicked() {
        String phone = view.getRegisterPhone();
        // Only emptiness is checked, so a phone of spaces or of the wrong length still reaches the
        // server, and the server's error text is then shown as is. The view's getters must not
        // return null, or isEmpty throws.
        if (phone.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_phone_can_not_be_empty));
        } else {
            serverApi.getInviteCode(phone, act, new NetCallBack<String, String>() {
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

    public void onRegisterClicked() {
        String phone = view.getRegisterPhone();
        String verifyCode = view.getVerifyCode();
        String password = view.getPassword();
        // Fields are checked in form order, and only the first empty one is reported.
        if (phone.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_phone_can_not_be_empty));
        } else if (verifyCode.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_verify_code_can_not_be_empty));
        } else if (password.isEmpty()) {
            view.showFailureMessage(act.getString(R.string.hint_password_can_not_be_empty));
        } else {
            // HttpUtil.register encrypts the password itself, so it goes as typed.
            serverApi.register(phone, verifyCode, password, act, new NetCallBack<String, String>() {
                @Override
                public void onSuccess(String result) {
                    view.showSuccessMessage(result);
                    // As RegisterNextActivity: the success screen with type 1 leads on to login.
                    Intent intent = new Intent(act, RegisterSuccessActivity.class);
                    // The keys "type" and "successText" must match the ones
                    // RegisterSuccessActivity reads.
                    intent.putExtra("type", 1);
                    intent.putExtra("successText", act.getString(R.string.register_success_content));
                    act.startActivity(intent);
                    // Finishing removes the form from the back stack, so Back from the success
                    // screen does not return to a filled-in form.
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

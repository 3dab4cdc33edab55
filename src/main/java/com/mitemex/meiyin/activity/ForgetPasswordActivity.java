/*
 * Password-reset screen that serves as the passive view for ForgetPasswordPresenter. Its two
 * buttons hand clicks to the presenter, which reads the phone number, verification code and new
 * password back through the three getters. The presenter reports results through the two toast
 * methods. The presenter is created in onInit, and the click handlers expect it and the views from
 * onInitViews to exist before onRegisterListeners wires the buttons.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.presenter.ForgetPasswordPresenter;
import com.mitemex.meiyin.view.ForgetPasswordView;
import com.mitemex.meiyin.widget.HeaderTitle;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, ForgetPasswordView {

    private Button btn_get_verify_code;
    private EditText et_forget_pwd_tel;
    private EditText et_forget_pwd_verify_code;
    private EditText et_forget_pwd_new_pwd;
    private Button btn_forget_pwd_confirm;
    private ForgetPasswordPresenter forgetPasswordPresenter;
    private HeaderTitle cvHeaderTitle;

    /**
     * Starts the screen with no extras, so every input comes from what the user types.
     */
    public static void entrance(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons are handled; any other id does nothing. Validation and the network
        // work are left to the presenter.
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                forgetPasswordPresenter.onGetVerifyCodeClicked();
                break;
            case R.id.btn_forget_pwd_confirm:
                forgetPasswordPresenter.onForgetPasswordClicked();
                break;
        }
    }

    @Override
    protected void onRegisterListeners() {
        btn_get_verify_code.setOnClickListener(this);
        btn_forget_pwd_confirm.setOnClickListener(this);
        // The header's left action arrives at onCustomLeftClick, which closes the screen; the
        // right action does nothing.
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // The activity is passed twice: once as the context and once as the view the presenter
        // reads from and reports to.
        forgetPasswordPresenter = new ForgetPasswordPresenter(this, this);
    }

    @Override
    protected void onInitViews() {
        et_forget_pwd_tel = find(R.id.et_forget_pwd_tel);
        et_forget_pwd_verify_code = find(R.id.et_forget_pwd_verify_code);
        et_forget_pwd_new_pwd = find(R.id.et_forget_pwd_new_pwd);

        btn_get_verify_code = find(R.id.btn_get_verify_code);
        btn_forget_pwd_confirm = find(R.id.btn_forget_pwd_confirm);
        cvHeaderTitle = find(R.id.cvHeaderTitle);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    @Override
    public String getRegisterPhone() {
        // Returns the raw field text without trimming, and an empty field yields an empty string,
        // so all checking falls to the presenter.
        return et_forget_pwd_tel.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return et_forget_pwd_verify_code.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return et_forget_pwd_new_pwd.getText().toString();
    }

    @Override
    public void showSuccessMessage(String message) {
        // Success and failure look the same to the user: a short toast with the presenter's text.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailureMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Login screen that hands every user action to a LoginPresenter. It implements LoginView so the
 * presenter can read the typed credentials and report the outcome. The public on...Click(View)
 * methods route account, forgot-password, register and third-party logins to the presenter, and
 * authorization activity results go to it as well. A successful platform login opens MainActivity
 * and closes this screen, while failures appear as a toast. The soft keyboard is hidden when the
 * screen pauses or receives a touch.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.presenter.LoginPresenter;
import com.mitemex.meiyin.view.LoginView;
import com.mitemex.meiyin.widget.HeaderTitle;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity implements LoginView {

    private HeaderTitle cvHeaderTitle;
    private EditText et_username, et_password;// username password
    private LoginPresenter loginPresenter;

    @Override
    protected void onInit() {
        super.onInit();
        // Every click method below dereferences this presenter, so it must be created before any
        // of them run.
        loginPresenter = new LoginPresenter(this, this, this);
    }

    @Override
    protected void onRegisterListeners() {
        // Uses cvHeaderTitle, so it depends on the lookup in onInitViews having run first.
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        et_username = find(R.id.et_username);
        et_password = find(R.id.et_password);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected int getLayoutViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    /**
     * 登陆实现
     *
     * @param view
     */
    public void onLoginPlatformAccountClick(View view) {
        loginPresenter.onLoginPlatformAccountClick();
    }


    /**
     * 隐藏软键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard(et_password, et_username);
    }

    /**
     * 授权登陆返回结果交给loginPresenter处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 隐藏软键盘
     *
     * @param et_password
     * @param et_username
     */
    private void hideKeyboard(EditText et_password, EditText et_username) {
        hideSoftInput(et_password);
        hideSoftInput(et_username);
    }

    /**
     * 登陆界面忘记密码
     *
     * @param view
     */
    public void onForgetPasswordClick(View view) {
        loginPresenter.onForgetPasswordClick();
    }

    /**
     * 注册实现
     *
     * @param view
     */
    public void onRegisterClick(View view) {
        loginPresenter.onRegisterClick();
    }

    @Override
    public String getUsername() {
        return et_username.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_password.getText().toString();
    }

    @Override
    public void onSuccessByPlatformAccount(LoginBean loginBean) {
        if (loginBean != null) {
            Intent intentMain = new Intent(this, MainActivity.class);
            startActivity(intentMain);
            finish();
        }
    }

    @Override
    public void onFailure(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void onLoginWeixinClick(View view) {
        loginPresenter.onLoginWeixinClick();
    }

    /**
     * QQ 显式授权登陆
     *
     * @param view
     */
    public void onLoginQQClick(View view) {
        loginPresenter.onLoginQQClick();
    }

    /**
     * 新浪显式登陆
     *
     * @param view
     */
    public void onLoginSinaClick(View view) {
        loginPresenter.onLoginSinaClick();
    }

    public static void entrance(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach here and hide the keyboard for both fields.
        hideKeyboard(et_username, et_password);
        return super.onTouchEvent(event);
    }
}

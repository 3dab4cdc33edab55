/*
 * Registration screen that only gathers input and forwards clicks to RegisterPresenter, which is
 * built in onInit with this activity passed as both arguments. The confirm button asks the
 * presenter to register and the send button asks for a verification code. The RegisterView methods
 * expose the raw text of the phone, code and password fields and show any message as a long toast.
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
import com.mitemex.meiyin.presenter.RegisterPresenter;
import com.mitemex.meiyin.view.RegisterView;
import com.mitemex.meiyin.widget.HeaderTitle;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,RegisterView{
    private EditText et_register_tel;
    private EditText et_verify_code;
    private EditText et_input_pwd;
    private Button register_confirm;
    private Button btn_send;
    /**注册的presenter**/
    private RegisterPresenter registerPresenter;
    private HeaderTitle cvHeaderTitle;
    /**
     * Starts this screen from any context; no extras are needed.
     */
    public static void entrance(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onInit() {
        super.onInit();
        registerPresenter=new RegisterPresenter(this,this);
    }
    @Override
    protected void onInitViews() {
         et_register_tel = find(R.id.et_register_tel);
         et_verify_code = find(R.id.et_verify_code);
         et_input_pwd = find(R.id.et_input_pwd);
         register_confirm = find(R.id.register_confirm);
         btn_send=find(R.id.btn_send);
        cvHeaderTitle=find(R.id.cvHeaderTitle);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
        register_confirm.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      // Dispatches by view id; only the confirm and send buttons get this listener, so the default
      // branch does nothing.
      switch (v.getId()){
          case R.id.register_confirm:
              //注册
              registerPresenter.onRegisterClicked();
              break;
          case R.id.btn_send:
              //发送验证码
              registerPresenter.onGetVerifyCodeClicked();
              break;
          default:
              break;
      }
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
        // Text is returned exactly as typed, with no trimming or validation here.
        return et_register_tel.getText().toString();
    }

    @Override
    public String getVerifyCode() {
        return et_verify_code.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_input_pwd.getText().toString();
    }

    @Override
    public void showSuccessMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void showFailureMessage(String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
}

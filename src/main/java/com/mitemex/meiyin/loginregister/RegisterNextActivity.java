/*
 * Verification-code step of registration. The phone number and password arrive as extras, and a
 * one-second Handler tick counts startTime down from 60 on the resend button. The button calls
 * getInviteCode again only once the count reaches 0. Submitting a non-empty code calls
 * HttpUtil.register with the number, code and password; success opens RegisterSuccessActivity with
 * type 1 and calls MyExit.DeleteAllActivity. The countdown state, startTime plus updateHandler's
 * pending message, is shared by initView, the resend callback and onDestroy.
 */
package com.mitemex.meiyin.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.ForgetPasswordActivity;
import com.mitemex.meiyin.common.MyExit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.Timer;

public class RegisterNextActivity extends Activity implements View.OnClickListener {

    private String telNum, passwd;

    /**
     * Sent as the "type" extra. RegisterSuccessActivity sends any value other than 3 to
     * LoginActivity, so 1 leads back to login.
     */
    private int successType = 1;
    Chronometer chronometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_next);
        Intent intent = getIntent();
        telNum = intent.getStringExtra("telNum");
        passwd = intent.getStringExtra("passwd");
        // Assigned here, before the first tick scheduled in initView fires a second later and
        // writes to this button.
        edtSetTime = (Button) findViewById(R.id.resetSend);
        edtSetTime.setOnClickListener(this);
        MyExit.mySet.add(this);
        initView();
    }

    private void initView() {
        // Starts the countdown: the first tick runs after 1000 ms and lowers startTime from 60 to
        // 59.
        Message message = updateHandler.obtainMessage(1);
        updateHandler.sendMessageDelayed(message, 1000);

        ((TextView) findViewById(R.id.telNum)).setText(telNum);
        //头部
        Button cbackButton = (Button) findViewById(R.id.left);
        cbackButton.setText(getResources().getString(R.string.comeback));
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(
                R.string.input_yanzhengma));
        ((Button) findViewById(R.id.right)).setVisibility(View.INVISIBLE);
        //尾部
        ((Button) findViewById(R.id.queding)).setText(R.string.register_next_stept);
        ((Button) findViewById(R.id.queding)).setOnClickListener(this);
        ((Button) findViewById(R.id.left)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetSend:
                // Resend is allowed only once the countdown reaches 0.
                if (startTime == 0) {
                    HttpUtil.get(this).getInviteCode(telNum, this, new NetCallBack<String, String>() {

                        @Override
                        public void onSuccess(String result) {
                            // Only a successful resend restarts the count. A failed request leaves
                            // startTime at 0, so the button works again at once.
                            startTime = 60;

                            // A second resend that succeeds replaces the running countdown.
                            updateHandler.removeMessages(1);
                            Message message = updateHandler.obtainMessage(1);
                            updateHandler.sendMessageDelayed(message, 1000);
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
                }
                break;
            case R.id.queding:
                // Only emptiness is checked here; any non-empty text is sent as-is.
                String validCode = ((EditText) findViewById(R.id.yanzhenId)).getText().toString();
                if (StringUtils.isEmpty(validCode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    final Context activity = this;
                    HttpUtil.get(this).register(telNum, validCode, passwd, this, new NetCallBack<String, String>() {
                        @Override
                        public void onSuccess(String result) {
                            Intent intent = new Intent(activity, RegisterSuccessActivity.class);
                            intent.putExtra("type", successType);
                            intent.putExtra("successText", activity.getResources().getString(R.string.register_success_content));
                            RegisterNextActivity.this.startActivity(intent);
                            MyExit.DeleteAllActivity();
                        }

                        @Override
                        public void onFailure(String error) {
                            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.left:
                ForgetPasswordActivity.entrance(this);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler stops writing to this screen's button. Without it,
        // the chain would keep reposting itself until startTime reached 0.
        updateHandler.removeMessages(1);
        super.onDestroy();
    }

    private Timer timer;

    Button edtSetTime;
    /**
     * Seconds left before a resend is allowed; only 0 enables the resend request.
     */
    int startTime = 60;

    // Counts down once per second until the code can be resent
    final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The count drops first and is then shown, so the tick after 60 shows 59. The
                    // 60th tick reaches 0, swaps in the resend label and stops reposting, about a
                    // minute after scheduling.
                    startTime--;
                    edtSetTime.setText("( " + startTime + " s )后可重发");
                    if (startTime > 0) {
                        Message message = updateHandler.obtainMessage(1);
                        updateHandler.sendMessageDelayed(message, 1000);
                    } else {
                        edtSetTime.setText("重新发送");
                        edtSetTime.setClickable(true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

}

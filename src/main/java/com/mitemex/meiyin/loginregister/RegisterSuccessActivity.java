/*
 * Shows the message from the "successText" extra while the whole layout fades from 30% to full
 * opacity over one second, then leaves when the fade ends. The "type" extra picks where to go. 3
 * leads to MyEarningsMainActivity after MyExit.DeleteTempActivity; anything else, including the
 * default -1, leads to LoginActivity after MyExit.DeleteAllActivity.
 */
package com.mitemex.meiyin.loginregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.common.MyExit;
import com.mitemex.meiyin.mycenter.MyEarningsMainActivity;

public class RegisterSuccessActivity extends Activity implements
        Animation.AnimationListener {

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_register_success, null);
        AlphaAnimation arthurAction = new AlphaAnimation(0.3f, 1.0f);
        arthurAction.setDuration(1000);
        // Navigation happens only in onAnimationEnd, so the screen stays up for the length of the
        // fade.
        arthurAction.setAnimationListener(this);
        view.setAnimation(arthurAction);
        setContentView(view);
        Intent intent = getIntent();

        // -1 when absent, as from NewpswActivity, which sends no type; RegisterNextActivity sends
        // 1.
        type = intent.getIntExtra("type", -1);
        String successText = intent.getStringExtra("successText");

        TextView successTextView = (TextView) findViewById(R.id.meiyin_success_txt);
        successTextView.setText(successText);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Intent intent;
        if (type == 3) {
            intent = new Intent(this, MyEarningsMainActivity.class);
            MyExit.DeleteTempActivity();
        } else {
            intent = new Intent(this, LoginActivity.class);
            MyExit.DeleteAllActivity();
        }
        startActivity(intent);
        // Finished after starting the next screen, so going back does not return to this message.
        this.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}

/*
 * Splash screen that fades in its layout and drives startup from the fade's end. A background
 * check looks for a new app version; if one exists, a dialog offers to download it or to exit.
 * Otherwise the saved login in the "con_data" preferences is replayed by its loginType, either as
 * a username and password or as a third-party token. The outcome is recorded on the application,
 * and the user is routed to the new-features, main or login screen.
 */
package com.mitemex.meiyin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.activity.NewFeaturesActivity;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.manager.UpdateHelper;
import com.mitemex.meiyin.utils.PrefUtil;
import com.ta.utdid2.android.utils.StringUtils;

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {

  /**
   * Always true, so the features screen appears whenever the flag for the current version has not
   * been set.
   */
  private static final boolean SHOW_NEW_FEATURES = true;

  @Override
  protected void setLayoutView() {
    View view = View.inflate(this, R.layout.activity_welcome, null);
    // Fades from 30% to full opacity over 1000 ms. The listener's onAnimationEnd starts the
    // version check, so nothing proceeds until the fade finishes.
    AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
    animation.setDuration(1000);
    animation.setAnimationListener(this);
    view.setAnimation(animation);
    setContentView(view);
  }

  @Override
  protected void onInitViews() {

  }

  @Override
  protected void onRegisterListeners() {

  }

  @Override
  public void onCustomLeftClick() {

  }

  @Override
  public void onCustomRightClick() {
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The version check runs off the main thread; the dialog or the navigation follows on the UI
    // thread in onPostExecute.
    AsyncTaskExecutor.executeTask(new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Void... params) {
        return UpdateHelper.hasNewVersion();
      }

      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
          new AlertDialog.Builder(WelcomeActivity.this).setTitle(R.string.new_version).setMessage(R.string.new_version_msg)
            .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Starts the download and closes the splash with no further navigation; exit also
                // just closes it.
                UpdateHelper.downloadApk("https://update.example:8081/app.apk");
                WelcomeActivity.this.finish();
              }
            }).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                WelcomeActivity.this.finish();
              }
            }).show();
        } else {
          doNext();
        }
      }
    });
  }

  private void goNext() {
    goNextPage(true);
  }

  private void doNext() {
    SharedPreferences pref = getSharedPreferences("con_data", MODE_PRIVATE);
    // Login types: 0 means no saved login, 1 means username and password, 2 means third-party
    // token.
    int loginType = pref.getInt("loginType", 0);
    String username = pref.getString("username", null);
    String password = pref.getString("password", null);
    String token = pref.getString("access_token", null);
    String type = pref.getString("thirdlogintype", null);
    if (loginType == 0) {
      goNextPage(false);
    } else if (loginType == 1) {
      // Missing credentials go to the login page without any network call.
      if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
        goNextPage(false);
      } else {
        HttpUtil.get(this).login(username, password, this, new NetCallBack<LoginBean, String>() {
          @Override
          public void onSuccess(LoginBean result) {
            // Both callbacks route to the next page, so a failed auto-login simply lands on the
            // login screen.
            goNextPage(true);
          }

          @Override
          public void onFailure(String error) {
            goNextPage(false);
            //登陆失败 跳转管理
          }
        });
      }
    } else if (loginType == 2) {
      if (StringUtils.isEmpty(type) || StringUtils.isEmpty(token)) {
        //第三方登陆信息缺失
        goNextPage(false);
      } else {
        String code = "";
        HttpUtil.get(this).thirdLogin(code, type, token, this, new NetCallBack<LoginBean, String>() {
          @Override
          public void onSuccess(LoginBean result) {
            goNextPage(true);
            //第三方登录成功
          }

          @Override
          public void onFailure(String error) {
            goNextPage(false);
            //第三方登陆失败
          }
        });
      }
    }

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  private void goNextPage(boolean islogin) {
    MeiYinApplication.getInstance().setLogin(islogin);
    // The key is the current version name, so the flag is kept separately for each version.
    boolean hasShowFeatures = PrefUtil.readBoolean(this, MeiYinApplication.getVersionName());
    // The features screen takes priority over the main and login screens; it opens at once, with
    // no delay.
    if (SHOW_NEW_FEATURES && !hasShowFeatures) {
      Intent intent = new Intent();
      intent.setClass(WelcomeActivity.this, NewFeaturesActivity.class);
      // Starts the features screen in a new task.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      finish();
    } else if (islogin) {
      // Waits 1500 ms before opening the main screen and finishing the splash.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          Intent intentMain = new Intent(WelcomeActivity.this, MainActivity.class);
          startActivity(intentMain);
          finish();
        }
      }, 1500);
    } else {
      // The same 1500 ms delay applies before opening the login screen.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          Intent intentMain = new Intent(WelcomeActivity.this, LoginActivity.class);
          startActivity(intentMain);
          finish();
        }
      }, 1500);
    }
  }
}

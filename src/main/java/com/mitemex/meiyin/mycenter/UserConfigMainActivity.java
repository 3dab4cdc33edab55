/*
 * Shows and edits the user's name. On creation, getHttpData loads the profile and fills the name
 * field, also saving the name to shared preferences. The right button submits only the edited name
 * through modifyUser. On success, that returns to MyCenterMainActivity; on failure, it shows a
 * toast. The left button and the back key both open MyCenterMainActivity and finish this screen.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.model.MemberModel;

public class UserConfigMainActivity extends Activity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button backButton;
	private Button editButton;
	private EditText userNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userconfig_main);
		((TextView) findViewById(R.id.title)).setText(getResources()
				.getString(R.string.baseInfo));
		editButton = (Button) findViewById(R.id.right);
		editButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.left);
		backButton.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.username);
		getHttpData();
	}

	private void getHttpData() {
		HttpUtil.get(this).getMyInfo(
				this,
				new NetCallBack<MemberModel, String>() {

					@Override
					public void onSuccess(MemberModel result) {
						// The result is used directly, so a successful call has to deliver a
						// member.
						userNameEdit.setText(result.getUsername());
						// The fetched name is stored under "account" in "con_data".
						SharedPreferences pre = getSharedPreferences(
								"con_data", MODE_PRIVATE);
						SharedPreferences.Editor edit = pre.edit();
						edit.putString("account",
								result.getUsername());
						// commit writes synchronously on the calling thread.
						edit.commit();
					}

					@Override
					public void onFailure(String error) {

					}
				});
	}

	/**
	 * 把null变为空字符串
	 */
	private String getRealStr(String str) {
		// Both a null reference and the literal text "null" become ""; any other string is
		// returned unchanged.
		if (str == null || str.equals("null")) {
			return "";
		} else {
			return str;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			Intent intent = new Intent(UserConfigMainActivity.this,
					MyCenterMainActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.right:
			setUserConfig();
			break;

		}
	}

	/**
	 * 提交修改记录
	 */
	private void setUserConfig() {
		final UserConfigMainActivity activity = this;
		String username = userNameEdit.getText().toString();
		// Only the username is sent, and every other field argument is null.
		HttpUtil.get(this).modifyUser(username, null, null, null, null, null,
				null, null, null, null, null, null, null, this,
				new NetCallBack<String, String>() {

					@Override
					public void onSuccess(String result) {
						// The user stays on this screen with the edited text unless the update
						// succeeds.
						Intent intent = new Intent(activity,
								MyCenterMainActivity.class);
						startActivity(intent);
						activity.finish();
					}

					@Override
					public void onFailure(String str) {
						Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and starts MyCenterMainActivity. Every key, including back,
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			Intent intent = new Intent(UserConfigMainActivity.this,
					MyCenterMainActivity.class);
			startActivity(intent);
		}
		return false;
	}
}

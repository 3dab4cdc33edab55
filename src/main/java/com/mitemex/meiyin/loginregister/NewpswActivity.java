/*
 * Final step of the password reset. The phone number and verification code arrive as intent
 * extras, and the new password must be non-empty and typed the same twice before
 * HttpUtil.resetPassword is called. On success the screen opens RegisterSuccessActivity with a
 * success text and calls MyExit.DeleteAllActivity. The back button returns to
 * ForgetPasswordActivity.
 */
package com.mitemex.meiyin.loginregister;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.ForgetPasswordActivity;
import com.mitemex.meiyin.common.MyExit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.ta.utdid2.android.utils.StringUtils;

public class NewpswActivity extends Activity implements View.OnClickListener{
	private String telNum,validCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// Added to the shared MyExit.mySet; the success path later calls MyExit.DeleteAllActivity.
		MyExit.mySet.add(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_psw);
		Intent intent=getIntent(); 
		// getStringExtra returns null for a missing extra; both values are passed unchanged to
		// resetPassword.
		telNum=intent.getStringExtra("telNum");
		validCode=intent.getStringExtra("validCode");
		//头部
		Button cbackButton=(Button)findViewById(R.id.left);
		cbackButton.setText(getResources().getString(R.string.comeback));
		TextView titleView=(TextView)findViewById(R.id.title);
			titleView.setText(getResources().getString(R.string.new_psw));
		((Button) findViewById(R.id.right)).setVisibility(View.INVISIBLE);
		//尾部
		((Button) findViewById(R.id.queding)).setText(R.string.config);
		((Button) findViewById(R.id.queding)).setOnClickListener(this);
		((Button) findViewById(R.id.left)).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queding://确定
			String passWd1=((EditText) findViewById(R.id.passwd)).getText().toString();
			String passWd2=((EditText) findViewById(R.id.againPasswd)).getText().toString();
			// An empty first field is reported first. An empty second field with a filled first
			// one falls to the mismatch check, since equals is exact and case-sensitive.
			if (StringUtils.isEmpty(passWd1)) {
				Toast.makeText(NewpswActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if(!passWd1.equals(passWd2)){
				Toast.makeText(NewpswActivity.this, "输入密码不一致", Toast.LENGTH_SHORT).show();
			}else{
				final Context activity=this;
				HttpUtil.get(this).resetPassword(telNum,passWd1,validCode,this, new NetCallBack<String, String>() {
					
					@Override
					public void onSuccess(String result) {
						// No "type" extra is set, so RegisterSuccessActivity reads -1 and, after
						// its fade, goes to LoginActivity.
						Intent intent = new Intent(activity,RegisterSuccessActivity.class);
						intent.putExtra("successText",activity.getResources().getString(R.string.register_updatepsw_success));
		        		startActivity(intent);
		        		MyExit.DeleteAllActivity();
					}
					
					@Override
					public void onFailure(String error) {
						Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
						
					}
				});
				
			}
			break;
		case R.id.left://返回
			// Back opens the forget-password screen and finishes this one, rather than just
			// popping the stack.
			ForgetPasswordActivity.entrance(this);
			finish();
			break;
		}
	}
}

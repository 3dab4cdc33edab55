package com.mitemex.meiyin.designer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.MainActivity;

/**
 * Shown after a design was submitted (DesignUploadActivity, ShowDesignPicActivity, which close
 * themselves). Its button goes back to the main screen, as a submitted buyer show does.
 */
public class CommitSuccessActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commit_success);
		findViewById(R.id.commit_success_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Intent toMainIntent = new Intent(this, MainActivity.class);
		startActivity(toMainIntent);
		finish();
	}
}

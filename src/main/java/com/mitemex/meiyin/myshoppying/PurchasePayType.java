/*
 * Activity that lets the user pick one of two payment options and reports the choice when they
 * leave through the back button. The first option is checked when the screen opens; tapping a row
 * checks its box and unchecks the other one. On back, the starting intent is returned with the
 * extra key_pay set to 0 if the first box is checked and 1 otherwise.
 */
package com.mitemex.meiyin.myshoppying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;

public class PurchasePayType extends Activity implements View.OnClickListener{
	private RelativeLayout alipayArea,wxArea;
	private CheckBox alipayCheck,wxCheck;
	private Button backButton,editButton;
	private Intent lastIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_pay_type);
		lastIntent=this.getIntent();
		initData();
	}

	private void initData() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("");
		editButton = (Button) findViewById(R.id.right);
		editButton.setText(getResources().getString(R.string.config));
		// The confirm button is hidden and gets no listener. INVISIBLE keeps its space in the
		// title bar layout.
		editButton.setVisibility(View.INVISIBLE);
		backButton = (Button) findViewById(R.id.left);
		backButton.setOnClickListener(this);
		
		alipayArea=(RelativeLayout) findViewById(R.id.alipay_layout);
		alipayArea.setOnClickListener(this);
		alipayCheck=(CheckBox) findViewById(R.id.zhi_pay_checkbox);
		alipayCheck.setChecked(true);
		
		wxArea=(RelativeLayout) findViewById(R.id.wx_layout);
		wxArea.setOnClickListener(this);
		wxCheck=(CheckBox) findViewById(R.id.wei_pay_checkbox);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// Only the first checkbox decides the result. Any state where it is unchecked gives 1,
			// whatever the second box shows.
			boolean isChecked=alipayCheck.isChecked();
			if(isChecked){
				lastIntent.putExtra("key_pay", 0);
			}else{
				lastIntent.putExtra("key_pay", 1);
			}
			setResult(RESULT_OK,lastIntent);
			finish();
			break;
		case R.id.alipay_layout:
			alipayCheck.setChecked(true);
			wxCheck.setChecked(false);
			break;
		case R.id.wx_layout:
			alipayCheck.setChecked(false);
			wxCheck.setChecked(true);
			break;
		default:
			break;
		}
	}
}

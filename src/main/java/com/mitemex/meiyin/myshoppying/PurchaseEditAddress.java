/*
 * Activity that loads the user's saved shipping address from the server into four input fields,
 * lets the user edit them, and sends the edited values back when the confirm button is tapped.
 * Only after the server accepts the change are the four strings copied into the intent that
 * started this screen and returned as a RESULT_OK result, so the caller only ever receives values
 * the server saved. The back button finishes without setting a result.
 */
package com.mitemex.meiyin.myshoppying;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.model.ComAddressModel;

public class PurchaseEditAddress extends Activity implements View.OnClickListener {
	private Button backButton,editButton;
	private EditText address,postcode,receiver,mobile;
	private Intent lastintent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this stays ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_purchase_process_edit_address);
		// The starting intent is reused as the result intent, so any extras the caller put in it
		// are returned along with the address extras.
		lastintent=this.getIntent();
		initData();
	}

	private void initData() {
		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText("");
		editButton = (Button) findViewById(R.id.right);
		editButton.setText(getResources().getString(R.string.config));
		editButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.left);
		backButton.setOnClickListener(this);
		
		address = (EditText) findViewById(R.id.editText_address);
		postcode = (EditText) findViewById(R.id.editText_zip_code);
		receiver = (EditText) findViewById(R.id.editText_name);
		mobile = (EditText) findViewById(R.id.editText_tel);
		String numberChars = "0123456789-";
		// Keyboard input in the phone field is limited to the digits 0-9 and the hyphen.
		mobile.setKeyListener(DigitsKeyListener.getInstance(numberChars));
		// The request starts only after all four fields are looked up, because the success
		// callback writes straight into them.
		getHttpData();
	}

	private void getHttpData() {
		HttpUtil.get(this).getMyAddress(this,
				new NetCallBack<ComAddressModel, String>() {
					@Override
					public void onSuccess(ComAddressModel result) {
						mobile.setText( result.getMobile());
						postcode.setText( result.getPostcode());
						address.setText(result.getAddress());
						receiver.setText( result.getReceiver());
					}
					@Override
					public void onFailure(String error) {
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			saveAddressInfo();
			break;

		default:
			break;
		}
	}

	private void saveAddressInfo() {
		// The text is read into finals before the request, so the result extras hold exactly what
		// was sent even if the user keeps typing while the request runs.
		final String addressStr=address.getText().toString();
		final String postCodeStr=postcode.getText().toString();
		final String receiverStr=receiver.getText().toString();
		final String mobileStr=mobile.getText().toString();
		HttpUtil.get(this).modifyMyAddress(addressStr, postCodeStr, receiverStr, mobileStr,this,
				new NetCallBack<String, String>() {
					@Override
					public void onSuccess(String result) {
						lastintent.putExtra("con_address_add", addressStr);
						lastintent.putExtra("con_address_ptcd", postCodeStr);
						// The receiver name is stored under con_address_m and the phone under
						// con_address_nm; whatever reads this result must use these exact keys.
						lastintent.putExtra("con_address_m", receiverStr);
						lastintent.putExtra("con_address_nm", mobileStr);
						setResult(RESULT_OK,lastintent);
						finish();
					}
					@Override
					public void onFailure(String error) {
						// On failure the activity stays open with the edits intact, so the user
						// can tap confirm again.
						Toast.makeText(PurchaseEditAddress.this, "数据更新失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}

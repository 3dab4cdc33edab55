/*
 * Loads the user's stored address from the server into four editable fields and, on the confirm
 * button, sends the edited values back through HttpUtil.modifyMyAddress. The int extra requestType
 * from the launching intent decides what happens next. With 0, which is also what a missing extra
 * reads as, a save opens MyAddressMainActivity and back only finishes. Any other value returns the
 * saved strings to the caller as a result, and back opens the address list first. Both server
 * calls report through NetCallBack, so the fields and the result are only set once a response
 * arrives.
 */
package com.mitemex.meiyin.mycenter;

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

public class EditMyAddressMainActivity extends Activity implements View.OnClickListener {

	public static final String CON_ADDRESS_ADD = "con_address_add";
	public static final String CON_ADDRESS_PTCD = "con_address_ptcd";
	public static final String CON_ADDRESS_M = "con_address_m";
	public static final String CON_ADDRESS_NM = "con_address_nm";
	private Button editButton;
	private Button backButton;
	private EditText address,postcode,receiver,mobile;
    private int requestType;
    private Intent lastintent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, otherwise Android throws, so
        // this step comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editmyaddress_main);
        lastintent = getIntent();
        // Kept in a field because both onClick and the save callback branch on it.
        requestType = lastintent.getIntExtra("requestType", 0);
        initData();
    }

	private void initData() {
		TextView titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getResources().getString(R.string.myaddress));
		editButton = (Button) findViewById(R.id.right);
		editButton.setText(getResources().getString(R.string.config));
		editButton.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.left);
		backButton.setOnClickListener(this);
		address = (EditText) findViewById(R.id.address);
		postcode = (EditText) findViewById(R.id.postcode);
		receiver = (EditText) findViewById(R.id.receiver);
		mobile = (EditText) findViewById(R.id.mobile);
        // Only 0-9 and '-' can be typed into the mobile field; letters, spaces and '+' are
        // rejected by the key listener.
        String digits  = "0123456789-";
		final DigitsKeyListener numericOnlyListener = DigitsKeyListener.getInstance(digits);
		mobile.setKeyListener(numericOnlyListener);
		// The load is asynchronous, so anything typed before the response arrives is overwritten
		// in onSuccess.
		getHttpData();
		
	}
	private void getHttpData() {
	    HttpUtil.get(this).getMyAddress(this, new NetCallBack<ComAddressModel, String>() {

            @Override
            public void onSuccess(ComAddressModel obj) {
                receiver.setText(obj.getReceiver());
                mobile.setText(obj.getMobile());
                postcode.setText(obj.getPostcode());
                address.setText(obj.getAddress());
            }

            // A failed load changes nothing, so the fields keep whatever they held, empty unless
            // the user typed.
            @Override
            public void onFailure(String msg) {
                
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                if(requestType !=0){
                    Intent intent = new Intent(EditMyAddressMainActivity.this, MyAddressMainActivity.class);
                    startActivity(intent);
                }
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
	    final  EditMyAddressMainActivity activity = EditMyAddressMainActivity.this;
	    // Values are copied when confirm is pressed, so the returned result matches exactly what
	    // was sent even if the fields change while the request runs.
	    final String addressStr = address.getText().toString();
	    final String postCodeStr = postcode.getText().toString();
	    final String receiverStr = receiver.getText().toString();
	    final String mobileStr = mobile.getText().toString();
	    HttpUtil.get(activity).modifyMyAddress(addressStr,postCodeStr,receiverStr,mobileStr,activity , new NetCallBack<String, String>() {

            @Override
            public void onSuccess(String obj) {
                if(requestType == 0){
                    Intent intent = new Intent(activity,MyAddressMainActivity.class);
                    startActivity(intent);
                }else{
                    // The launching intent is reused as the result data, so its own extras, such
                    // as requestType, travel back as well; CON_ADDRESS_M carries the receiver and
                    // CON_ADDRESS_NM the mobile.
                    lastintent.putExtra(CON_ADDRESS_ADD, addressStr);
                    lastintent.putExtra(CON_ADDRESS_PTCD, postCodeStr);
                    lastintent.putExtra(CON_ADDRESS_M,receiverStr);
                    lastintent.putExtra(CON_ADDRESS_NM,mobileStr);
                    setResult(RESULT_OK, lastintent);
                    
                }
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // The activity stays open on failure, so the user can correct the fields and press
                // confirm again.
                Toast.makeText(activity, "数据更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

}

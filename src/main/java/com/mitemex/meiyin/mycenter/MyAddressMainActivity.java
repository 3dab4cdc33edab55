/*
 * Shows the user's address in a pull-to-refresh list and switches to the editor from the
 * right-hand button. initData wires the title buttons, starts one getMyAddress request and then
 * sets the list's pull mode and labels. The request's success callback wraps the single returned
 * address in a one-element list and installs a fresh MyAddressAdapter. Opening the editor finishes
 * this screen, and the editor, launched without requestType, starts a new list instance after a
 * save, which loads the updated address.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.model.ComAddressModel;
import com.mitemex.pulltorefresh.library.PullToRefreshBase;
import com.mitemex.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyAddressMainActivity extends Activity implements View.OnClickListener {

	private Button editButton;
	private Button backButton;
	private MyAddressAdapter myAddressAdapter;
	private PullToRefreshListView pullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress_main);
		initData();
	}

	private void initData() {
	    TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.myaddress));
        editButton = (Button) findViewById(R.id.right);
        editButton.setText(getResources().getString(R.string.edit));
        editButton.setOnClickListener(this);
        backButton = (Button) findViewById(R.id.left);
        backButton.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.myNewsListView);
		pullToRefreshListView.getRefreshableView().setDividerHeight(1);
		// The request goes out before the mode and labels are set; the adapter is only attached
		// once the response returns.
		getHttpData();
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
        // Formatted once here with abbreviated date and time, so the last-updated label keeps
        // showing the moment this screen was created.
        String label = DateUtils.formatDateTime(MyAddressMainActivity.this,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(getString(R.string.updated) + " : " + label);
	}
	
	private void getHttpData() {
	    final MyAddressMainActivity activity = this;
	    HttpUtil.get(this).getMyAddress(this, new NetCallBack<ComAddressModel,String>() {
            
            @Override
            public void onSuccess(ComAddressModel obj) {
                List<ComAddressModel> comAddressModels = new ArrayList<ComAddressModel>();
                comAddressModels.add(obj);
                // A new adapter replaces any earlier one, so after each success the list shows
                // exactly this one address.
                myAddressAdapter = new MyAddressAdapter(activity,comAddressModels);
                pullToRefreshListView.setAdapter(myAddressAdapter);
            }
            
            // On failure no adapter is set and the list stays empty.
            @Override
            public void onFailure(String msg) {
                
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
                Intent intent = new Intent(this, EditMyAddressMainActivity.class);
                startActivity(intent);
                // Because this screen is gone, back from the editor does not return here; only a
                // successful save brings up a new list.
                finish();
                break;

            default:
                break;
        }
    }
}

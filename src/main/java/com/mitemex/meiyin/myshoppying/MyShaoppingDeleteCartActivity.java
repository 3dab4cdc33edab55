/*
 * Lets the user pick cart items and delete them on the server. getHttpData fetches the cart,
 * converts each MyShoppingCartModel into a MyOrder row and installs a new MyShaoppingCartAdapter.
 * The adapter's checkboxes fill the public idSet, and the right-hand button sends those ids,
 * joined by commas, to delCartById. After a successful delete the screen returns RESULT_OK and
 * closes.
 */
package com.mitemex.meiyin.myshoppying;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyOrder;
import com.mitemex.meiyin.mycenter.model.MyShoppingCartModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyShaoppingDeleteCartActivity extends Activity implements View.OnClickListener{

	private ListView listView;
	private MyShaoppingCartAdapter myOrderAdapter;
	/**
	 * Selected cart ids as strings, written by the adapter's checkbox listener; being a set, a row
	 * ticked twice is sent once.
	 */
	public Set<String> idSet = new HashSet<String>();
	private Button editButton;

	private Button backButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshopping_delete_main);
        initData();
    }

	private void initData() {
		AQuery aq = new AQuery(this);
		aq.find(R.id.title).text(R.string.myorder_nopaid);
		
		editButton = (Button)findViewById(R.id.right);
		editButton.setText(this.getResources().getString(R.string.myshoppting_delete));
		editButton.setOnClickListener(this);
		
		backButton = (Button)findViewById(R.id.left);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.myShoppingCartListView);
		getHttpData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			// HashSet order is not fixed, so ids {"7","12"} may join as "7,12" or "12,7"; count
			// only marks the first id so no leading comma is written.
			if(idSet!=null && idSet.size()>0){
				int count=0;
				String ids="";
				for(String id:idSet){
					if(count==0){
						ids=id;
					}else{
						ids=ids+","+id;
					}
					count++;
				}
				final MyShaoppingDeleteCartActivity activity= this;
				HttpUtil.get(this).delCartById(ids, this, new NetCallBack<String, String>() {
					
					@Override
					public void onSuccess(String result) {
						Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
						// The caller sees RESULT_OK only after the server confirms; on failure the
						// screen stays open with the selection intact.
						setResult(RESULT_OK);
						finish();
					}
					
					@Override
					public void onFailure(String error) {
						Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
					}
				});
			}else{
				Toast.makeText(this, "选择删除项", Toast.LENGTH_SHORT).show();
			}
            
			break;
		default:
			break;
		}
	}

	private void getHttpData() {
		final MyShaoppingDeleteCartActivity activity=this;
		HttpUtil.get(this).getMyShoppingCart(this, new NetCallBack<List<MyShoppingCartModel>, String>() {

			@Override
			public void onSuccess(List<MyShoppingCartModel> result) {
				List<MyOrder>  models = new ArrayList<MyOrder>();
				if(result!=null){
					double money=0.0;
					int count=0;
					for (MyShoppingCartModel myShoppingCartModel : result) {
						// The row's displayed price is the line's totalPrice, not its unitPrice.
						double price = myShoppingCartModel.getTotalPrice();
						money+=myShoppingCartModel.getTotalPrice();
						String sex = myShoppingCartModel.getGender();
						count+=myShoppingCartModel.getCount();
						// Detail text is gender, size, color and "X" with the count, separated by
						// two spaces, e.g. size M, color red and count 2 give "<gender>  M  red  X
						// 2".
						String info=sex + "  " + myShoppingCartModel.getSize() + "  "
								+ myShoppingCartModel.getColor() + "  X "+ myShoppingCartModel.getCount();
						MyOrder myOrder = new MyOrder();
						String photoUrl = myShoppingCartModel.getDesign().getUrl();
						// Concatenation turns the Long id into its decimal text, or "null" for a
						// null id; this string is what ends up in idSet.
						myOrder.setId(""+myShoppingCartModel.getId());
						myOrder.setPriece(price);
						myOrder.setContext(info);
						myOrder.setPhotoUrl(photoUrl);
						myOrder.setCount(myShoppingCartModel.getCount());
						myOrder.setName(myShoppingCartModel.getDesign().getName());
						models.add(myOrder);
					}
				}
				// Each successful load installs a fresh adapter over any earlier one; on failure
				// the list is left as it was.
				myOrderAdapter = new MyShaoppingCartAdapter(activity,models,activity);
				listView.setAdapter(myOrderAdapter);
			}

			@Override
			public void onFailure(String error) {
				
			}
		});
	}
	
}

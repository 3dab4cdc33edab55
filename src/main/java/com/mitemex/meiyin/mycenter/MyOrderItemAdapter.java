/*
 * Shows one row per order, with its photo, price and description, plus a pay button whose label
 * and click action depend on the order type set at construction. The type is compared against
 * UNPAY, PAY and NOHANDLE. With PAY, the button reads as publishing a buyer show and opens
 * SelectPicActivity with the order id. Image loading goes through the shared ImageLoader, using
 * the display options built in the constructor.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.SelectPicActivity;
import com.mitemex.meiyin.mycenter.model.MyOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter {
	
	// 未支付
	public static final int   UNPAY=1;
	// 已支付
	public static final int   PAY=2;
	public static final int NOHANDLE=3;
	private Context context;
	private DisplayImageOptions options;
	private List<MyOrder> myOrders=new ArrayList<MyOrder>();
	private Activity activity;
	
	/**
	 * Neither addItem nor clearData calls notifyDataSetChanged, so the list view only shows the
	 * change after the caller notifies it.
	 */
	public void addItem(List<MyOrder> newoOrders){
		myOrders.addAll(newoOrders);
	}
	public void clearData(){
		myOrders.clear();
	}
	@Override
	public int getCount() {
		return this.myOrders.size();
	}

	@Override
	public Object getItem(int index) {
		return this.myOrders.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify rows by position.
		return 0;
	}
	public MyOrderItemAdapter(Context context){
		this.context=context;
		// Loading, empty-URI and failed images all show the meiyin drawable, and images are cached
		// in memory and on disk with RGB_565 to halve bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.meiyin)
		.showImageForEmptyUri(R.drawable.meiyin).showImageOnFail(R.drawable.meiyin).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	public MyOrderItemAdapter(Context context,List<MyOrder> myOrders,Activity activity,Integer type){
		this(context);
		// The caller's list itself is stored, so addItem and clearData modify that list.
		this.myOrders=myOrders;
		this.activity=activity;
		this.type=type;
	}

	private Integer type;
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
       LayoutInflater inflater = LayoutInflater.from(context);
       // A fresh row is inflated on each call, so the passed-in view is not reused.
       view = inflater.inflate(R.layout.news_item, null);
       final MyOrder model=this.myOrders.get(position);
       if(model!=null){
    	   ImageView itemImg=(ImageView)view.findViewById(R.id.itemImg);
    	   String url=model.getPhotoUrl();
    	   if(!StringUtils.isEmpty(url)){
    		   if(url.indexOf("http")==-1){
    			   url="http://"+url;
    		   }
    		   ImageLoader.getInstance().displayImage(url,itemImg, options);
    	   }
    	   TextView itemText=(TextView)view.findViewById(R.id.itemText);
    	   // The price is prefixed with "￥：", so a price of 99 shows as "￥：99".
    	   itemText.setText("￥："+model.getPriece());
    	   itemText.setTextColor(view.getResources().getColor(R.color.red));
    	   TextView contextView=(TextView)view.findViewById(R.id.context);
    	   contextView.setText(model.getContext());
    	   TextView pay=(TextView)view.findViewById(R.id.pay);
    	   pay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only PAY opens SelectPicActivity, from the order screen. For other types the
				// click does nothing.
				if(type==PAY){
					Intent buyershowIntent=new Intent(MyOrderItemAdapter.this.context,SelectPicActivity.class);
					buyershowIntent.putExtra("orderId", model.getId());
					buyershowIntent.putExtra(SelectPicActivity.KEY_REQUEST_SOURCE, SelectPicActivity.REQUEST_SOURCE_ORDER);
					MyOrderItemAdapter.this.context.startActivity(buyershowIntent);
				}
			}
    		   
    	   });
    	  // For any type other than NOHANDLE, the pay button and pic image are forced visible;
    	  // under NOHANDLE they keep whatever visibility the layout gives them.
    	  if(this.type!=NOHANDLE){
    		pay.setVisibility(View.VISIBLE);
    		ImageView pic = (ImageView)view.findViewById(R.id.pic);
    		pic.setVisibility(View.VISIBLE);
    		// Only PAY relabels the button; for UNPAY it keeps the layout's text.
    		if(this.type==PAY){
    			pay.setText("发布买家秀");
    		}
    	  }
       }
       return view;
	}

}

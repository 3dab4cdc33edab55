/*
 * Feeds a ListView with MyOrder rows, each showing an image, a name, a price-plus-details line and
 * a checkbox. The checkbox state lives in the owning MyShaoppingDeleteCartActivity's idSet rather
 * than in the rows. Ticking a row adds its id to that set and unticking removes it, so the
 * activity reads the selection straight from idSet when deleting. Images load through the shared
 * ImageLoader with one set of display options built in the constructor.
 */
package com.mitemex.meiyin.myshoppying;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.mycenter.model.MyOrder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShaoppingCartAdapter  extends BaseAdapter{
	
	private MyShaoppingDeleteCartActivity activity;
	private List<MyOrder> myOrders = new ArrayList<MyOrder>();
	private Context context;
	private DisplayImageOptions options;
	/**
	 * RGB_565 decodes at 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory each row
	 * image takes.
	 */
	public MyShaoppingCartAdapter(Context context) {
		this.context = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.meiyin) //设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.meiyin)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.meiyin)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.build();//构建完成
	}
	
	/**
	 * Keeps the caller's list object itself, so addItem and clearData change that same list.
	 */
	public MyShaoppingCartAdapter(Context context, List<MyOrder> myOrders,MyShaoppingDeleteCartActivity activity) {
		this(context);
		this.myOrders = myOrders;
		this.activity=activity;
	}
	
	public void addItem(List<MyOrder> myOrders) {
		this.myOrders.addAll(myOrders);
	}
	
	public void clearData() {
		this.myOrders.clear();
	}
	
	@Override
	public int getCount() {
		return myOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return myOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a new row and nothing from an earlier row
		// carries over.
		View itemView = LayoutInflater.from(context).inflate(R.layout.shopping_delete_item, null);
		final MyOrder model = myOrders.get(position);
	    itemView.findViewById(R.id.news_checkbox).setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.itemImg);
		String photoUrl = model.getPhotoUrl();
		if(!StringUtils.isEmpty(photoUrl)) {
			if(photoUrl.indexOf("http") == -1) {
				photoUrl="http://"+photoUrl;
			}
			ImageLoader.getInstance().displayImage(photoUrl, imageView, options, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}});
		}
		TextView titleView = (TextView) itemView.findViewById(R.id.itemText);
		// An empty name and the literal text "null" both show as blank, and the blank is written
		// back into the MyOrder itself.
		if(StringUtils.isEmpty(model.getName())||"null".equals(model.getName())) {
			model.setName("");
		}
		titleView.setText(model.getName());
		TextView addView = (TextView) itemView.findViewById(R.id.context);
		addView.setText("￥："+model.getPriece()+"  "+model.getContext());
		addView.setTextColor(itemView.getResources().getColor(R.color.red));
		CheckBox checkBox=(CheckBox)itemView.findViewById(R.id.news_checkbox);
		final String cartId=model.getId();
		final MyShaoppingDeleteCartActivity activity=this.activity;
		// A row built again (scrolled back into view) shows the tick its id has in idSet.
		checkBox.setChecked(activity != null && activity.idSet.contains(cartId));
		// The listener is attached after setChecked, so restoring the saved tick does not fire it
		// and re-add or remove the id.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					activity.idSet.add(cartId);
				}else{
					activity.idSet.remove(cartId);
				}
			}
		});
		return itemView;
	}
}

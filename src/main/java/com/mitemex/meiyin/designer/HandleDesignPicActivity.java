/*
 * Collects the options, delivery address and picture for one design order, then submits it.
 * onCreate reads the design id, picture URL, count, sex and size from the launching Intent. For
 * type 0 it loads the remote picture; for other types it decodes the Intent's data URI into the
 * DesignView. A submit runs a chain through mHandler: GET_TOKEN fetches an upload token, then
 * UPLOAD either reuses the remote URL or snapshots and uploads the DesignView, then COMMIT creates
 * the order and opens its detail screen. The settings, address and pay screens report back through
 * onActivityResult, which overwrites the fields that COMMIT sends.
 */
package com.mitemex.meiyin.designer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.activity.OrderDetailActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.model.ComAddressModel;
import com.mitemex.meiyin.manager.OrderManager;
import com.mitemex.meiyin.myshoppying.PurchaseEditAddress;
import com.mitemex.meiyin.myshoppying.PurchasePayType;
import com.mitemex.meiyin.utils.BitmapUtil;
import com.mitemex.meiyin.utils.CommonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleDesignPicActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes for mHandler, sent in the order GET_TOKEN, UPLOAD, COMMIT. They reuse the
	 * values 1 to 3 of the request codes below, but travel on a different channel, so they do not
	 * clash.
	 */
	private static final int COMMIT = 1;
	private static final int GET_TOKEN = 2;
	private static final int UPLOAD = 3;
	
	/**
	 * Request codes for startActivityForResult.
	 */
	private static final int SETTING = 1;
	private static final int ADDRESS = 2;
	private static final int PAY = 3;

	/**
	 * Filled from the Intent's "token" extra, but GET_TOKEN replaces it before UPLOAD reads it, so
	 * the upload always uses a freshly fetched token.
	 */
	private String token;
	private Button return_btn;
	private Button cancel_btn;
	private TextView setting_sex;
	private TextView setting_size;
	private TextView setting_color;
	private TextView setting_count;
	/**
	 * Remote picture URL from "dgPic". For type 0 it is sent as the order picture as is, without
	 * any upload.
	 */
	private String url;
	/**
	 * For type 0 this is set asynchronously when ImageLoader finishes; for other types it is
	 * decoded from the Intent's data URI. UPLOAD for a non-zero type stops with a toast if it is
	 * still null.
	 */
	private Bitmap mBitmap;
	private Activity context = this;

	/**
	 * These defaults are replaced in onCreate: from extras or resource strings for sex, size and
	 * count, and always by the white resource string for color.
	 */
	private String sex = "男";
	private String size = "S";
	private String count = "1";
	private String color = "白";
	private String dgId;
	/**
	 * All four start null, so the first submit fetches them from the server. The fetch in onCreate
	 * stores only address, so receiver, mobile and postcode still trigger a fetch on submit.
	 */
	private String address = null;
	private String postcode = null;
	private String receiver = null;
	private String mobile = null;
	private int payType = 0;
	/**
	 * The "operationType" extra. 0 uses the remote picture; 1 and 2 hide the settings panel; 3
	 * adds an extra flag to the order-detail Intent.
	 */
	private int currentType = 0;
	/**
	 * Picture URL sent by COMMIT, set in UPLOAD from either url or the upload response.
	 */
	private String dUrl;
	private AQuery aQuery;

	private RelativeLayout setting_btn;
	private Button commit_btn;
	private DesignView designPicArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_process_order);
		aQuery = new AQuery(this);

		Intent cutpicIntent = getIntent();
		currentType = cutpicIntent.getIntExtra(
				"operationType", 0);

		token = cutpicIntent.getStringExtra("token");
		dgId = cutpicIntent.getStringExtra("dgId");
		url = cutpicIntent
				.getStringExtra("dgPic");
		count = cutpicIntent
				.getStringExtra("dgCount");
		// A missing or empty "dgCount" falls back to "1"; sex and size below follow the same
		// pattern with resource defaults.
		if (StringUtils.isEmpty(count)) {
			count = "1";
		}
		color = getResources().getString(R.string.order_color_white);
		sex = cutpicIntent
				.getStringExtra("dgSex");
		if (StringUtils.isEmpty(sex)) {
			sex = getResources().getString(
					R.string.designer_cloth_setting_sex_male_txt);
		}
		size = cutpicIntent
				.getStringExtra("dgSize");
		if (StringUtils.isEmpty(size)) {
			size = getResources().getString(
					R.string.designer_cloth_setting_size_s_txt);
		}
		
		return_btn = (Button) this.findViewById(R.id.left);
		return_btn.setOnClickListener(this);
		cancel_btn = (Button) this.findViewById(R.id.right);
		cancel_btn.setText("取消");
		cancel_btn.setVisibility(View.INVISIBLE);

		cancel_btn.setOnClickListener(this);
		TextView titleText = (TextView) this.findViewById(R.id.title);
		titleText.setText(R.string.commit_order);
		// Types 1 and 2 hide the settings panel.
		if (1 == currentType
				|| 2 == currentType) {
			// For these types the setting_* views and the setting, address and pay rows are never
			// looked up or wired. The options therefore keep their Intent values, and the address
			// comes only from the server fetch.
			this.findViewById(R.id.purchase_process_linearLayout)
					.setVisibility(View.GONE);
		} else {
			setting_sex = (TextView) this.findViewById(R.id.text_gender);
			setting_sex.setText(sex);

			setting_size = (TextView) this.findViewById(R.id.text_size);
			setting_size.setText(size);

			setting_color = (TextView) this.findViewById(R.id.text_color);
			setting_color.setText(color);

			setting_count = (TextView) this.findViewById(R.id.text_count);
			setting_count.setText(count);

			setting_btn = (RelativeLayout) this
					.findViewById(R.id.purchase_process_setting);
			setting_btn.setOnClickListener(this);
			
			RelativeLayout setaddress = (RelativeLayout) this.findViewById(R.id.purchase_process_address);
			setaddress.setOnClickListener(this);
			
			RelativeLayout setpay = (RelativeLayout) this.findViewById(R.id.purchase_process_pay);
			setpay.setOnClickListener(this);
		}

		commit_btn = (Button) this.findViewById(R.id.purchase_process_submit);
		commit_btn.setOnClickListener(this);
		commit_btn.setEnabled(false);
		// An alpha of 76 out of 255 (about 30%) is the disabled look; changeCommitBtnStatus uses
		// the same pair.
		commit_btn.getBackground().setAlpha(76);
		
		designPicArea = (DesignView) this
				.findViewById(R.id.clothes_imageView);

		ImageView cacheImage = (ImageView) this.findViewById(R.id.temp_cache_pic);
		
		// Enabled at full opacity straight away, before any picture has finished loading.
		commit_btn.setEnabled(true);
		commit_btn.getBackground().setAlpha(255);
		// Type 0 only shows the remote picture in cacheImage.
		if (currentType == 0) {
			cacheImage.setVisibility(View.VISIBLE);
			// The load is asynchronous and only onLoadingComplete stores the bitmap. Type 0 never
			// needs mBitmap for submission, because UPLOAD reuses url.
			ImageLoader.getInstance().displayImage(url, cacheImage, MeiYinApplication.getDisplayImageOptions(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					mBitmap = loadedImage;
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			// Without a data URI, or if decoding fails, mBitmap stays null, the DesignView gets no
			// picture and a toast is shown.
			Uri photoUri = cutpicIntent.getData();
			if (photoUri != null) {
				mBitmap = BitmapUtil.decodeUriAsBitmap(this, photoUri);
			}
			if(mBitmap != null) {
				designPicArea.setPic(mBitmap);
			} else {
				Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		aQuery.find(R.id.pay_preview).text(R.string.zhifubao);
		// Prefills the address preview; only the address text is kept from this result.
		HttpUtil.get(context).getMyAddress(context,
				new NetCallBack<ComAddressModel, String>() {

					@Override
					public void onSuccess(ComAddressModel result) {
						address = result.getAddress();
						aQuery.find(R.id.address_preview).text(result.getAddress());
					}

					@Override
					public void onFailure(String data) {
						// 不用处理
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;

		case R.id.right:
			this.finish();
			// Finishes this screen and starts MainActivity; this button is hidden, but its
			// listener stays set.
			Intent cancelIntent = new Intent(this, MainActivity.class);
			this.startActivity(cancelIntent);
			break;

		case R.id.purchase_process_submit: // 提交按钮

			// Disabled first so repeated taps cannot start a second chain. Every failure path
			// below turns it back on.
			changeCommitBtnStatus(false);
			// If any of the four address fields is empty, all four are refetched; values returned
			// by the address screen skip this fetch.
			if (StringUtils.isEmpty(address) || StringUtils.isEmpty(receiver)
					|| StringUtils.isEmpty(mobile) || StringUtils.isEmpty(postcode)) {
				HttpUtil.get(context).getMyAddress(context,
						new NetCallBack<ComAddressModel, String>() {
	
							@Override
							public void onSuccess(ComAddressModel result) {
								address = result.getAddress();
								receiver = result.getReceiver();
								mobile = result.getMobile();
								postcode = result.getPostcode();
								if (!StringUtils.isEmpty(address) && !StringUtils.isEmpty(receiver)
										&& !StringUtils.isEmpty(mobile) && !StringUtils.isEmpty(postcode)) {
									// Turns off the DesignView's line display before UPLOAD copies
									// its drawing cache.
									designPicArea.setShowLine(false);
									mHandler.sendEmptyMessage(GET_TOKEN);
								} else {
									changeCommitBtnStatus(true);
									Toast.makeText(context, "请设置收货地址", Toast.LENGTH_SHORT).show();
								}
							}
	
							@Override
							public void onFailure(String data) {
								changeCommitBtnStatus(true);
								Toast.makeText(context, "请设置收货地址", Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				designPicArea.setShowLine(false);
				mHandler.sendEmptyMessage(GET_TOKEN);
			}
			break;
		case R.id.purchase_process_setting:// 设置按钮，点击进入设置界面
			// The current options go out as extras and come back under the same keys in
			// onActivityResult for SETTING.
			Intent settingIntent = new Intent(this, DesignSettingActivity.class);
			settingIntent.putExtra("requestType",
					DesignSettingActivity.REQUESTTYPE_DESIGN);
			settingIntent.putExtra("color", color);
			settingIntent.putExtra("count", count);
			settingIntent.putExtra("sex", sex);
			settingIntent.putExtra("size", size);
			this.startActivityForResult(settingIntent, SETTING);
			break;

			case R.id.purchase_process_address:
				Intent adressIntent = new Intent(this, PurchaseEditAddress.class);
				this.startActivityForResult(adressIntent, ADDRESS);
				break;

			case R.id.purchase_process_pay:
				Intent payIntent = new Intent(this, PurchasePayType.class);
				this.startActivityForResult(payIntent, PAY);
				break;

		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COMMIT:
				HttpUtil.get(context).createOrder(sex, size, color, count, dgId,
						address, postcode, receiver, mobile, dUrl, context,
						new NetCallBack<Long, String>() {
							@Override
							public void onSuccess(Long orderId) {
								// Tells OrderManager listeners that an order exists;
								// ShowDesignPicActivity finishes itself on this signal.
								OrderManager.getInstance().notifyCreateOrderSuccess();
								Intent intent = new Intent(HandleDesignPicActivity.this,
										OrderDetailActivity.class);
								intent.putExtra("extra_id", orderId);
								if (currentType == 3) {
									intent.putExtra("extra_from_tuanzhiyin", true); // 针对团之印需要传递状态值
								}
								startActivity(intent);
								finish();
							}

							@Override
							public void onFailure(String data) {
								changeCommitBtnStatus(true);
							}
						});
				break;
			case GET_TOKEN:
				HttpUtil.get(context).getUpToken(HandleDesignPicActivity.this,
						new NetCallBack<String, String>() {
							@Override
							public void onSuccess(String result) {
								token = result;
								mHandler.sendEmptyMessage(UPLOAD);
							}

							@Override
							public void onFailure(String data) {
								changeCommitBtnStatus(true);
							}
						});
				break;
			case UPLOAD:
				// Type 0 skips the upload and commits the remote URL; the button stays disabled
				// while COMMIT runs.
				if (currentType == 0) {
					dUrl = url;
					mHandler.sendEmptyMessage(COMMIT);
					changeCommitBtnStatus(false);
				} else {
					if (mBitmap == null) {
						Toast.makeText(context, "请重新上传图片", Toast.LENGTH_SHORT)
								.show();
						changeCommitBtnStatus(true);
						return;
					}
					final ProgressDialog uploadDialog = ProgressDialog.show(
							HandleDesignPicActivity.this, "上传图片", "正在上传图片，请稍后",
							true);

					UploadManager uploadManager = new UploadManager();
					try {
						// The cache is copied with createBitmap so the snapshot stays usable after
						// caching is switched off on the next line.
						designPicArea.setDrawingCacheEnabled(true);
						final Bitmap tempBitmap = Bitmap.createBitmap(designPicArea.getDrawingCache());
						designPicArea.setDrawingCacheEnabled(false);
						uploadManager.put(
								CommonUtil.saveBitmap(tempBitmap),
								null,
								token,
								new UpCompletionHandler() {
									@Override
									public void complete(String key,
											ResponseInfo info, JSONObject response) {

										// Success needs a non-null response with an "entity"
										// object. Its "url" becomes dUrl, and COMMIT is queued
										// before the dialog closes.
										boolean ispass = true;
										try {
											if (response != null) {
												JSONObject jb = response
														.optJSONObject("entity");
												if (jb != null) {
													dUrl = jb.getString("url");
													mHandler.sendEmptyMessage(COMMIT);
												} else {
													ispass = false;
												}
											} else {
												ispass = false;
											}
	
											uploadDialog.dismiss();
											// Keeps the button disabled on success, where COMMIT
											// continues the chain, and enables it on failure.
											changeCommitBtnStatus(ispass ? false
													: true);
											if (!ispass) {
												Toast.makeText(context, "上传失败",
														Toast.LENGTH_SHORT)
														.show();
											}
	
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
	
								}, new UploadOptions(null, null, false,
										new UpProgressHandler() {
	
											@Override
											public void progress(String key,
													double percent) {
												uploadDialog
														.incrementProgressBy(1);
											}
										}, null));
					} catch (IOException ioe) {
						// Reached when writing or reading the snapshot file fails; it resets the
						// dialog and button like an upload failure.
						uploadDialog.dismiss();
						changeCommitBtnStatus(true);
						Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on RESULT_OK, so backing out of a child screen leaves the current
		// values unchanged.
		switch (requestCode) {
		case SETTING:
			if (RESULT_OK == resultCode) {
				sex = data.getStringExtra("sex");
				color = data.getStringExtra("color");
				size = data.getStringExtra("size");
				count = data.getStringExtra("count");

				setting_sex.setText(sex);
				setting_color.setText(color);
				setting_count.setText(count);
				setting_size.setText(size);
			}
			break;

			case ADDRESS:
				if(RESULT_OK == resultCode){
					// All four address fields come from the result at once, so the next submit
					// skips the server fetch unless one of them is empty.
					address = data.getStringExtra("con_address_add");
					postcode = data.getStringExtra("con_address_ptcd");
					receiver = data.getStringExtra("con_address_m");
					mobile = data.getStringExtra("con_address_nm");
					aQuery.find(R.id.address_preview).text(address);
				}
				break;

			case PAY:
				if(RESULT_OK == resultCode){
					payType = data.getIntExtra("key_pay",0);
				}
				break;

		default:
			break;
		}
	}

	/**
	 * The only place besides onCreate that toggles the submit button; enabled means full opacity,
	 * disabled means alpha 76.
	 */
	private void changeCommitBtnStatus(boolean isEnable) {
		if (isEnable) {
			commit_btn.getBackground().setAlpha(255);
			commit_btn.setEnabled(true);
		} else {
			commit_btn.setEnabled(false);
			commit_btn.getBackground().setAlpha(76);
		}
	}
}

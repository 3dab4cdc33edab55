/*
 * Shows a picture from the Intent's data URI and, on commit, uploads that file with the Intent's
 * token. The upload's completion handler stores the returned URL and posts COMMIT to mHandler,
 * which makes the server call for the current "operationType". Type 2 attaches the picture as a
 * buyer show to orderId, type 1 adds a design and opens a success screen, and type 3 adds a design
 * and hands its id, URL and picture URI to HandleDesignPicActivity for ordering. While alive, the
 * activity listens to OrderManager, so it finishes once an order is created.
 */
package com.mitemex.meiyin.designer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.MainActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.manager.OrderManager;
import com.mitemex.meiyin.utils.BitmapUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDesignPicActivity extends Activity implements View.OnClickListener, OrderManager.OrderListener {
	/**
	 * The only handler message code. The upload callback sends it, and the case inside it is
	 * chosen by currentType.
	 */
	private static final int COMMIT = 1;
	private static final String TAG = "ShowDesignPicActivity";

	/**
	 * Used directly for the upload, with no fresh token fetch.
	 */
	private String token;
	private Button return_btn;
	private Button cancel_btn;
	private TextView titleText;
	private ImageView completeDesignPicArea;
	/**
	 * Set from the upload response's entity.url and sent by each COMMIT branch.
	 */
	private String url;
	private Activity context = this;

	private String dgId;
	private int currentType = 0;
	private Button commit_btn;
	private String orderId;
	private Uri picUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_pic);

		Intent cutpicIntent = getIntent();
		currentType = cutpicIntent.getIntExtra("operationType", 0);
		token = cutpicIntent.getStringExtra("token");
		dgId = cutpicIntent.getStringExtra("dgId");
		orderId = cutpicIntent.getStringExtra("orderId");
		titleText = (TextView) this.findViewById(R.id.title);
		// Types other than 1 to 3 leave the layout's own title.
		switch (currentType) {
		case 1:
			titleText.setText("设计图");
			break;
		case 2:
			titleText.setText("买家秀");
			break;
		case 3:
			titleText.setText("设计图");
			break;
		}

		return_btn = (Button) this.findViewById(R.id.left);
		return_btn.setOnClickListener(this);
		cancel_btn = (Button) this.findViewById(R.id.right);
		// Hidden and given no click listener, so only the left button and commit act.
		cancel_btn.setVisibility(View.INVISIBLE);

		commit_btn = (Button) this.findViewById(R.id.commit_pic_btn);
		commit_btn.setOnClickListener(this);

		completeDesignPicArea = (ImageView) this.findViewById(R.id.complete_clothes_imageView);

		// The URI is kept because commit uploads the file at its getPath() and type 3 passes the
		// same URI on.
		picUri = cutpicIntent.getData();
		if (picUri != null) {
			completeDesignPicArea.setImageBitmap(BitmapUtil.decodeUriAsBitmap(this, picUri));
		} else {
			Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
		}
		// Paired with removeListener in onDestroy so OrderManager drops this activity when it is
		// destroyed.
		OrderManager.getInstance().addListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		OrderManager.getInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;

		case R.id.commit_pic_btn:
			// Without a picture URI no upload starts and only a toast is shown.
			if (picUri == null) {
				Toast.makeText(ShowDesignPicActivity.this, "请重新上传图片", Toast.LENGTH_SHORT).show();
			} else {
				final ProgressDialog uploadDialog = ProgressDialog.show(
						ShowDesignPicActivity.this, "上传图片", "正在上传图片，请稍后", true);
				UploadManager uploadManager = new UploadManager();
				String path = picUri.getPath();
				Log.d(TAG, path);
				uploadManager.put(new File(path) , null, token, new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {

						boolean ispass = true;
						// A missing response or missing "entity" counts as failure. The dialog is
						// dismissed on both paths, and only failure shows a toast.
						if (response != null) {
							JSONObject jb = response.optJSONObject("entity");
							if (jb != null) {
								try {
									url = jb.getString("url");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(COMMIT);
							} else {
								ispass = false;
							}
						} else {
							ispass = false;
						}

						uploadDialog.dismiss();
						if (!ispass) {
							Toast.makeText(context, "上传失败",
									Toast.LENGTH_SHORT).show();
						}

					}

				}, new UploadOptions(null, null, false,
						new UpProgressHandler() {

							@Override
							public void progress(String key, double percent) {
								uploadDialog.incrementProgressBy(1);
							}
						}, null));
			}
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case COMMIT:
				switch (currentType) {
				case 2:
					// With no orderId nothing is sent, and the screen stays open after the dialog
					// closes.
					if (orderId != null) {
						HttpUtil.get(context).addBuyerShow(orderId, url, "",
								context, new NetCallBack<String, String>() {

									@Override
									public void onFailure(String data) {
										// 不用处理
									}

									@Override
									public void onSuccess(String data) {
										Intent toMainIntent = new Intent(
												context, MainActivity.class);
										context.startActivity(toMainIntent);
										context.finish();
									}
								});
					}
					break;
				case 1:
					// Types 1 and 3 call the same endpoint and differ only in the first argument,
					// "1" or "2", and in what happens on success.
					HttpUtil.get(context).addNewDesign("1", url, null, null,
							context, new NetCallBack<String, String>() {

								@Override
								public void onSuccess(String data) {
									Intent successIntent = new Intent(context,
											CommitSuccessActivity.class);
									context.startActivity(successIntent);
									context.finish();
								}

								@Override
								public void onFailure(String data) {
									// 不用处理
								}
							});
					break;

			case 3:
					HttpUtil.get(context).addNewDesign("2", url, null, null,
							context, new NetCallBack<String, String>() {

								@Override
								public void onSuccess(String data) {
									// The reply is the new design's id.
									dgId = data;
									// operationType 3 makes HandleDesignPicActivity show its
									// settings panel and decode the picture from the same data
									// URI.
									Intent setIntent = new Intent(context,
											HandleDesignPicActivity.class);
									setIntent.putExtra(
											"dgId", dgId);
									setIntent.putExtra(
											"dgPic",
											url);
									setIntent.putExtra(
											"operationType",
											3);
									setIntent.setData(picUri);
									startActivity(setIntent);
									finish();
								}

								@Override
								public void onFailure(String data) {
									// 不用处理
								}
							});
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onPaySuccess() {
	}

	@Override
	public void onCreateOrderSuccess() {
		// Fired through OrderManager after HandleDesignPicActivity creates an order, so this
		// screen does not remain behind it.
		finish();
	}
}

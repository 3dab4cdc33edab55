/*
 * Lets a buyer post a "buyer show" for a paid order: tap one of three share tiles, type a remark,
 * attach one picture from the gallery or the camera, then submit. The picture is held as the "KEY"
 * path in the first map of imageList, and the grid adapter draws that list; an empty KEY draws the
 * add button instead. Submit asks the server for an upload token, uploads the file with Qiniu's
 * UploadManager, and then posts the returned image URL, the order number and the remark through
 * HttpUtil.addBuyerShow. onInitViews hands extraData to the order fragment, so onInit must have
 * set it first.
 */
package com.mitemex.meiyin.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.QiniuUploadResponse;
import com.mitemex.meiyin.beans.response.BaseResponse;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.fragment.BuyFragment;
import com.mitemex.meiyin.fragment.BuyFragment1;
import com.mitemex.meiyin.fragment.FragmentBuyShowOrder;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.utils.JsonUtil;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.DialogItem;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.meiyin.widget.MyGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

public class OrderBuyShowDetailActivity extends BaseActivity {

	private HeaderTitle cvHeaderTitle;
	private LinearLayout weChatLayout;
	private LinearLayout qqLayout;
	private LinearLayout sinaLayout;
	private TextView weChatText;
	private TextView qqText;
	private TextView sinaText;
	private ImageView weChatImg;
	private ImageView qqImg;
	private ImageView sinaImg;
	/**
	 * Set to "WECHAT", "QQ" or "SINA" by the tile click handlers and empty until a tile is tapped;
	 * onActivityResult declares a local of the same name that hides this field.
	 */
	private String type = "";
	MyAdapter imageAdapter;
	/**
	 * Each map holds a "KEY" file path and, once a picture is chosen, a "NAME". The list starts as
	 * one map with an empty KEY, which is the add slot. Choosing a picture replaces the list with
	 * a new one rather than changing the old one.
	 */
	ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
	private MyGridView appview;

	private Button submit;
	private EditText editText;
	/**
	 * Read once in onInit, so selectCamera sees the storage state from when the screen opened, not
	 * from when the camera is requested.
	 */
	private String status;
	private static final int MAX_IMAGE_NUM = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_PREVIEW_CAMERA = 4;
	private static final int REQUEST_IMAGE = 3;
	/**
	 * Set by selectCamera before the camera starts; onActivityResult joins it to IMG_ROOT to find
	 * the photo again.
	 */
	private String fileName;
	/**
	 * Ends with a separator and is only set at the end of onInitViews, so selectCamera depends on
	 * that having run.
	 */
	private String IMG_ROOT;

	private OrderPay extraData;

	@Override
	protected void onRegisterListeners() {
		cvHeaderTitle.setOnCustomListener(this);
	}

	@Override
	protected void onInit() {
		super.onInit();
		extraData = (OrderPay) getIntent().getSerializableExtra("data");
		status = Environment.getExternalStorageState();

	}

	@Override
	protected void onInitViews() {
		cvHeaderTitle = find(R.id.cvHeaderTitle);
		weChatLayout = find(R.id.wechatLayout);
		qqLayout = find(R.id.qqLayout);
		sinaLayout = find(R.id.sinaLayout);
		weChatText = find(R.id.txt_wechat);
		qqText = find(R.id.txt_qq);
		sinaText = find(R.id.txt_sina);
		weChatImg = find(R.id.btn_wechat);
		qqImg = find(R.id.btn_qq);
		sinaImg = find(R.id.btn_sina);
		submit = find(R.id.submit);
		editText = find(R.id.remark);

		// Seeds the single add slot so the grid shows the add button before any picture exists.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("KEY", "");
		imageList.add(map);
		this.appview = ((MyGridView) findViewById(R.id.ViewApp));
		appview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		FragmentBuyShowOrder fragment = FragmentBuyShowOrder
				.newInstance(extraData);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.rlDataContainer, fragment).commit();

		// Each of the three tile handlers marks its own tile (red shape, black text, "_h" icon)
		// and resets the other two to the plain shape, normal colour and plain icon, so at most
		// one tile looks selected.
		weChatLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "WECHAT";
				weChatText.setTextColor(getResources().getColor(R.color.black));
				weChatLayout
						.setBackgroundResource(R.drawable.common_5_shape_red);
				weChatImg.setBackgroundResource(R.drawable.show_btn_wechat_h);
				qqImg.setBackgroundResource(R.drawable.show_btn_qzone);
				sinaImg.setBackgroundResource(R.drawable.show_btn_sina);
				qqLayout.setBackgroundResource(R.drawable.common_5_shape);
				sinaLayout.setBackgroundResource(R.drawable.common_5_shape);
				qqText.setTextColor(getResources().getColor(R.color.normal));
				sinaText.setTextColor(getResources().getColor(R.color.normal));
			}
		});

		qqLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "QQ";
				qqText.setTextColor(getResources().getColor(R.color.black));
				qqLayout.setBackgroundResource(R.drawable.common_5_shape_red);
				qqImg.setBackgroundResource(R.drawable.show_btn_qzone_h);
				weChatImg.setBackgroundResource(R.drawable.show_btn_wechat);
				sinaImg.setBackgroundResource(R.drawable.show_btn_sina);
				weChatLayout.setBackgroundResource(R.drawable.common_5_shape);
				sinaLayout.setBackgroundResource(R.drawable.common_5_shape);
				weChatText.setTextColor(getResources().getColor(R.color.normal));
				sinaText.setTextColor(getResources().getColor(R.color.normal));
			}
		});

		sinaLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = "SINA";
				sinaText.setTextColor(getResources().getColor(R.color.black));
				sinaLayout
						.setBackgroundResource(R.drawable.common_5_shape_red);
				sinaImg.setBackgroundResource(R.drawable.show_btn_sina_h);
				weChatImg.setBackgroundResource(R.drawable.show_btn_wechat);
				qqImg.setBackgroundResource(R.drawable.show_btn_qzone);
				weChatLayout.setBackgroundResource(R.drawable.common_5_shape);
				qqLayout.setBackgroundResource(R.drawable.common_5_shape);
				weChatText.setTextColor(getResources().getColor(R.color.normal));
				qqText.setTextColor(getResources().getColor(R.color.normal));
			}
		});

		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String remark = editText.getText().toString();
				// The remark is checked before the picture; the network chain starts only when
				// both are present.
				if ("".equals(remark)) {
					Toast.makeText(getApplicationContext(), "请输入评论信息",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(imageList.get(0).get("KEY"))) {
					// Only the add slot is there: no picture to upload yet.
					Toast.makeText(getApplicationContext(), "请选择图片",
							Toast.LENGTH_SHORT).show();
				} else {
					getQiniuUploadToken(remark);
				}
			}
		});

		// Must run after appview is found, because initAdapter binds the adapter and the click
		// listener to it.
		initAdapter();
		IMG_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "heihei_llama" + File.separator + "image"
				+ File.separator;
	}

	/**
	 * Creates the image folder if needed and names the photo after the current time in
	 * milliseconds plus ".jpg". The camera app writes to that file, and request code 0 sends the
	 * result to the camera branch of onActivityResult. ActivityNotFoundException is raised when no
	 * app handles the capture intent.
	 */
	private void selectCamera() {
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				File dir = new File(IMG_ROOT);
				if (!dir.exists()) {
					dir.mkdirs();
				}// 产生Intent动作
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
				fileName = new Date().getTime() + ".jpg"; // 照片命名
				File f = new File(dir, fileName);
				// 指定照片输出地址
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 0);

			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录，不能启动拍照", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			Toast.makeText(this, "没有储存卡，不能启动拍照", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a new adapter over whatever list imageList refers to right now and sets the item
	 * listener again. Tapping a slot whose KEY is empty opens the gallery-or-camera dialog;
	 * tapping a slot that holds a picture does nothing.
	 */
	private void initAdapter() {
		imageAdapter = new MyAdapter(this, imageList);
		appview.setAdapter(imageAdapter);
		appview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String key = imageList.get(position).get("KEY");
				if ("".equals(key)) {
					DialogItem.show(OrderBuyShowDetailActivity.this,
							"上传买家秀", new String[] { "从相册中选择", "拍照" },
							new DialogItem.DialogItemClickListener() {
								@Override
								public void confirm(String result) {
									if (result.equals("从相册中选择")) {
										Intent intent = new Intent();
										intent.setType("image/*");
										intent.setAction(Intent.ACTION_PICK);
										intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
										// Request code 1 sends the picked picture to the gallery
										// branch of onActivityResult.
										startActivityForResult(intent, 1);
									} else if (result.equals("拍照")) {
										selectCamera();
									}
								}
							});
				}
			}
		});
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_order_buy_show);
	}

	@Override
	public void onCustomLeftClick() {
		finish();
	}

	@Override
	public void onCustomRightClick() {
	}

	/**
	 * Keeps the list reference given to its constructor, so when imageList is replaced the grid
	 * shows the new list only after initAdapter builds a new adapter.
	 */
	class MyAdapter extends BaseAdapter {
		private Context main;
		private List<HashMap<String, String>> list;

		public MyAdapter(Context main, List<HashMap<String, String>> list) {
			this.main = main;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int item) {
			return this.list.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			// With a negative position or an empty list no view is built and null is returned.
			if ((position >= 0) && (this.list.size() > 0)) {
				ViewHolder vHolder;
				if (convertView == null) {
					vHolder = new ViewHolder();
					convertView = LayoutInflater.from(this.main).inflate(
							R.layout.imageitem, null);
					vHolder.img = (ImageView) convertView
							.findViewById(R.id.img_userName);
					vHolder.cancelImg = (ImageView) convertView
							.findViewById(R.id.ImageView02);
					convertView.setTag(vHolder);
				} else {
					vHolder = (ViewHolder) convertView.getTag();
				}

				String imgUrl = this.list.get(position).get("KEY").toString();

				if (!"".equals(imgUrl)) {
					// Converts an 80 x 52 dp thumbnail to pixels and rounds to the nearest whole
					// number; at density 2.0, x = 160.5 → 160 and y = 104.5 → 104.
					final float scale = main.getResources()
							.getDisplayMetrics().density;
					int x = (int) (80 * scale + 0.5f); // convert dp to
																// pixels
					int y = (int) (52 * scale + 0.5f); // convert dp to
																// pixels
					Bitmap bitmap = convertToBitmap(imgUrl, x, y);
					vHolder.img.setBackgroundDrawable(null);
					vHolder.img.setImageBitmap(bitmap);
					vHolder.cancelImg.setVisibility(View.VISIBLE);
				} else {
					vHolder.img.setImageResource(R.drawable.show_btn_add);
					vHolder.cancelImg.setVisibility(View.GONE);
				}

				// Clearing KEY turns the slot back into the add button.
				vHolder.cancelImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Changes the map inside the current list; initAdapter then rebinds so the
						// grid redraws the slot as the add button.
						imageList.get(position).put("KEY", "");
						initAdapter();
					}
				});
				view = convertView;
			}
			return view;
		}

		/**
		 * Decodes in two passes: the first reads only the image size, and the second decodes with
		 * a sample size taken from the larger of the two ratios. For a 1600 x 1200 file and a 160
		 * x 104 target the ratios are 10 and about 11.5, so inSampleSize is 11; BitmapFactory may
		 * round that down to a power of two. When the image already fits, both ratios stay 0, and
		 * BitmapFactory treats an inSampleSize of 0 as 1.
		 */
		public Bitmap convertToBitmap(String path, int w, int h) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 设置为ture只获取图片大小
			opts.inJustDecodeBounds = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// 返回为空
			BitmapFactory.decodeFile(path, opts);
			int width = opts.outWidth;
			int height = opts.outHeight;
			float scaleWidth = 0.f, scaleHeight = 0.f;
			if (width > w || height > h) {
				// 缩放
				scaleWidth = ((float) width) / w;
				scaleHeight = ((float) height) / h;
			}
			opts.inJustDecodeBounds = false;

			float scale = Math.max(scaleWidth, scaleHeight);
			opts.inSampleSize = (int) scale;
			Bitmap decoded = BitmapFactory.decodeFile(path, opts);
			// Stretches to exactly w x h, so the aspect ratio of the source is not kept. An
			// unreadable file gives null, and the slot shows no picture.
			return decoded == null ? null : Bitmap
					.createScaledBitmap(decoded, w, h, true);
		}

		class ViewHolder {
			public ImageView cancelImg;
			public ImageView img;
		}
	}

	/**
	 * Cancelled results are ignored. For the camera (code 0) the photo file is added to MediaStore
	 * to get a content URI; type stays empty, so the path is read with the cursor query. For the
	 * gallery (code 1), type is the full data string.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri uri = null;
			String type = "";
			if (requestCode == 0) {
				File f = new File(IMG_ROOT + "/" + fileName);
				try {
					uri = Uri
							.parse(MediaStore.Images.Media.insertImage(
									getContentResolver(), f.getAbsolutePath(),
									null, null));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (requestCode == 1) {
				// 相册选取
				uri = data.getData();
				type = data.getDataString();
			}

			if (uri != null) {
				String path = "";
				String name = "";
				// This checks for the substring anywhere in the data string, not for the scheme
				// only; in this branch the path is taken straight from the URI.
				if (type.contains("file")) {
					path = uri.getPath();
					File file = new File(path);
					String parent = file.getParent();
					// Takes the last path segment.
					name = path.split(parent + "/")[1];
					if (path.endsWith("jpg") || path.endsWith("png")
							|| path.endsWith("gif")) {
						// imageList is replaced with a new one-entry list, so only one image is
						// held at a time. The adapter keeps the old list reference, so initAdapter
						// must run afterwards to bind the new list.
						imageList = new ArrayList<HashMap<String, String>>();
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("KEY", path);
						map.put("NAME", name);
						imageList.add(map);
						initAdapter();
					}
				} else {
					// Asks for the file path and the display name, because a content URI does not
					// carry a file path the code can use directly.
					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DISPLAY_NAME };
					Cursor cursor = getContentResolver().query(uri, projection, null,
							null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						int name_column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
						// Only the first row is read; a content URI for a single image gives one
						// row.
						cursor.moveToFirst();
						path = cursor.getString(column_index);
						name = cursor.getString(name_column_index);
						cursor.close();

						// Only paths ending in jpg, png or gif replace the current image. Any
						// other path, or none, leaves the grid unchanged.
						if (path != null && (path.endsWith("jpg") || path.endsWith("png")
								|| path.endsWith("gif"))) {
							imageList = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("KEY", path);
							map.put("NAME", name);
							imageList.add(map);
							initAdapter();
						}
					}
				}
			}
		}
	}

	/**
	 * On HTTP success the body is parsed as BaseResponse, and the result code is compared with the
	 * ordinal of SUCCESS; on a match the entity string is used as the upload token. A non-matching
	 * code shows the server's message, and an HTTP failure shows the generic failure toast. Either
	 * way the buyer show is not posted.
	 */
	private void getQiniuUploadToken(final String remark) {
		HttpServerApi.getQiniuUploadToken(this, "1",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						BaseResponse response = JsonUtil.readJson2Entity(
								responseBody, BaseResponse.class);
						int resultCode = response.getResult();
						if (SubAsyncHttpResponseHandler.ResultCode.SUCCESS.ordinal() == resultCode) {
							handleMultiplueImage(response.getEntity(),
									remark);
						} else {
							Toast.makeText(getApplicationContext(), response.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Toast.makeText(getApplicationContext(), "上传失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Uploads only the first entry of imageList, which after a pick is the only entry. The file's
	 * name becomes the storage key, and the final null passes no extra upload options. The buyer
	 * show is posted only after the upload reply arrives, because the image URL comes from that
	 * reply.
	 */
	private void handleMultiplueImage(final String uploadToken,
			final String remark) {
		UploadManager uploadManager = new UploadManager();
		String uploadPath = imageList.get(0).get("KEY");
		final String uploadKey = new File(uploadPath).getName();
		uploadManager.put(uploadPath, uploadKey, uploadToken,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo responseInfo,
							JSONObject jsonObject) {
						// A failed upload delivers no reply; it, or a missing entity, ends the chain
						// without posting the buyer show.
						QiniuUploadResponse response = jsonObject == null ? null : JsonUtil
								.readJson2Entity(jsonObject.toString(),
										QiniuUploadResponse.class);
						if (response != null
								&& response.getEntity() != null) {
							String url = response.getEntity().getImageUrl();
							// The order number comes from the first order detail and is sent as a
							// string.
							OrderPayDetail detail = extraData.getDetails().get(0);
							HttpUtil.get(OrderBuyShowDetailActivity.this)
									.addBuyerShow("" + detail.getOrder(), url,
											remark, OrderBuyShowDetailActivity.this,
											new NetCallBack<String, String>() {
												@Override
												public void onSuccess(
														String result) {
													// Closes the screen and then tells both buy
													// fragments to refresh their buyer-show lists, so
													// the new post can appear there.
													finish();
													BuyFragment
															.refreshBuyShow();
													BuyFragment1
															.refreshBuyShow();
													Toast.makeText(
															getApplicationContext(),
															"发布成功",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onFailure(
														String error) {
													Toast.makeText(
															getApplicationContext(),
															"上传失败",
															Toast.LENGTH_SHORT)
															.show();
												}
											});
						}
					}
				}, null);
	}
}

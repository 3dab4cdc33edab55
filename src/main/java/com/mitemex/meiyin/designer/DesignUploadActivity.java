/*
 * Collects a design title and two pictures, a pattern and an effect image, uploads each picture
 * and submits the design once all three are present. Tapping a picture area records its slot in
 * uploadType and offers gallery or camera. onActivityResult routes the image through a crop into
 * cropUri and fetches an upload token. The token posts GET_TOKEN, whose handler uploads the crop,
 * stores the returned url in url or sUrl by uploadType, and posts GET_IMG to show it.
 * checkCommitBtn runs from the title watcher and after each upload.
 */
package com.mitemex.meiyin.designer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.utils.BitmapUtil;
import com.mitemex.meiyin.utils.FileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignUploadActivity extends Activity implements View.OnClickListener
{
	private Button return_btn;
	private EditText titleText;
	private TextView numText;
	private ImageView originalPic;
	private ImageView effectPic;
	private Button commitBtn;

	/**
	 * Values of uploadType: ORIGINALLY fills url and originalPic, EFFECT fills sUrl and effectPic.
	 */
	private static final int ORIGINALLY = 1;
	private static final int EFFECT = 2;
	/**
	 * Request codes for startActivityForResult; they reuse numbers with the message codes below,
	 * which live in a separate space.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int CORP_PIC = 3;
	private static final int GET_IMG = 2;
	private static final int GET_TOKEN = 1;
	/**
	 * Both point at fixed files under TEMP_PATH, so each new shot or crop overwrites the previous
	 * one.
	 */
	private Uri photoUri;
	private Uri cropUri;
	private String designName;
	private String sUrl;
	private String url;
	private String token;
	/**
	 * Read when an upload finishes, so the result lands in whichever slot was tapped last.
	 */
	private int uploadType;
	private final Activity current = DesignUploadActivity.this;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_TOKEN:

				if (cropUri == null)
				{
					Toast.makeText(current, "请重新上传图片", Toast.LENGTH_SHORT).show();
					return;
				}
				final ProgressDialog uploadDialog = ProgressDialog.show(current, "上传图片", "正在上传图片，请稍后", true);

				UploadManager uploadManager = new UploadManager();

				// Uploads the cropped file with the fetched token and a null key; the options pass
				// no params or mime type and turn CRC checking off.
				uploadManager.put(new File(cropUri.getPath()), null, token, new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info, JSONObject response)
					{

						try
						{
							boolean ispass = true;
							// The upload passes only when the response holds an entity object; its
							// url then goes to the slot chosen by uploadType before the button
							// check and the GET_IMG redraw.
							if (response != null)
							{
								JSONObject jb = response.optJSONObject("entity");
								if (jb != null)
								{
									if (uploadType == ORIGINALLY)
									{
										url = jb.getString("url");

									} else
									{
										sUrl = jb.getString("url");
									}
									checkCommitBtn();
									mHandler.sendEmptyMessage(GET_IMG);
								} else
								{
									ispass = false;
								}
							} else
							{
								ispass = false;
							}
							uploadDialog.dismiss();
							if (!ispass)
							{
								Toast.makeText(current, "上传失败", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e)
						{
							// A missing url field makes getString throw; the exception is only
							// printed.
							e.printStackTrace();
						}
					}
				}, new UploadOptions(null, null, false, new UpProgressHandler() {
					@Override
					public void progress(String key, double percent)
					{
						// Each progress callback adds one step regardless of percent.
						uploadDialog.incrementProgressBy(1);
					}
				}, null));
				break;
			case GET_IMG:
				// Loads the stored url from the network into the preview for the same slot.
				if (uploadType == ORIGINALLY)
				{

					ImageLoader.getInstance().displayImage(url, originalPic, MeiYinApplication.getDisplayImageOptions(), null);
				} else
				{

					ImageLoader.getInstance().displayImage(sUrl, effectPic, MeiYinApplication.getDisplayImageOptions(), null);
				}

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_design_upload_area);
		FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
		photoUri = Uri.fromFile(new File(MeiYinApplication.TEMP_PATH + "pic.png"));
		cropUri = Uri.fromFile(new File(MeiYinApplication.TEMP_PATH + "crop.png"));
		// Format string taking the title length, shown by numText.
		final String num = getResources().getString(R.string.upload_title_num);
		findViewById(R.id.pic_layout).setOnClickListener(this);
		findViewById(R.id.effect_pic_layout).setOnClickListener(this);

		return_btn = (Button) findViewById(R.id.left);
		return_btn.setOnClickListener(this);

		findViewById(R.id.right).setVisibility(View.INVISIBLE);

		TextView headerTitle = (TextView) findViewById(R.id.title);
		headerTitle.setText("上传区");
		titleText = (EditText) findViewById(R.id.upload_title);

		titleText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs on every edit: refreshes the counter, stores the title and rechecks the
				// commit button.
				numText.setText(String.format(num, s.length()));
				designName = s.toString();
				checkCommitBtn();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// When the text passes 10 characters, the character before the cursor is removed;
				// typing an eleventh at the end gives editStart 11 and deletes 10 to 11. setText
				// re-enters the watcher, which then sees 10 characters and stops.
				editStart = titleText.getSelectionStart();
				editEnd = titleText.getSelectionEnd();
				// The limit is 10 characters.
				if (temp.length() > 10)
				{
					Toast.makeText(DesignUploadActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					titleText.setText(s);
					titleText.setSelection(tempSelection);
				}
			}
		});
		numText = (TextView) findViewById(R.id.upload_title_num);
		numText.setText(String.format(num, 0));

		originalPic = (ImageView) findViewById(R.id.originalPic);
		effectPic = (ImageView) findViewById(R.id.effectPic);
		commitBtn = (Button) findViewById(R.id.designer_commit);
		commitBtn.setOnClickListener(this);
		commitBtn.setEnabled(false);
		// 76 of 255 is about 30% opacity, marking the button disabled until checkCommitBtn enables
		// it.
		commitBtn.getBackground().setAlpha(76);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.left:
			finish();
			break;
		case R.id.pic_layout:
			// Set before the dialog so the later upload knows which slot to fill.
			uploadType = ORIGINALLY;
			showPickDialog("上传图案");
			break;
		case R.id.effect_pic_layout:
			uploadType = EFFECT;
			showPickDialog("上传作品效果图");
			break;
		case R.id.designer_commit:
			// Sends the title and both urls; on success the success screen replaces this one, on
			// failure nothing changes.
			HttpUtil.get(current).addNewDesign("1", url, sUrl, designName, current, new NetCallBack<String, String>() {

				@Override
				public void onSuccess(String result)
				{
					Intent successIntent = new Intent(current, CommitSuccessActivity.class);
					current.startActivity(successIntent);
					current.finish();
				}

				@Override
				public void onFailure(String error)
				{
				}
				
			});
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled pickers, cameras and crops are ignored.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SELECT_PIC_BY_PICK_PHOTO)
			{
				// Gallery results normally carry the image uri in data; without one, the code
				// falls back to photoUri.
				Uri uri = null;
				if (data != null)
				{
					uri = data.getData();
				}
				if (uri == null)
				{
					uri = photoUri;
				}
				BitmapUtil.cropImage(this, uri, cropUri, CORP_PIC);
			} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO)
			{
				// The camera wrote to photoUri through EXTRA_OUTPUT, so that file is cropped.
				BitmapUtil.cropImage(this, photoUri, cropUri, CORP_PIC);
			} else if (requestCode == CORP_PIC)
			{
				// Each finished crop fetches a fresh token; the upload itself starts only when
				// GET_TOKEN reaches mHandler.
				HttpUtil.get(this).getUpToken(this, new NetCallBack<String, String>() {
					@Override
					public void onSuccess(String result)
					{
						token = result;
						mHandler.sendEmptyMessage(GET_TOKEN);
					}

					@Override
					public void onFailure(String error)
					{
						Toast.makeText(current, error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	private void showPickDialog(String title)
	{
		// The negative button opens the gallery, the positive button the camera.
		new AlertDialog.Builder(this).setTitle(title).setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				pickPhoto();
			}
		}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton)
			{
				takePhoto();
			}

		}).show();
	}

	private void takePhoto()
	{
		FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
		// 激活相机
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// 指定调用相机拍照后照片的存储路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	private void pickPhoto()
	{
		FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}

	/**
	 * Enables the button with a title and both pictures, and disables and dims it again when one
	 * is missing.
	 */
	private void checkCommitBtn()
	{
		// designName comes from the title watcher and url and sUrl from upload completion, so both
		// paths call this.
		if (!StringUtils.isEmpty(designName) && !StringUtils.isEmpty(sUrl) && !StringUtils.isEmpty(url))
		{
			commitBtn.setEnabled(true);
			commitBtn.getBackground().setAlpha(255);
		} else
		{
			commitBtn.setEnabled(false);
			commitBtn.getBackground().setAlpha(76);
		}
	}

}

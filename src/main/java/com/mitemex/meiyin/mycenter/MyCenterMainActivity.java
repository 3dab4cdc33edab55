/*
 * Shows the signed-in user's personal center: a cached avatar and account name, refreshed from the
 * server, plus rows that open address, message, order, design, buyer-show, earnings and web
 * document screens. Tapping the avatar starts a chain through startActivityForResult and mHandler:
 * gallery pick or camera capture, a square crop into a new MediaStore entry, decoding into cutPic,
 * fetching an upload token, uploading the file, then reporting the returned url to the server as
 * the new head picture. photoUri, cutPic, token and url pass state between these steps, so each
 * step reads what the one before it set. The avatar url and the path of its saved disk copy are
 * kept in the con_data preferences under headpic_net and headpic_disk, with the account name under
 * account.
 */
package com.mitemex.meiyin.mycenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.activity.DocumentActivity;
import com.mitemex.meiyin.activity.ListOrderActivity;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.common.MyExit;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.loginregister.model.MemberModel;
import com.mitemex.meiyin.myshoppying.MyShoppingCartActivity;
import com.mitemex.meiyin.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterMainActivity extends Activity implements View.OnClickListener {

    private ImageView messageImageView;
    private ImageView bianji;
    private RelativeLayout designerLayout, buyerLayout, addressLayout, nopaidorderLayout, paidorderLayout, earningsLayout;
    private Button logoutButton, backButton;
    private CircleImageView circleImage;
    /**
     * Alias of this activity, used as the Context inside anonymous callbacks, where a bare this
     * would mean the callback object.
     */
    private Activity current = this;

    /**
     * Message.what codes for mHandler. GET_TOKEN has the same value, 1, as
     * SELECT_PIC_BY_TACK_PHOTO, but one is a message code and the other a request code, so they
     * are never compared with each other.
     */
    private final static int GET_TOKEN = 1;
    private final static int UPLOAD_IMG = 0x02;

    /**
     * Upload token stored by the getUpToken success callback and read when GET_TOKEN is handled.
     */
    private String token;
    /**
     * Avatar url taken from the upload response; UPLOAD_IMG sends it to the server and later
     * stores it as headpic_net.
     */
    private String url;
    /**
     * Bitmap decoded from the crop output. It is null when decoding fails, and GET_TOKEN then asks
     * the user to pick again.
     */
    private Bitmap cutPic;
    private DisplayImageOptions options;

    /**
     * Holds the current image for each step in turn: first the camera's target file or the
     * re-saved copy of a picked image, then the MediaStore entry that startPhotoZoom creates for
     * the crop output.
     */
    private Uri photoUri;

    /**
     * Request codes for startActivityForResult. onActivityResult tells the pick, capture and crop
     * results apart by these values.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    public static final int CORP_PIC = 3;

    /**
     * Starts this screen from any Context without extras; all of its data comes from preferences
     * and the server.
     */
    public static void entrance(Context context) {
        Intent intent = new Intent(context, MyCenterMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * GET_TOKEN uploads cutPic with the fetched token; UPLOAD_IMG sends the returned url to the
     * server as the new avatar.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            switch (key) {
                case GET_TOKEN:
                    if (cutPic == null) {//可能没回剪切的方法，此时重新选择
                        Toast.makeText(current, "请重新上传图片", Toast.LENGTH_SHORT).show();
                    }else {
                        // The dialog is indeterminate (last argument true). It is closed in the
                        // completion handler, or at once if writing the file throws an
                        // IOException.
                        final ProgressDialog uploadDialog = ProgressDialog.show(current, "上传图片",
                                "正在上传图片，请稍后", true);
                        UploadManager uploadManager = new UploadManager();
                        try {
                            // CommonUtil.saveBitmap first writes cutPic to a file, and that file
                            // is what gets uploaded with the token fetched earlier.
                            uploadManager.put(CommonUtil.saveBitmap(cutPic), null, token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            boolean ispass = true;
                                            try {
                                                // A null response, or a response without an entity
                                                // object, counts as failure and shows a toast.
                                                // Otherwise entity.url becomes url, and UPLOAD_IMG
                                                // is posted back to this same handler.
                                                if (response != null) {
                                                    JSONObject jb = response.optJSONObject("entity");
                                                    if (jb != null) {
                                                        url = jb
                                                                .getString("url");
                                                        mHandler.sendEmptyMessage(UPLOAD_IMG);
                                                    } else {
                                                        ispass = false;
                                                    }
                                                } else {
                                                    ispass = false;
                                                }
                                                uploadDialog.dismiss();
                                                if (ispass == false)
                                                    Toast.makeText(current, "上传失败", Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, new UploadOptions(null, null, false,
                                            new UpProgressHandler() {
                                                public void progress(String key, double percent) {
                                                    // Each progress callback adds 1 to the bar, whatever
                                                    // percent is reported.
                                                    uploadDialog.incrementProgressBy(1);
                                                }
                                            }, null));
                        } catch (IOException e) {
                            uploadDialog.dismiss();
                            Toast.makeText(current, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case UPLOAD_IMG:
                    // The server records the new head picture first. The image is shown and cached
                    // only in onSuccess, so a failed call leaves the old avatar and the
                    // preferences as they were.
                    HttpUtil.get(current).modifyHeadPic(url, current, new NetCallBack<String, String>() {
                        @Override
                        public void onSuccess(String result) {
                            ImageLoader.getInstance().displayImage(url, circleImage, options, new SimpleImageLoadingListener() {
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                public void onLoadingFailed(String imageUri, View view,
                                                             FailReason failReason) {
                                }

                                public void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                }

                                public void onLoadingComplete(String imageUri, View view,
                                                               Bitmap loadedImage) {

                                    super.onLoadingComplete(imageUri, view,
                                            loadedImage);
                                    // The net url and the saved disk path are written together.
                                    // commit sits in finally, so headpic_net is stored even when
                                    // saving the bitmap throws, and headpic_disk then keeps its
                                    // previous value.
                                    SharedPreferences pref = MyCenterMainActivity.this.getSharedPreferences("con_data", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor edit = pref.edit();
                                    edit.putString("headpic_net", url);
                                    try {
                                        edit.putString("headpic_disk", CommonUtil.saveHeadPic(
                                                loadedImage));
                                    } catch (IOException e) {
                                    } finally {
                                        edit.commit();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(String error) {

                        }

                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is set, so this call must stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter_main);

        MyExit.mySet.add(this);//记录对象
        // One placeholder covers loading, empty and failed avatars.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin)
                .showImageForEmptyUri(R.drawable.meiyin)
                .showImageOnFail(R.drawable.meiyin)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // initData runs only after options is built, because the cached-avatar display and the
        // network refresh both use it.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        circleImage = (CircleImageView) this.findViewById(R.id.circleImage);
        circleImage.setOnClickListener(this);
        // Cached values are shown first, and getMyInfo then updates them from the server.
        final SharedPreferences pref = getSharedPreferences("con_data", Context.MODE_PRIVATE);
        final String headpic_net = pref.getString("headpic_net", null);
        String headpic_disk = pref.getString("headpic_disk", null);
        final String account = pref.getString("account", null);//缓存中的账号
        // The saved disk copy is shown at once, so the avatar appears before the network reply.
        // Without one, the view keeps its layout image until the server answers.
        if (headpic_disk != null) {
            ImageLoader.getInstance().displayImage(headpic_disk, circleImage, options);
        }
        if (account != null) {
            ((TextView) this.findViewById(R.id.userName)).setText(account);
        }
        HttpUtil.get(MyCenterMainActivity.this).getMyInfo(this, new NetCallBack<MemberModel, String>() {
            @Override
            public void onSuccess(MemberModel result) {
                final String headUrl = result.getHeadPicUrl();
                final String netAccount = result.getUsername();//网络中的账号
                // One editor serves both updates. The account change is applied right away, while
                // the image fields are committed later, when loading finishes.
                final SharedPreferences.Editor edit = pref.edit();
                // The image is fetched again only when the server url is non-empty and differs
                // from headpic_net. For example, cached url A and server url A skip the download,
                // while server url B loads B and then stores it.
                if (!StringUtils.isEmpty(headUrl) && !headUrl.equals(headpic_net)) {
                    ImageLoader.getInstance().displayImage(headUrl, circleImage, options, new SimpleImageLoadingListener() {

                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        public void onLoadingFailed(String imageUri, View view,
                                                     FailReason failReason) {
                        }

                        public void onLoadingComplete(String imageUri, View view,
                                                       Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // headpic_net changes only after the load completes. A failed load is
                            // therefore retried on the next visit, because the two urls still
                            // differ.
                            edit.putString("headpic_net", headUrl);
                            try {
                                edit.putString("headpic_disk", CommonUtil.saveHeadPic(loadedImage));
                            } catch (IOException e) {
                            } finally {
                                edit.commit();
                            }
                        }
                    });
                }
                if (!netAccount.equals(account)) {//缓存与网络中的账号不一样
                    ((TextView) MyCenterMainActivity.this.findViewById(R.id.userName)).setText(result.getUsername());
                    edit.putString("account", netAccount);
                    edit.apply();//异步提交
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });

        TextView tv = (TextView) this.findViewById(R.id.title);
        tv.setText(this.getResources().getString(R.string.my));
        // INVISIBLE hides the title bar's right button but keeps its space in the layout.
        Button btn = (Button) this.findViewById(R.id.right);
        btn.setVisibility(View.INVISIBLE);
        backButton = (Button) this.findViewById(R.id.left);
        backButton.setOnClickListener(this);
        bianji = (ImageView) this.findViewById(R.id.bianji);
        bianji.setOnClickListener(this);
        messageImageView = (ImageView) this.findViewById(R.id.message);
        messageImageView.setOnClickListener(this);
        designerLayout = (RelativeLayout) this.findViewById(R.id.designer);
        designerLayout.setOnClickListener(this);
        buyerLayout = (RelativeLayout) this.findViewById(R.id.buyerShow);
        buyerLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) this.findViewById(R.id.address);
        addressLayout.setOnClickListener(this);
        nopaidorderLayout = (RelativeLayout) this.findViewById(R.id.order_nopaid);
        nopaidorderLayout.setOnClickListener(this);
        paidorderLayout = (RelativeLayout) this.findViewById(R.id.order_paid);
        paidorderLayout.setOnClickListener(this);
        earningsLayout = (RelativeLayout) this.findViewById(R.id.earnings);
        earningsLayout.setOnClickListener(this);
        this.findViewById(R.id.truing_rel).setOnClickListener(this);
        this.findViewById(R.id.contact_me_rel).setOnClickListener(this);

        logoutButton = (Button) this.findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Every id handled here was given this listener in initData.
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.circleImage:
                ShowPickDialog();
                break;
            case R.id.address:
                startActivity(new Intent(this, MyAddressMainActivity.class));
                break;
            case R.id.message:
                startActivity(new Intent(this, MyNewsMainActivity.class));
                break;
            // The config screen replaces this one, so the next visit goes through onCreate again
            // and reloads the cached values.
            case R.id.bianji:
                startActivity(new Intent(this, UserConfigMainActivity.class));
                finish();
                break;
            case R.id.logoutButton:
                logoutSystem();
                break;
            case R.id.order_nopaid:
                startActivity(new Intent(this, MyShoppingCartActivity.class));
                break;
            case R.id.order_paid:
                startActivity(new Intent(this, ListOrderActivity.class));
                break;
            case R.id.buyerShow:
                BuyerShowActivity.entrance(this, true, getString(R.string.mybuyer));
                break;
            case R.id.designer:
                Intent in = new Intent(this, DesignerActivity.class);
                in.putExtra(DesignerActivity.EXTRA_IS_MY, true);
                in.putExtra(DesignerActivity.EXTRA_TITLE, getString(R.string.mydesigner));
                startActivity(in);
                break;
            case R.id.earnings:
                startActivity(new Intent(this, MyEarningsMainActivity.class));
                break;
            case R.id.truing_rel:
                // The current time in milliseconds is appended so that each tap asks for a
                // different URL.
                toDocumentPage("https://shop.example:8081/app/resources/designer.html?time=" + System.currentTimeMillis(), getString(R.string.truing));
                break;
            case R.id.contact_me_rel:
                toDocumentPage("https://shop.example:8081/app/resources/contact.html?time=" + System.currentTimeMillis(), getString(R.string.contact_me));
                break;
        }
    }

    /**
     * DocumentActivity gets the page and its title as extras and nothing else.
     */
    private void toDocumentPage(String url, String title) {
        Intent in = new Intent(this, DocumentActivity.class);
        in.putExtra(DocumentActivity.EXTRA_URL, url);
        in.putExtra(DocumentActivity.EXTRA_TITLE, title);
        startActivity(in);
    }

    /**
     * Cancelled picks, captures and crops do nothing. The chain runs pick or capture, then crop,
     * then decode, then fetch an upload token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                doPhoto(requestCode, data);
            }
        } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            if (resultCode == RESULT_OK) {
                doPhoto(requestCode, data);
            }
        } else if (requestCode == CORP_PIC) {
            if (resultCode == RESULT_OK) {
                // For CORP_PIC, photoUri is the crop output created in startPhotoZoom. It is null
                // if that MediaStore insert failed.
                if (photoUri != null) {
                    cutPic = decodeUriAsBitmap(photoUri);
                    // The token is requested only after cutPic has been decoded, and the upload
                    // starts from GET_TOKEN on the handler once the token arrives.
                    HttpUtil.get(this).getUpToken(this, new NetCallBack<String, String>() {
                        @Override
                        public void onSuccess(String result) {
                            token = result;
                            mHandler.sendEmptyMessage(GET_TOKEN);
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
                } else {
                    Toast.makeText(this, "图片获取异常", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 退出系统
     */
    public void logoutSystem() {
        // Logout runs only after the user confirms. The login screen opens and this activity
        // finishes only if the server call succeeds; otherwise a toast appears and the user stays
        // here.
        new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.config_exit).setPositiveButton(R.string.config, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HttpUtil.get(MyCenterMainActivity.this).logout(MyCenterMainActivity.this, new NetCallBack<String, String>() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent(MyCenterMainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(MyCenterMainActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 设置头像选择框
     */
    private void ShowPickDialog() {
        // The negative button opens the gallery and the positive button opens the camera. Both
        // results come back through onActivityResult.
        new AlertDialog.Builder(this)
                .setTitle("设置头像...")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is built before launch and kept in photoUri, because
                        // doPhoto crops that Uri for a capture and does not read the returned
                        // intent. The file is named with the current time in milliseconds plus
                        // .png, in the meiyin folder of external storage.
                        photoUri = Uri
                                .fromFile(new File(Environment
                                        .getExternalStorageDirectory()+"/meiyin/", new Date().getTime() + ".png"));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                photoUri);
                        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
                    }
                }).show();
    }

    /**
     * A picked image is read and saved again through CommonUtil.saveBitmap, so the crop gets a
     * file Uri. A capture needs no such step, because photoUri already names the camera's file.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
                        .show();
                return;
            }

            // If reading or saving throws an IOException, photoUri keeps the picked Uri and the
            // crop runs on that Uri.
            photoUri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), photoUri);
                photoUri = Uri.fromFile(CommonUtil.saveBitmap(bitmap));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }
        startPhotoZoom(photoUri);
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 100 by 100 pixels. Because return-data is
     * false, the result is written to a MediaStore entry rather than returned in the intent.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", false);

        ContentValues values = new ContentValues();
        // photoUri is replaced by a new, empty MediaStore row. This row is the crop's output, and
        // onActivityResult decodes it for CORP_PIC.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, CORP_PIC);
    }

    /**
     * Returns null if the stream cannot be opened or read. BitmapFactory also returns null for
     * data it cannot decode, and in either case GET_TOKEN asks the user to upload again.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}

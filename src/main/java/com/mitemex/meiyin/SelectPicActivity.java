/*
 * Lets the user choose an upload flow (design upload, buyer show tied to an order, or the third
 * option) and then take a camera photo or pick a gallery image. Outside the order flow the image
 * is cropped. An upload token is then fetched, and ShowDesignPicActivity opens with the image, the
 * operation type, the token and the order id. The entry source from the intent sets the first UI
 * and whether cropping is skipped. The fields currentType, requestType, file and orderId carry
 * state across the activity-result callbacks. The activity listens to OrderManager from onCreate
 * to onDestroy and closes once an order is created.
 */
package com.mitemex.meiyin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.ListOrderActivity;
import com.mitemex.meiyin.designer.DesignUploadActivity;
import com.mitemex.meiyin.designer.ShowDesignPicActivity;
import com.mitemex.meiyin.executor.AsyncTaskExecutor;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.manager.DialogHelper;
import com.mitemex.meiyin.manager.OrderManager;
import com.mitemex.meiyin.manager.UserInfoManager;
import com.mitemex.meiyin.utils.BitmapUtil;
import com.mitemex.meiyin.utils.FileUtil;

import java.io.File;

/**
 * 用于选择拍照、镜像、相册图片的activity
 */
public class SelectPicActivity extends Activity implements View.OnClickListener, OrderManager.OrderListener{
    /**
     * The order list returns an "orderId" extra, and its result switches this screen into the
     * order flow.
     */
    private static final int REQ_SELECT_ORDER = 10; //拍照上传选择订单号->拍照
    public static final int REQUEST_SOURCE_MAIN = 1;    //标识发单入口来源于主界面‘+’按钮
    public static final int REQUEST_SOURCE_ORDER = 2;   //标识发单入口来源于订单界面拍照按钮
    public static final String KEY_OPERATION = "operationType"; //用于描述拍照之后操作类型的key
    public static final String KEY_REQUEST_SOURCE = "requestSource";    //用于描述拍照页面入口（主界面抑或是订单界面）
    public static final String KEY_TOKEN = "token";
    /**
     * What-code for mHandler messages; it lives apart from the request codes below, so sharing the
     * value 1 with SELECT_PIC_BY_TACK_PHOTO does not clash.
     */
    private static final int GET_TOKEN = 1;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;   //拍照
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;   //选择本地图片
    public static final int CORP_PIC = 3;   //裁切图片
    private static final String TAG = "SelectPicActivity";
    //UI  代号为设计图、买家秀、团致音
    private LinearLayout dialogLayout;  //弹框布局
    private Button shejiBtn;    //设计图按钮
    private Button maijiaxiuBtn;    //买家秀按钮
    private Button tuanzhiyinBtn;   //团致音按钮
    private Button takePhotoBtn;    //照相上传按钮
    private Button pickPhotoBtn;    //从相册上传按钮
    private ImageView cancelBtn;    //取消按钮

    /**
     * Sent to ShowDesignPicActivity as the KEY_OPERATION extra.
     */
    private int currentType;    //当前操作类型：1 上传设计图，2 提交订单，3 团致音
    private Activity context = this;
    /**
     * Starts as the temp pic.png that the camera writes into; after a gallery pick it is replaced
     * by the picked image's file.
     */
    private File file;  //缓存图片文件
    private Uri cropUri;    //截图之后图片地址
    private String token;   //上传token
    private String orderId; //订单号
    /**
     * Changes from MAIN to ORDER once an order is chosen. From then on, photo results skip
     * cropping and the raw file is sent instead of cropUri.
     */
    private int requestType = REQUEST_SOURCE_MAIN;  //请求类型,在该界面使用，非请求至后台！

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_show_select_to_upload);
        requestType = getIntent().getIntExtra(KEY_REQUEST_SOURCE, REQUEST_SOURCE_MAIN);
        // The temp directory must exist before the camera or the crop step writes pic.png or
        // crop.png into it.
        FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
        file = new File(MeiYinApplication.TEMP_PATH + "pic.png");
        cropUri = Uri.fromFile(new File(MeiYinApplication.TEMP_PATH + "crop.png"));
        // Registered here and removed in onDestroy, so the manager's callbacks reach this activity
        // only while it exists.
        OrderManager.getInstance().addListener(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OrderManager.getInstance().removeListener(this);
    }

    //UI 初始化
    private void initView() {
        dialogLayout = (LinearLayout)findViewById(R.id.select_layout);

        shejiBtn = (Button)findViewById(R.id.shejitu_menu);
        shejiBtn.setOnClickListener(this);

        maijiaxiuBtn = (Button)findViewById(R.id.maijiaxiu_menu);
        maijiaxiuBtn.setOnClickListener(this);
        // Index 0 is the left compound drawable, and the layout must set one or this call fails.
        // Alpha 255 is fully opaque, the opposite of the 76 that disableOtherButton sets.
        maijiaxiuBtn.getCompoundDrawables()[0].setAlpha(255);
        maijiaxiuBtn.setTextColor(Color.argb(255, 255, 255, 255));

        tuanzhiyinBtn = (Button)findViewById(R.id.tuanzhiyin_menu);
        tuanzhiyinBtn.setOnClickListener(this);
        tuanzhiyinBtn.getCompoundDrawables()[0].setAlpha(255);
        tuanzhiyinBtn.setTextColor(Color.argb(255, 255, 255, 255));

        takePhotoBtn = (Button)findViewById(R.id.xiangji_menu);
        takePhotoBtn.setOnClickListener(this);

        pickPhotoBtn = (Button)findViewById(R.id.xiangce_menu);
        pickPhotoBtn.setOnClickListener(this);

        cancelBtn = (ImageView)findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this);
        // The main entry first shows the type choice with the upload panel hidden. The order entry
        // already carries an order id, so it goes straight to the upload panel.
        if (requestType == REQUEST_SOURCE_MAIN) {
            shejiBtn.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.GONE);
        }else if (requestType == REQUEST_SOURCE_ORDER) {
            orderId = getIntent().getStringExtra("orderId");
            uiForAfterSelectOrder();

        }
    }

    /**
     * 提交订单选择订单之后的UI
     */
    private void uiForAfterSelectOrder() {
        // Hides the type choice and its divider lines but keeps the two type buttons INVISIBLE, so
        // the layout does not shift.
        shejiBtn.setVisibility(View.GONE);
        maijiaxiuBtn.setVisibility(View.INVISIBLE);
        tuanzhiyinBtn.setVisibility(View.INVISIBLE);
        dialogLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.shejitu_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.maijiaxiu_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.tuanzhiyin_line).setVisibility(View.INVISIBLE);
        //进行到这一步，只可能是提交订单
        currentType = 2;
    }

    /**
     * 按钮监听
     * @param v
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.shejitu_menu:
                // Set before the asynchronous designer check; on success this activity finishes,
                // so the value is not used here.
                currentType = 1;
                //设计图上传属于设计师功能，需要先验证是否为设计师
                onUploadDesign();
                break;

            case R.id.xiangce_menu:
                pickPhoto();
                break;

            case R.id.xiangji_menu:
                takePhoto();
                break;

            case R.id.maijiaxiu_menu:
                currentType = 2;
                // The picked order comes back through REQ_SELECT_ORDER in onActivityResult.
                startActivityForResult(new Intent(this, ListOrderActivity.class), REQ_SELECT_ORDER);
                break;
            case R.id.tuanzhiyin_menu:
                // The third flow stays on this screen: the other buttons are dimmed and the upload
                // panel is shown.
                disableOtherButton();
                currentType = 3;
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    private void onUploadDesign() {
        // The progress dialog opens on the UI thread, isDesigner runs off the main thread, and the
        // dialog is dismissed before the result is acted on.
        AsyncTaskExecutor.executeTask(new AsyncTask<Void, Void, Boolean>() {
            private Dialog progressDialog = null;
            @Override
            protected void onPreExecute() {
                progressDialog = DialogHelper.generateProgressDialog(SelectPicActivity.this);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return UserInfoManager.isDesigner();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                progressDialog.dismiss();
                if (result) {
                    Intent designIntent = new Intent(SelectPicActivity.this, DesignUploadActivity.class);
                    startActivity(designIntent);
                    // Finishing means Back from the design upload screen does not return to this
                    // chooser.
                    finish();
                } else {
                    Toast.makeText(SelectPicActivity.this, R.string.designer_permission_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into file, so the result is read from
        // that file and not from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
    }

    /**
     * 选取本地图像
     */
    private void pickPhoto() {
        FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach the activity, so tapping empty space
        // closes the screen like a dialog.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave all state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
                Uri uri = null;
                // The picked content Uri is resolved to a file path so that Uri.fromFile(file)
                // later points at the real image. With no data, file stays as pic.png.
                if (data != null) {
                    uri = data.getData();
                    String patch = FileUtil.getPath(this, uri);
                    Log.d(TAG, "pick patch: " + patch);
                    file = new File(patch);
                }
                if (uri == null) {
                    uri = Uri.fromFile(file);
                }
                // The order flow uploads the image as picked. Other flows first crop it into
                // cropUri, and the crop result comes back as CORP_PIC.
                if (requestType == REQUEST_SOURCE_ORDER) {
                    getUpToken();
                } else {
                    BitmapUtil.cropImage(this, uri, cropUri, CORP_PIC);
                }

            } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
                Uri uri = Uri.fromFile(file);
                if (requestType == REQUEST_SOURCE_ORDER) {
                    getUpToken();
                } else {
                    BitmapUtil.cropImage(this, uri, cropUri, CORP_PIC);
                }
            } else if (requestCode == CORP_PIC) {
                // The cropped image is now at cropUri, which the handler sends unless the flow is
                // ORDER.
                getUpToken();
            } else if (requestCode == REQ_SELECT_ORDER) {
                //选择订单号成功
                orderId = data.getStringExtra("orderId");
                uiForAfterSelectOrder();
                // Set after the UI switch, so the next camera or gallery result takes the no-crop
                // branch above.
                requestType = REQUEST_SOURCE_ORDER;
            }
        }
    }

    /**
     * Asks the server for an upload token. On success the token is stored and GET_TOKEN is posted
     * to mHandler, which opens the next screen. On failure only a toast is shown and the user
     * stays here.
     */
    private void getUpToken() {

        HttpUtil.get(this).getUpToken(this, new NetCallBack<String, String>() {
            @Override
            public void onSuccess(String s) {
                token = s;
                mHandler.sendEmptyMessage(GET_TOKEN);
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so its
     * messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TOKEN:
                    Intent intent = new Intent(context, ShowDesignPicActivity.class);
                    // For example, a gallery pick from the order screen sends the picked file,
                    // while a cropped design image sends crop.png.
                    intent.setData(requestType == REQUEST_SOURCE_ORDER ? Uri.fromFile(file) : cropUri);
                    intent.putExtra(KEY_OPERATION, currentType);
                    intent.putExtra(KEY_TOKEN, token);
                    // Null unless an order was chosen, either in the intent or through
                    // REQ_SELECT_ORDER.
                    intent.putExtra("orderId", orderId);
                    // This screen stays open; it closes later through onCreateOrderSuccess.
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 禁止买家秀和团致音按钮的点击
     */
    private void disableOtherButton() {
        shejiBtn.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        maijiaxiuBtn.setEnabled(false);
        // 76 of 255 is about 30% opacity, applied to both the icon and the text so that the
        // disabled buttons look faded.
        maijiaxiuBtn.getCompoundDrawables()[0].setAlpha(76);
        maijiaxiuBtn.setTextColor(Color.argb(76, 255, 255, 255));

        tuanzhiyinBtn.setEnabled(false);
        tuanzhiyinBtn.getCompoundDrawables()[0].setAlpha(76);
        tuanzhiyinBtn.setTextColor(Color.argb(76, 255, 255, 255));
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void onCreateOrderSuccess() {
        // Closes this chooser once OrderManager reports that an order was created.
        finish();
    }
}

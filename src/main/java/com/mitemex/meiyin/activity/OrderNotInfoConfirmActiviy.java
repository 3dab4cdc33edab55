/*
 * Shows an unpaid order for confirmation, lets the user pick Alipay or WeChat and a shipping
 * address, and starts the payment. onInitViews relies on extraData already read from the "data"
 * extra in onInit, using it for the order fragment, the total and both payment strings. The
 * receiver block is first filled from the server's saved address by getAddress, then replaced by
 * whatever ShippingAddressActivity returns with result 1000. A successful Alipay payment returns
 * result 1000 at once, while a launched WeChat payment only sets refresh, so that leaving the
 * screen later returns 1000.
 */
package com.mitemex.meiyin.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.MyRecvAddress;
import com.mitemex.meiyin.beans.response.OrderNotPay;
import com.mitemex.meiyin.fragment.FragmentOrderNotInfoConfirm;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.DialogItem;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.pay.IPayCallback;
import com.mitemex.pay.PayUtils;

import org.apache.commons.lang.StringEscapeUtils;

public class OrderNotInfoConfirmActiviy extends BaseActivity {
    private HeaderTitle cvHeaderTitle;
    /**
     * Unpaid order from the "data" extra; supplies the total, the Alipay string and the WeChat
     * string, and is handed to the order fragment.
     */
    private OrderNotPay extraData;
    private EditText invNum;
    private RelativeLayout layer, layer_2;
    private LinearLayout layer_1;
    private TextView txtPrice, submitAc, totalPrice, payText, txtColor, txtSize, txtSex, txtUserName, txtPhone, txtAddress, txtGoodDesc, txtCount;
    private ImageView imgShow;

    /**
     * 1: 微信 0:支付宝
     */
    private String payType = "0";
    /**
     * Set only when a WeChat payment was launched; both the header back button and the back key
     * then return result 1000 instead of finishing plainly.
     */
    private boolean refresh = false;

    @Override
    protected void onInit() {
        super.onInit();
        extraData = (OrderNotPay) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        payText = find(R.id.payStr);

        layer = find(R.id.layer);
        // The payment row opens a two-item chooser; a chosen label updates payType and the shown
        // text together, and any other result leaves both unchanged.
        layer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogItem.show(OrderNotInfoConfirmActiviy.this, "支付方式", new String[]{"支付宝", "微信"}, new
                        DialogItem.DialogItemClickListener() {
                            @Override
                            public void confirm(String result) {
                                if (result.equals("支付宝")) {
                                    payType = "0";
                                    payText.setText("支付宝");
                                } else if (result.equals("微信")) {
                                    payType = "1";
                                    payText.setText("微信");
                                }
                            }
                        });

            }
        });


        txtUserName = find(R.id.txtUserName);//收货人
        txtPhone = find(R.id.txtPhone);//手机
        txtAddress = find(R.id.txtAddress);//地址
        imgShow = find(R.id.imgShow);

        txtGoodDesc = find(R.id.txtGoodDesc);
        totalPrice = find(R.id.totalPrice);//合计金额
        txtColor = find(R.id.txtColor);//颜色
        txtSize = find(R.id.txtSize);//尺码
        txtSex = find(R.id.txtSex);//性别
        txtPrice = find(R.id.txtPrice);//单价
        submitAc = find(R.id.submitOrder);//提交
        txtCount = find(R.id.text_count);

        cvHeaderTitle = find(R.id.cvHeaderTitle);
        invNum = find(R.id.inviteNumber);

        layer_1 = (LinearLayout) findViewById(R.id.layer_1);
        layer_2 = (RelativeLayout) findViewById(R.id.layer_2);
        // Starts the address editor with flag true, so a save there returns the address with
        // result 1000 instead of only showing a toast.
        layer_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //选择收货地址
                Intent intent = new Intent(OrderNotInfoConfirmActiviy.this, ShippingAddressActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 100);

            }
        });

        // If creating or adding the fragment throws, the exception is printed and the fixed ￥5
        // unit price is not shown, but the rest of setup continues.
        try {
            FragmentOrderNotInfoConfirm fragment = FragmentOrderNotInfoConfirm.newInstance(extraData);
            getSupportFragmentManager().beginTransaction().add(R.id.rlDataContainer, fragment).commit();

            bindData(txtPrice, "￥5");
        } catch (Exception e) {
            e.printStackTrace();
        }

        getAddress();

        // The total adds 5 to the order total, matching the ￥5 above; an order total of 120 shows
        // 金额：￥125. extraData must be set here because this line is outside the try.
        int _totalPrice = extraData.getTotalPrice() + 5;
        bindData(totalPrice, "金额：￥" + _totalPrice);
        submitAc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("0".equals(payType)) {
                    PayUtils.get(OrderNotInfoConfirmActiviy.this).alipayOfUrl(StringEscapeUtils.unescapeJava
                            (extraData.getAlipayInfo()), new IPayCallback() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent();
                            setResult(1000, intent);
                            finish();
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    String weixInfo = extraData.getWeixInfo();
                    // The WeChat string must be present and must not be the literal text "null".
                    if (weixInfo != null && !"".equals(weixInfo) && !"null".equals(weixInfo)) {
                        String[] params = weixInfo.split("&");
                        // Fields are taken by position, not by key: exactly seven &-separated
                        // parts in the order appid, noncestr, package, partnerid, prepayid,
                        // timestamp, sign. For "appid=a&noncestr=b&..." params[0] is "appid=a" and
                        // becomes "a"; any other count shows the error toast.
                        if (params != null && params.length == 7) {
                            String appid = params[0].replace("appid=", "");
                            String noncestr = params[1].replace("noncestr=", "");
                            String packageVal = params[2].replace("package=", "");
                            String partnerid = params[3].replace("partnerid=", "");
                            String prepayid = params[4].replace("prepayid=", "");
                            String timestamp = params[5].replace("timestamp=", "");
                            String sign = params[6].replace("sign=", "");

                            boolean isPay = PayUtils.get(OrderNotInfoConfirmActiviy.this).wxpayByServer(appid,
                                    noncestr, packageVal, partnerid, prepayid, timestamp, sign);
                            // True means the WeChat payment was started, not that it completed;
                            // refresh only changes what the back handlers report.
                            if (isPay) {
                                refresh = true;
                            } else {
                                Toast.makeText(getApplicationContext(), "对不起，您的设备不支持微信支付", Toast
                                        .LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器返回微信信息错误，请检查！", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "服务器没有返回微信信息，请检查！", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Loads the saved address from the server and fills the receiver block; region names come from
     * the local address database by code, and an empty or unknown code leaves that name empty.
     */
    private void getAddress() {
        HttpServerApi.getRecvAddress(this, new SubAsyncHttpResponseHandler<MyRecvAddress, Void>(this) {
            @Override
            public Class<MyRecvAddress> onResponseEntity() {
                return MyRecvAddress.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(MyRecvAddress myRecvAddress, Void aVoid) {
                String province = "";
                String city = "";
                String country = "";

                if (myRecvAddress != null) {
                    if (!TextUtils.isEmpty(myRecvAddress.getProvinceCode())) {
                        String provinceCode = myRecvAddress.getProvinceCode();
                        province = AddressDBManager.queryProvince(OrderNotInfoConfirmActiviy.this, provinceCode) ==
                                null ? "" : AddressDBManager.queryProvince(OrderNotInfoConfirmActiviy.this,
                                provinceCode).getName();
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getCityCode())) {
                        String cityCode = myRecvAddress.getCityCode();
                        city = AddressDBManager.queryCity(OrderNotInfoConfirmActiviy.this, cityCode) == null ? ""
                                : AddressDBManager.queryCity(OrderNotInfoConfirmActiviy.this, cityCode).getName();
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getRegionCode())) {
                        String regionCode = myRecvAddress.getRegionCode();
                        country = AddressDBManager.queryCountry(OrderNotInfoConfirmActiviy.this, regionCode) == null
                                ? "" : AddressDBManager.queryCountry(OrderNotInfoConfirmActiviy.this, regionCode)
                                .getName();
                    }

                    String pcc = "";
                    // The region prefix is used only when all three names resolved; otherwise the
                    // street follows a lone space. Province X, city Y, county Z and street S give
                    // "X Y Z S".
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                        pcc = province + " " + city + " " + country;
                    }

                    bindData(txtUserName, TextUtils.isEmpty(myRecvAddress.getReceiver()) ? "" : myRecvAddress
                            .getReceiver());
                    bindData(txtPhone, TextUtils.isEmpty(myRecvAddress.getMobile()) ? "" : myRecvAddress.getMobile());
                    String address = myRecvAddress.getAddress();
                    bindData(txtAddress, pcc + " " + address);

                }
            }

        });
    }

    /**
     * Any exception from setting the text, including one from a null view, is printed and not
     * rethrown.
     */
    private void bindData(TextView textView, String value) {
        try {
            textView.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_order_info_confirm);
    }

    @Override
    public void onCustomLeftClick() {
        // Same exit rule as the back key: result 1000 only when refresh is set, otherwise a plain
        // finish.
        if (refresh) {
            Intent intent = new Intent();
            setResult(1000, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCustomRightClick() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and every key, back included, returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (refresh) {
                Intent intent = new Intent();
                setResult(1000, intent);
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1000 comes from ShippingAddressActivity after a save; the request code 100 is not
        // checked. Its address extra already holds region names and street, so it replaces the
        // whole address line.
        if (resultCode == 1000) {
            txtUserName.setText(data.getStringExtra("receiver"));
            txtAddress.setText(data.getStringExtra("address").toString());
            txtPhone.setText(data.getStringExtra("mobile").toString());
        }
    }
}

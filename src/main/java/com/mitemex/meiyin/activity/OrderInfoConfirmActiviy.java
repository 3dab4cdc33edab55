/*
 * Shows an order confirmation screen for the OrderPay passed in the launching Intent. A fragment
 * renders the item details, a server call fills in the receiver name, phone and address, and a
 * dialog lets the user choose Alipay or WeChat. On submit, a single detail is sent as flat
 * parameters through createOrder, while any other count is serialized into a JSON list of
 * OdConditionVo under "odsStr" and sent through createMulOrder. The returned MyOrderModel then
 * drives either the Alipay URL flow or a WeChat call built from a seven-field query string.
 * onInitViews reads extraData, which onInit sets, so onInit has to run first; a new address comes
 * back from ShippingAddressActivity through onActivityResult.
 */
package com.mitemex.meiyin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norvotra.meiyin.R;
import com.loopj.android.http.RequestParams;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.MyRecvAddress;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.fragment.FragmentOrderInfoConfirm;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.model.OdConditionVo;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.meiyin.utils.AddressDBManager;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.DialogItem;
import com.mitemex.meiyin.widget.HeaderTitle;
import com.mitemex.pay.IPayCallback;
import com.mitemex.pay.PayUtils;

import java.util.ArrayList;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 订单信息确认页面.
 *
 */
public class OrderInfoConfirmActiviy extends BaseActivity {

    //order Pay
    private OrderPay extraData;

    //UI 组件
    private TextView txtUserName;
    private TextView txtPhone;
    private TextView txtAddress;
    private ImageView imgShow;
    private TextView txtGoodDesc;
    private TextView payText;//显示支付方式
    private TextView txtColor;
    private TextView txtSize;
    private TextView txtSex;
    private TextView txtPrice;
    private TextView submitAc;
    private TextView txtCount;
    private TextView totalPrice;
    private HeaderTitle cvHeaderTitle;

    //支付方式布局控件
    private RelativeLayout layer;

    /**
     * "2" marks a launch through the result-awaiting entrance; only then are ids read, and after a
     * successful payment they are handed back with result code 1000.
     */
    private String type = "";
    /**
     * Passed through from the caller unchanged and returned under the "ids" extra; it stays ""
     * unless type is "2".
     */
    private String ids = "";
    /**
     * Rebuilt from scratch on every submit that takes the multi-item branch.
     */
    private ArrayList<OdConditionVo> list;
    /**
     * Holds the JSON text of list from the latest multi-item submit; it is sent as the "odsStr"
     * parameter.
     */
    private String jsonString = "";

    private EditText invNum;                //邀请码

    private MyOrderModel order;
    /**
     * "0" means Alipay and "1" means WeChat; only the payment dialog changes it, and any value
     * other than "0" takes the WeChat branch after the order is created.
     */
    private String payType = "0";           //默认支付方式为支付宝

    /**
     * Both address rows below open the same address picker, so tapping either one has the same
     * effect.
     */
    private LinearLayout layer_1;
    private RelativeLayout layer_2;

    /**
     * 跳转到订单信息确认页面
     */
    public static void entrance(final Context ctx, OrderPay data, String type) {
        // A null data starts nothing, because the screen needs the order details to build its
        // views and its request.
        if (data != null) {
            Intent intent = new Intent(ctx, OrderInfoConfirmActiviy.class);
            intent.putExtra("data", data);
            intent.putExtra("type", type);
            ctx.startActivity(intent);
        }
    }

    /**
     * 跳转到订单信息确认页面，并等待返回结果
     */
    public static void entrance(final Context ctx, Activity activity, OrderPay data, String type, String ids) {
        // Unlike the other overload, there is no null check here; the caller receives result code
        // 1000 with the ids extra for request code 100 once payment succeeds.
        Intent intent = new Intent(ctx, OrderInfoConfirmActiviy.class);
        intent.putExtra("data", data);
        intent.putExtra("type", type);
        intent.putExtra("ids", ids);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // onInitViews dereferences extraData for the fragment, the total price and the submit
        // logic.
        this.extraData = (OrderPay) getIntent().getSerializableExtra("data");
        this.type = getIntent().getStringExtra("type");
        // ids is read only for type "2", because only that type returns them to the caller.
        if ("2".equals(type)) {
            this.ids = getIntent().getStringExtra("ids");
        }
    }

    @Override
    protected void onRegisterListeners() {
        //监听头布局上的点击事件
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        // Tapping the payment row opens a two-item dialog; the chosen label updates both payType
        // and the visible text.
        this.payText = find(R.id.payStr);
        this.layer = find(R.id.layer);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogItem.show(OrderInfoConfirmActiviy.this, "支付方式", new String[]{"支付宝", "微信"}, new DialogItem.DialogItemClickListener() {
                    @Override
                    public void confirm(String result) {
                        // The result is matched against the exact labels; any other value leaves
                        // payType and the label unchanged.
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
        this.txtUserName = find(R.id.txtUserName);
        this.txtPhone = find(R.id.txtPhone);
        this.txtAddress = find(R.id.txtAddress);
        this.imgShow = find(R.id.imgShow);
        this.txtGoodDesc = find(R.id.txtGoodDesc);
        this.totalPrice = find(R.id.totalPrice);
        this.txtColor = find(R.id.txtColor);
        this.txtSize = find(R.id.txtSize);
        this.txtSex = find(R.id.txtSex);
        this.txtPrice = find(R.id.txtPrice);
        this.submitAc = find(R.id.submitOrder);
        this.txtCount = find(R.id.text_count);
        this.cvHeaderTitle = find(R.id.cvHeaderTitle);
        this.invNum = find(R.id.inviteNumber);//邀请码
        this.layer_1 = (LinearLayout) findViewById(R.id.layer_1);
        this.layer_2 = (RelativeLayout) findViewById(R.id.layer_2);

        layer_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoConfirmActiviy.this, ShippingAddressActivity.class);
                // The flag extra is set to true for the picker; its reply is handled in
                // onActivityResult, which only acts on result code 1000.
                intent.putExtra("flag", true);
                startActivityForResult(intent, 100);
            }
        });

        layer_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInfoConfirmActiviy.this, ShippingAddressActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 100);
            }
        });

        // The fragment is created from extraData and added to rlDataContainer, and the fixed fee
        // of 5 is shown; an exception here is only logged, and setup goes on.
        try {
            FragmentOrderInfoConfirm fragment = FragmentOrderInfoConfirm.newInstance(this.extraData);
            getSupportFragmentManager().beginTransaction().add(R.id.rlDataContainer, fragment).commit();
            this.bindData(txtPrice, "￥5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取收货地址信息
        getAddress();

        // The total is an int equal to extraData.getTotalPrice() plus the same fixed fee of 5; for
        // example, 120 is shown as "金额：￥125".
        int _totalPrice = this.extraData.getTotalPrice() + 5;
        this.bindData(totalPrice, "金额：￥" + _totalPrice);
        submitAc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address, phone and name are read from the TextViews at click time, so they
                // reflect either the server's address or the one picked in
                // ShippingAddressActivity.
                RequestParams params = new RequestParams();
                //收货地址
                String address = txtAddress.getText().toString();
                String phone = txtPhone.getText().toString();
                String name = txtUserName.getText().toString();
                String iNum = invNum.getText().toString();
                // Exactly one detail uses flat parameters; zero or several details go to the else
                // branch, where zero details yield an empty JSON array.
                if (extraData.getDetails().size() == 1) {
                    //订单信息
                    OrderPayDetail detail = extraData.getDetails().get(0);
                    String sex = detail.getGender();
                    String size = detail.getSize();
                    String color = detail.getColor();
                    String count = detail.getCount() + "";
                    String dgId = detail.getId() + "";
                    String dUrl = detail.getdUrl();
                    params.put("gd", sex);
                    params.put("sz", size);
                    params.put("cl", color);
                    params.put("cnt", count);
                    params.put("dgId", dgId);
                    params.put("add", address);
                    params.put("ptcd", "215600");
                    params.put("m", phone);
                    params.put("nm", name);
                    params.put("dUrl", dUrl);
                    //邀请码
                    params.put("inviteNumber", iNum);

                    params.put("appIp", "192.168.0.1");

                    // createOrder sends the flat parameters; only onSuccess acts, and a failure
                    // leaves the screen as it is.
                    HttpUtil.get(OrderInfoConfirmActiviy.this).createOrder(params, OrderInfoConfirmActiviy.this, new NetCallBack<MyOrderModel,
                            String>() {
                        @Override
                        public void onSuccess(MyOrderModel result) {
                            //跳到支付宝支付
                            if ("0".equals(payType)) {
                                // The Alipay string is passed through unescapeJava first, which
                                // turns backslash escape sequences in the server text back into
                                // plain characters before alipayOfUrl uses it.
                                PayUtils.get(OrderInfoConfirmActiviy.this).alipayOfUrl(StringEscapeUtils.unescapeJava(result.getAlipayInfo()), new IPayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // With type "2", the caller gets result code 1000 and the
                                        // ids before this screen closes; any other type just
                                        // closes.
                                        if ("2".equals(type)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("ids", ids);
                                            setResult(1000, intent);
                                            finish();
                                        }else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }else {//微信支付
                                //从服务器返回结果中获取微信支付信息
                                String weixinInfo = result.getWeixInfo();
                                // A missing WeChat string, an empty one and the literal text
                                // "null" are all treated the same way and produce the "no WeChat
                                // info" toast.
                                if (weixinInfo != null && !"".equals(weixinInfo) && !"null".equals(weixinInfo)) {
                                    //appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&sign=%s
                                    String[] strs = weixinInfo.split("&");
                                    // A value that itself contains "&" changes the part count and
                                    // ends in the error toast below.
                                    if (strs != null && strs.length == 7) {
                                        String appid = strs[0].replace("appid=", "");
                                        String noncestr = strs[1].replace("noncestr=", "");
                                        String packages = strs[2].replace("package=", "");
                                        String partnerid = strs[3].replace("partnerid=", "");
                                        String prepayid = strs[4].replace("prepayid=", "");
                                        String timestamp = strs[5].replace("timestamp=", "");
                                        String sign = strs[6].replace("sign=", "");
                                        //进行微信调启支付
                                        boolean isPay = PayUtils.get(OrderInfoConfirmActiviy.this).wxpayByServer(
                                                appid,
                                                noncestr,
                                                packages,
                                                partnerid,
                                                prepayid,
                                                timestamp,
                                                sign
                                        );
                                        //  提示是否支持微信支付
                                        if (isPay) {
                                            // This runs when wxpayByServer returns true, so the
                                            // screen closes as soon as the WeChat call starts,
                                            // without a separate payment callback like the Alipay
                                            // path.
                                            if ("2".equals(type)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("ids", ids);
                                                setResult(1000, intent);
                                                finish();
                                            }else {
                                                finish();
                                            }
                                        } else {
                                            // wxpayByServer returned false, so the order exists
                                            // but no payment was started; the screen stays open.
                                            Toast.makeText(getApplicationContext(), "对不起，您的设备不支持微信支付", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // The WeChat string was present but did not split into
                                        // exactly seven parts.
                                        Toast.makeText(getApplicationContext(), "服务器返回微信信息错误，请检查！", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "服务器没有返回微信信息，请检查！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }

                    });
                } else {
                    //订单信息
                    list = new ArrayList<OdConditionVo>();
                    // Each detail becomes one OdConditionVo carrying its own gender, size, color,
                    // count, id and image URL, plus the same address, name, phone and invite code.
                    int size = extraData.getDetails().size();
                    for (int i = 0; i < size; i++) {
                        OrderPayDetail detail = extraData.getDetails().get(i);
                        String sex = detail.getGender();
                        String size1 = detail.getSize();
                        String color = detail.getColor();
                        // The count stays an int here, while the single-item path sends it as a
                        // string.
                        int count1 = detail.getCount();
                        String dgId1 = detail.getId() + "";
                        String dUrl1 = detail.getdUrl();
                        OdConditionVo odConditionVo = new OdConditionVo();
                        odConditionVo.setdUrl(dUrl1);
                        odConditionVo.setGd(sex);
                        odConditionVo.setAdd(address);
                        odConditionVo.setPtcd("215600");
                        odConditionVo.setDgId(dgId1);
                        odConditionVo.setSz(size1);
                        odConditionVo.setCl(color);
                        odConditionVo.setCnt(count1);
                        odConditionVo.setInviteNumber(iNum);

                        odConditionVo.setNm(name);
                        odConditionVo.setM(phone);
                        odConditionVo.setAppIp("192.168.0.1");
                        list.add(odConditionVo);
                    }
                    // fastjson serializes the whole list into one JSON array string, so the server
                    // receives every item in a single parameter.
                    jsonString = JSON.toJSONString(list);
                    params.put("odsStr", jsonString);
                    // The multi-item response is handled exactly like the single-item one: Alipay
                    // by URL, or WeChat from the seven-field string.
                    HttpUtil.get(OrderInfoConfirmActiviy.this).createMulOrder(params, OrderInfoConfirmActiviy.this, new NetCallBack<MyOrderModel, String>() {
                        @Override
                        public void onSuccess(MyOrderModel result) {
                            // payType is read when the response arrives, not when the request is
                            // sent, so a dialog choice made in between takes effect.
                            if ("0".equals(payType)) {
                                PayUtils.get(OrderInfoConfirmActiviy.this).alipayOfUrl(StringEscapeUtils.unescapeJava(result.getAlipayInfo()), new IPayCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if ("2".equals(type)) {
                                            Intent intent = new Intent();
                                            intent.putExtra("ids", ids);
                                            setResult(1000, intent);
                                            finish();
                                        }else {
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }else {//微信支付
                                //从服务器返回结果中获取微信支付信息
                                String weixinInfo = result.getWeixInfo();
                                if (weixinInfo != null && !"".equals(weixinInfo) && !"null".equals(weixinInfo)) {
                                    //appid=%s&noncestr=%s&package=%s&partnerid=%s&prepayid=%s&timestamp=%s&sign=%s
                                    String[] strs = weixinInfo.split("&");
                                    // The same exact-seven-part rule applies as in the single-item
                                    // path.
                                    if (strs != null && strs.length == 7) {
                                        String appid = strs[0].replace("appid=", "");
                                        String noncestr = strs[1].replace("noncestr=", "");
                                        String packages = strs[2].replace("package=", "");
                                        String partnerid = strs[3].replace("partnerid=", "");
                                        String prepayid = strs[4].replace("prepayid=", "");
                                        String timestamp = strs[5].replace("timestamp=", "");
                                        String sign = strs[6].replace("sign=", "");
                                        //进行微信调启支付
                                        boolean isPay = PayUtils.get(OrderInfoConfirmActiviy.this).wxpayByServer(
                                                appid,
                                                noncestr,
                                                packages,
                                                partnerid,
                                                prepayid,
                                                timestamp,
                                                sign
                                        );
                                        //  提示是否支持微信支付
                                        if (isPay) {
                                            // As in the single-item path, the caller's result and
                                            // screen close follow directly from wxpayByServer
                                            // returning true.
                                            if ("2".equals(type)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("ids", ids);
                                                setResult(1000, intent);
                                                finish();
                                            }else {
                                                finish();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "对不起，您的设备不支持微信支付", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "服务器返回微信信息错误，请检查！", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(), "服务器没有返回微信信息，请检查！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the saved receiving address, resolves its province, city and region codes to names
     * through AddressDBManager, and writes name, phone and full address into the header fields.
     */
    private void getAddress() {
        HttpServerApi.getRecvAddress(this, new SubAsyncHttpResponseHandler<MyRecvAddress, Void>(OrderInfoConfirmActiviy.this) {
            @Override
            public void onSuccess(MyRecvAddress myRecvAddress, Void aVoid) {
                // Each name starts as "" and stays "" when its code is empty or its lookup returns
                // null.
                String province = "";
                String city = "";
                String country = "";
                if (myRecvAddress != null) {
                    if (!TextUtils.isEmpty(myRecvAddress.getProvinceCode())) {
                        String provinceCode = myRecvAddress.getProvinceCode();
                        // The lookup runs twice, once for the null check and once to read the
                        // name; the city and region lookups below follow the same pattern.
                        if (AddressDBManager.queryProvince(OrderInfoConfirmActiviy.this,provinceCode) == null) {
                            province = "";
                        } else {
                            province = AddressDBManager.queryProvince(OrderInfoConfirmActiviy.this,provinceCode).getName();//查询省的名字
                        }
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getCityCode())) {
                        String cityCode = myRecvAddress.getCityCode();
                        if(AddressDBManager.queryCity(OrderInfoConfirmActiviy.this,cityCode) == null){
                            city = "";
                        } else {
                            city = AddressDBManager.queryCity(OrderInfoConfirmActiviy.this,cityCode).getName();//查询市的名字
                        }
                    }
                    if (!TextUtils.isEmpty(myRecvAddress.getRegionCode())) {
                        String regionCode = myRecvAddress.getRegionCode();
                        if(AddressDBManager.queryCountry(OrderInfoConfirmActiviy.this,regionCode) == null){
                            country = "";
                        } else {
                            country = AddressDBManager.queryCountry(OrderInfoConfirmActiviy.this,regionCode).getName();//查询区县的名字
                        }
                    }
                    String pcc = "";
                    // The region prefix is used only when all three names resolved; e.g. province
                    // P, city C and region "" give pcc "", so the address shows as " " plus the
                    // street.
                    if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
                        pcc = "";
                    } else {
                        pcc = province + " " + city + " " + country;
                    }

                    // Empty receiver and mobile values show as "" rather than being left unset.
                    bindData(txtUserName, TextUtils.isEmpty(myRecvAddress.getReceiver()) ? "" : myRecvAddress.getReceiver());//收件人

                    bindData(txtPhone, TextUtils.isEmpty(myRecvAddress.getMobile()) ? "" : myRecvAddress.getMobile());//手机号码
                    String address = myRecvAddress.getAddress();
                    bindData(txtAddress, pcc + " " + address);//收货地址
                }
            }

            @Override
            public Class<MyRecvAddress> onResponseEntity() {
                // The response is parsed as a single MyRecvAddress object; Void below marks that
                // no list part is expected.
                return MyRecvAddress.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    /**
     * Any exception from setText is logged and swallowed, so a failed binding never stops setup.
     */
    private void bindData(TextView textView, String data) {
        try {
            textView.setText(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void setLayoutView() {
        // Provides the layout whose view ids onInitViews looks up.
        setContentView(R.layout.activity_order_info_confirm);
    }

    @Override
    public void onCustomLeftClick() {
        // The left header button closes the screen without setting a result, so a caller waiting
        // for a result gets none of the ids.
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1000 is acted on, whatever the request code; the picker's receiver,
        // address and mobile extras replace the shown values that submit later reads.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            txtUserName.setText(data.getStringExtra("receiver"));
            txtAddress.setText(data.getStringExtra("address").toString());
            txtPhone.setText(data.getStringExtra("mobile").toString());
        }
    }
}

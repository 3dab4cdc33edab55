/*
 * Shows one order's details: onCreate reads the order id and the EXTRA_FROM_TUANZHIYIN flag from
 * the Intent, initUi sets up the title bar and list header, and setupData fetches the order
 * asynchronously. On success bindData fills the header fields and hands the order's line items to
 * DetailAdapter, which draws one list row per item. When the order status is 1, the right title
 * button becomes a pay button that starts an Alipay payment. Both the back button and a successful
 * payment go through closeUi, which reopens ListOrderActivity when the flag was set.
 */
package com.mitemex.meiyin.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyOrderDetailModel;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.meiyin.utils.DateTimeUtils;
import com.mitemex.meiyin.utils.OrderStatusHelper;
import com.mitemex.meiyin.utils.Utils;
import com.mitemex.pay.IPayCallback;
import com.mitemex.pay.PayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends Activity {

    /** 订单ID */
    public static final String EXTRA_ID = "extra_id";

    /** 是否来自团支印 */
    public static final String EXTRA_FROM_TUANZHIYIN = "extra_from_tuanzhiyin";

    private AQuery aQuery;
    /**
     * Set from EXTRA_FROM_TUANZHIYIN and read in closeUi to decide whether to reopen the order
     * list or just finish.
     */
    private boolean isFromZhiYin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        aQuery = new AQuery(this);
        isFromZhiYin = getIntent().getBooleanExtra(EXTRA_FROM_TUANZHIYIN, false);
        initUi();
    }

    /**
     * 初始化界面
     */
    private void initUi() {
        aQuery.find(R.id.title).text(R.string.order_detail);
        // Stays hidden until bindData gets an order with status 1 and turns it into the pay
        // button.
        aQuery.find(R.id.right).invisible();
        aQuery.find(R.id.left).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeUi();
            }
        });
        // The header is inflated without a parent and added to the ListView before bindData calls
        // setAdapter; on older Android versions adding a header after the adapter is set throws.
        View dv = LayoutInflater.from(this).inflate(R.layout.order_detail_head, null);
        aQuery.find(R.id.listView).getListView().addHeaderView(dv);
        // A missing extra yields -1, which is still sent as the id; no local check is made.
        setupData(getIntent().getLongExtra(EXTRA_ID, -1));
    }

    /**
     * Opening ListOrderActivity before finishing means leaving this page lands on the order list
     * rather than on the screen that launched it.
     */
    private void closeUi() {
        if(isFromZhiYin){
            Intent intent = new Intent(this,ListOrderActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }

    }

    /**
     * 查询数据
     */
    private void setupData(long id) {
        // The request is asynchronous, so the views keep their layout text until onSuccess calls
        // bindData; on failure only a toast is shown.
        HttpUtil.get(this).getOrderById(id, this, new NetCallBack<MyOrderModel, String>() {
            @Override
            public void onSuccess(MyOrderModel object) {
                bindData(object);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(getApplicationContext(), R.string.order_detail_request_failed,
                               Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 绑定数据
     */
    private void bindData(final MyOrderModel model) {
        aQuery.find(R.id.receiver_value).text(model.getReceiver());
        aQuery.find(R.id.phone_value).text(model.getMobile());
        aQuery.find(R.id.address_value).text(model.getAddress());
        aQuery.find(R.id.final_price).text(getString(R.string.price_format, model.getFinalPrice()));
        // Status 1 is the only one that gets the red status colour and the pay button; the model
        // is final so the click listener can read its Alipay info later.
        if (model.getOrderStatus() == 1) {
            aQuery.find(R.id.status_value).textColor(getResources().getColor(R.color.red));
            aQuery.find(R.id.right).text(R.string.pay).visible();
            aQuery.find(R.id.right).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored Alipay string carries Java escape sequences such as
                    // backslash-quote or backslash-u codes, which are turned back into real
                    // characters before payment.
                    goToPay(StringEscapeUtils.unescapeJava(model.getAlipayInfo()));
                }
            });
        }
        // A non-positive time leaves the create-time view with its layout text.
        if (model.getCreateTime() > 0) {
            aQuery.find(R.id.create_time_value).text(
                    DateTimeUtils.getFormatDate(model.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        }
        aQuery.find(R.id.status_value).text(OrderStatusHelper.getStatus(model.getOrderStatus()));
        // An empty or null tracking number or company leaves that view unchanged.
        if (!TextUtils.isEmpty(model.getExpressNo())) {
            aQuery.find(R.id.tracking_num_value).text(model.getExpressNo());
        }
        if (!TextUtils.isEmpty(model.getExpressName())) {
            aQuery.find(R.id.tracking_company_value).text(model.getExpressName());
        }
        // The %d conversion requires getTotalPrice to return an integer type; unlike final_price,
        // this total is not formatted through R.string.price_format.
        aQuery.find(R.id.total_price).text(String.format("合计：￥%d",model.getTotalPrice()));

        // A new adapter is built on every bindData call, so a repeated fetch replaces the rows
        // rather than appending to them.
        DetailAdapter adapter = new DetailAdapter(this);
        adapter.addDatas(model.getDetails());
        aQuery.find(R.id.listView).getListView().setAdapter(adapter);
    }

    /**
     * 跳转到支付宝支付
     */
    private void goToPay(String alipayInfo) {
        // A null or empty payment string does nothing: no payment starts and no message is shown.
        if (!TextUtils.isEmpty(alipayInfo)) {
            PayUtils.get(this).alipayOfUrl(alipayInfo, new IPayCallback() {
                @Override
                public void onSuccess() {
                    // After a successful payment the page closes by the same route as the back
                    // button.
                    closeUi();
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }


    /*
     * 订单内容Adapter
     */
    class DetailAdapter extends ArrayAdapter<MyOrderDetailModel> {

        public DetailAdapter(Context context) {
            super(context, 0);
        }

        /**
         * Appends all given items and then refreshes the list once.
         */
        @TargetApi(11)
        public void addDatas(List<MyOrderDetailModel> datas) {
            // addAll exists only from API 11. Below that, items are added one at a time with
            // automatic notification off, so the list is not redrawn per item, and both branches
            // end with one notifyDataSetChanged.
            if (Utils.hasHoneycomb()) {
                addAll(datas);
            } else {
                setNotifyOnChange(false);
                for (MyOrderDetailModel data : datas) {
                    add(data);
                }
                setNotifyOnChange(true);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AQuery aq;
            // Recycled rows reuse the AQuery stored in the view's tag, so scrolling does not
            // inflate a new layout or create a new wrapper.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(
                        R.layout.goods_detail_item, null);
                aq = new AQuery(convertView);
                convertView.setTag(aq);
            } else {
                aq = (AQuery) convertView.getTag();
            }
            MyOrderDetailModel detail = getItem(position);
            aq.find(R.id.price).text(getString(R.string.price_format, detail.getTotalPrice()));
            aq.find(R.id.count_value).text(String.valueOf(detail.getCount()));
            // Joins gender, colour and size with single spaces: values a, b and c give "a b c",
            // and a null field prints as "null".
            aq.find(R.id.type_size).text(
                    String.format("%s %s %s", detail.getGender(), detail.getColor(), detail.getSize()));
            ImageLoader.getInstance().displayImage(detail.getdUrl(),
                                                   aq.find(R.id.goods_image).getImageView(),
                                                   MeiYinApplication.getDisplayImageOptions());
            return convertView;
        }
    }
}

/*
 * Lists withdrawal records by status under three tabs. Each tab's click calls getDetailList with
 * its type, which highlights that tab and grays the other two, then initDataList asks HttpUtil for
 * the records of that type. The list rows live in mDataSource, shared with the inner adapter, and
 * mType records the latest request so that only the newest answer changes the rows. The first
 * load, for type "0", skips the restyling and keeps the tab colors as the layout sets them.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.mycenter.model.MyInComePayEntity;
import com.mitemex.meiyin.utils.SharedPreferenceUtil;
import com.mitemex.meiyin.widget.HeaderTitle;

import java.util.ArrayList;
import java.util.List;

public class EarningsDetailActivity extends BaseActivity {

    /**
     * This one list instance is handed to MyAdapter, so the activity fills it and the adapter
     * reads it.
     */
    private List<MyInComePayEntity> mDataSource = new ArrayList<>();
    /**
     * 头部标题
     */
    private HeaderTitle cvHeaderTitle;
    /**
     * 数据ListView
     */
    private ListView listView;
    /**
     * ListView 适配器
     */
    private MyAdapter adapter;

    private RelativeLayout part0, part1, part2;
    /**
     * Each tab has a label and an underline view; getDetailList recolors both.
     */
    private TextView part0_text, part1_text, part2_text;
    private View part0_view, part1_view, part2_view;
    /**
     * The type last asked for; an answer for another type has come too late and is dropped.
     */
    private String mType;
    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        listView = find(R.id.list_view);
        adapter = new MyAdapter(this, mDataSource);
        listView.setAdapter(adapter);
        part0 = find(R.id.part0);
        part1 =find(R.id.part1);
        part2 = find(R.id.part2);
        part0_text = find(R.id.part0_text);
        part1_text = find(R.id.part1_text);
        part2_text = find(R.id.part2_text);
        part0_view = find(R.id.part0_view);
        part1_view =find(R.id.part1_view);
        part2_view = find(R.id.part2_view);
        part0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs map to request types: part0 sends "0", part1 sends "1" and part2 sends "9".
                getDetailList("0");
            }
        });
        part1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailList("1");
            }
        });
        part2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetailList("9");
            }
        });
        initDataList("0");
    }

    private void getDetailList(String type) {
        // Each branch sets the chosen tab's label and underline to color E2435F and the other two
        // to color_666; any type other than "0" or "1" styles part2.
        if ("0".equals(type)) {
            part0_text.setTextColor(getResources().getColor(R.color.E2435F));
            part1_text.setTextColor(getResources().getColor(R.color.color_666));
            part2_text.setTextColor(getResources().getColor(R.color.color_666));
            part0_view.setBackgroundResource(R.color.E2435F);
            part1_view.setBackgroundResource(R.color.color_666);
            part2_view.setBackgroundResource(R.color.color_666);
        } else if ("1".equals(type)) {
            part1_text.setTextColor(getResources().getColor(R.color.E2435F));
            part0_text.setTextColor(getResources().getColor(R.color.color_666));
            part2_text.setTextColor(getResources().getColor(R.color.color_666));
            part1_view.setBackgroundResource(R.color.E2435F);
            part0_view.setBackgroundResource(R.color.color_666);
            part2_view.setBackgroundResource(R.color.color_666);
        } else {
            part2_text.setTextColor(getResources().getColor(R.color.E2435F));
            part0_text.setTextColor(getResources().getColor(R.color.color_666));
            part1_text.setTextColor(getResources().getColor(R.color.color_666));
            part2_view.setBackgroundResource(R.color.E2435F);
            part0_view.setBackgroundResource(R.color.color_666);
            part1_view.setBackgroundResource(R.color.color_666);
        }
        // Styling happens before the request, so the tab changes color at once even though the
        // rows update only when the reply arrives.
        initDataList(type);
    }
    private void initDataList(final String type) {
        // Set before the request is sent. If the user taps tab "1" and then tab "9" before the
        // first reply, mType is "9", so a late "1" reply fails the check in the callbacks and
        // changes nothing.
        mType = type;
        HttpUtil.get(this).getInComesList(type, this, new NetCallBack<List<MyInComePayEntity>, String>() {
            @Override
            public void onSuccess(List<MyInComePayEntity> data) {
                // The rows are replaced on success and emptied on failure (the handler has shown
                // the error), so no other tab's rows stay under the highlighted tab.
                if (!type.equals(mType)) {
                    return;
                }
                mDataSource.clear();
                mDataSource.addAll(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
                if (type.equals(mType)) {
                    mDataSource.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    protected void setLayoutView() {
        setContentView(R.layout.earns_detail);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }
    /**
     * ListView适配器
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        /**
         * Same list object as the activity's mDataSource field, which this field shadows inside
         * the adapter.
         */
        private List<MyInComePayEntity> mDataSource;
        public MyAdapter(Context context, List<MyInComePayEntity> mDataSource) {
            this.context = context;
            this.mDataSource = mDataSource;
        }

        @Override
        public int getCount() {
            return mDataSource.size() ;
        }

        @Override
        public Object getItem(int i) {
            return mDataSource.get(i);
        }
        @Override
        public long getItemId(int i) {
            // Row ids are just positions, so they change whenever the list is refilled.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < 0 || mDataSource.size() <= 0) {
                return null;
            }
            // A recycled row already holds the views from item_earning_list, so only a new row is
            // inflated; with a null parent the root's layout attributes in the XML are not
            // applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_earning_list, null);

            }
            TextView userTextView = (TextView) convertView.findViewById(R.id.txt_user);
            TextView unitTextView = (TextView) convertView.findViewById(R.id.txt_unit_price);
            TextView noTextView = (TextView) convertView.findViewById(R.id.txt_no);
            TextView checkTextView = (TextView) convertView.findViewById(R.id.txt_check);
            TextView accountTextView = (TextView) convertView.findViewById(R.id.txt_account);

            MyInComePayEntity pay = mDataSource.get(position);
            // Every row shows the logged-in user name from shared preferences, not a value from
            // the record.
            userTextView.setText(SharedPreferenceUtil.getLoginUserName(context));
            // For example an amount of 50 is shown as ￥50.
            unitTextView.setText("￥" + pay.getAmount());
            noTextView.setText("编号：" + pay.getIncomePayNumber());

            // Status "1" shows as applied, "9" as paid, and any other value, null included, as
            // rejected.
            String status = "驳回";
            if ("1".equals(pay.getStatus())) {
                status = "申请";
            } else if ("9".equals(pay.getStatus())) {
                status = "已付";
            }
            checkTextView.setText(status);

            String typeStr;
            String accountStr;
            String type = pay.getAccountType();
            // Account type "1" shows the Alipay label and account; any other value shows the
            // bank-card label and bank account, joined to the label with a hyphen.
            if ("1".equals(type)) {
                typeStr = "支付宝";
                accountStr = pay.getAlipayAccount();
            } else {
                typeStr = "银行卡";
                accountStr = pay.getBankAccount();
            }
            accountTextView.setText(typeStr + "-" + accountStr);

            return convertView;
        }
    }
}

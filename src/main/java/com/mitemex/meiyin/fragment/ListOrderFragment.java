/*
 * Lists orders fetched by HttpUtil.getMyOrders for one pay status, loading them when the view is
 * created and again whenever OrderManager reports a successful payment. If the hosting activity
 * implements UiListener and asks for buyer-show mode, the list shows only orders with status 9 or
 * 7, and tapping one returns its id to the caller and finishes the activity. Otherwise a tap opens
 * the order detail screen. Each row's action button either starts picking photos for a buyer show
 * (status 9 or 7) or starts an Alipay payment (status 1), and a paid order is reported back
 * through OrderManager, which leads to loadData here. The fragment registers with OrderManager in
 * onAttach and unregisters in onDetach, so refreshes only arrive while it is attached.
 */
package com.mitemex.meiyin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.SelectPicActivity;
import com.mitemex.meiyin.activity.OrderDetailActivity;
import com.mitemex.meiyin.http.HttpUtil;
import com.mitemex.meiyin.http.NetCallBack;
import com.mitemex.meiyin.manager.OrderManager;
import com.mitemex.meiyin.mycenter.model.MyOrderDetailModel;
import com.mitemex.meiyin.mycenter.model.MyOrderModel;
import com.mitemex.meiyin.utils.OrderStatusHelper;
import com.mitemex.pay.IPayCallback;
import com.mitemex.pay.PayUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class ListOrderFragment extends Fragment implements AdapterView.OnItemClickListener, OrderManager.OrderListener {

    private static final String TAG = "ListOrderFragment";
    /**
     * Argument key that newInstance writes and onCreateView reads back.
     */
    private static final String EXTRA_PAY_STATUS = "extra_pay_status";

    private OrdersAdapter adapter;
    private UiListener  listener;
    /**
     * Pay status read from the arguments in onCreateView, kept so that onPaySuccess can reload
     * with the same filter.
     */
    private int paystatus;

    /**
     * The pay status goes into the arguments bundle rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static ListOrderFragment newInstance(int paystatus) {
        ListOrderFragment fragment = new ListOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PAY_STATUS, paystatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
        // Pairs with removeListener in onDetach; while attached, OrderManager's pay-success
        // notices reach onPaySuccess.
        OrderManager.getInstance().addListener(this);
        // An activity that does not implement UiListener leaves listener null, which every check
        // in this class treats as normal mode.
        if (activity instanceof UiListener) {
            listener = (UiListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
        OrderManager.getInstance().removeListener(this);
        // Once cleared, any later callback sees normal mode instead of a detached activity.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_order, container, false);
        // The adapter is created before loadData so that the network callback always has a target.
        adapter = new OrdersAdapter();
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Falls back to 2 both when there are no arguments and when the key is missing.
        paystatus = getArguments() != null ? getArguments().getInt(EXTRA_PAY_STATUS, 2) : 2;
        loadData(paystatus);
        return view;
    }

    private void loadData(int payStatus) {
        HttpUtil.get(getActivity()).getMyOrders(String.valueOf(payStatus), getActivity(), new NetCallBack<List<MyOrderModel>, String>() {
            @Override
            public void onSuccess(List<MyOrderModel> result) {
                // In buyer-show mode only statuses 9 and 7 are kept, in their original order; for
                // example, statuses [1, 7, 3, 9] leave the orders with 7 and 9.
                if (listener != null && listener.isForAddBuyerShow()) {
                    List<MyOrderModel> list = new ArrayList<>();
                    for (MyOrderModel model : result) {
                        if (model.getOrderStatus() == 9 || model.getOrderStatus() == 7) {
                            list.add(model);
                        }
                    }
                    adapter.setOrders(list);
                } else {
                    adapter.setOrders(result);
                }
            }

            // A failure is ignored, so the list keeps whatever it showed before.
            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's getItem, so this is the MyOrderModel bound to
        // the tapped row.
        MyOrderModel data = (MyOrderModel) parent.getItemAtPosition(position);
        // 如果当前是晒单的状态
        boolean forBuyerShow = listener != null && listener.isForAddBuyerShow();
        if (forBuyerShow) {
            Intent intent = new Intent();
            intent.putExtra("orderId", String.valueOf(data.getId()));
            // The id is sent as a String under "orderId" in the result intent, for the calling
            // activity to read.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra(OrderDetailActivity.EXTRA_ID, data.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onCreateOrderSuccess() {
    }

    /**
     * Called by OrderManager after any successful payment, including one started from this list's
     * pay button, and refetches with the same status.
     */
    @Override
    public void onPaySuccess() {
        loadData(paystatus);
    }

    /**
     * Holds the order list being shown; setOrders replaces it as a whole rather than merging.
     */
    class OrdersAdapter extends BaseAdapter {

        private List<MyOrderModel> orders = new ArrayList<>();

        public void setOrders(List<MyOrderModel> orders) {
            // Keeps a reference to the given list instead of copying it, then redraws.
            this.orders = orders;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the order's own id comes from the model returned
            // by getItem.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled. A new row gets a ViewHolder stored as its tag, and a recycled row
            // reuses its holder together with the detail child views it has already built.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_order_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mquery = new AQuery(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final MyOrderModel model = (MyOrderModel) getItem(position);
            // After the price, the branches below choose the row's action. Outside buyer-show
            // mode, status 9 or 7 gets the buyer-show button and status 1 gets the pay button, and
            // both hide the status text. Every other case, and every row in buyer-show mode, hides
            // the button and shows OrderStatusHelper's text instead.
            viewHolder.mquery.find(R.id.price_txt).text(getString(R.string.price_format, model.getFinalPrice()));
            // 是否来自晒单
            if ((listener == null || !listener.isForAddBuyerShow()) && (model.getOrderStatus() == 9 || model.getOrderStatus() == 7)) {
                // 订单完成 可以去晒单
                viewHolder.mquery.find(R.id.action_bt).text(R.string.upload_buyer_show).visible();
                viewHolder.mquery.find(R.id.status_text).gone();
            } else if ((listener == null || !listener.isForAddBuyerShow()) && model.getOrderStatus() == 1) {
                // 待支付的订单 可以去支付
                viewHolder.mquery.find(R.id.action_bt).text(R.string.pay).visible();
                viewHolder.mquery.find(R.id.status_text).gone();
            } else {
                viewHolder.mquery.find(R.id.action_bt).gone();
                viewHolder.mquery.find(R.id.status_text).visible().text(OrderStatusHelper.getStatus(model.getOrderStatus()));
            }

            // The click listener is set again on every bind so that a recycled row acts on its
            // current model; it is set even when the button is hidden.
            viewHolder.mquery.find(R.id.action_bt).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionClick(model);
                }
            });
            //below is to set the viewgroup
            List<MyOrderDetailModel> details = model.getDetails();
            // n is the number of detail child views this holder already has, and m is the number
            // of details in the order. For example, n=1 and m=3 adds 2 children, while n=3 and m=1
            // hides the last 2 instead of removing them.
            int n = viewHolder.querys.size();
            int m = details.size();
            if (n < m) {
                addChilds(viewHolder, m - n);
            }
            for (int i = 0; i < m; i++) {
                viewHolder.querys.get(i).visible();
            }
            for (int i = m; i < n; i++) {
                viewHolder.querys.get(i).gone();
            }
            // Each shown child at index i is filled from detail i; hidden extra children keep old
            // content but stay gone.
            for (int i = 0; i < details.size(); i++) {
                MyOrderDetailModel dModel = details.get(i);
                AQuery aQuery = viewHolder.querys.get(i);
                ImageLoader.getInstance().displayImage(dModel.getdUrl(), aQuery.find(R.id.pic).getImageView(),
                        MeiYinApplication.getDisplayImageOptions());
                // Gender, size and color are separated by two spaces, followed by "×" and the
                // count.
                aQuery.find(R.id.type_size).text(String.format("%s  %s  %s  ×%d", dModel.getGender(), dModel.getSize(), dModel.getColor(), dModel.getCount()));
                aQuery.find(R.id.goods_name).text(dModel.getName());
            }
            return convertView;
        }

        private void onActionClick(MyOrderModel model) {
            // Uses the same status checks as the button label in getView, so the action matches
            // the text shown.
            if (model.getOrderStatus() == 9 || model.getOrderStatus() == 7) {
                // 点击晒单
                Intent buyershowIntent = new Intent(getActivity(), SelectPicActivity.class);
                buyershowIntent.putExtra("orderId", String.valueOf(model.getId()));
                buyershowIntent.putExtra(SelectPicActivity.KEY_REQUEST_SOURCE, SelectPicActivity.REQUEST_SOURCE_ORDER);
                startActivity(buyershowIntent);
            } else if (model.getOrderStatus() == 1) {
                // The stored Alipay info has its Java escape sequences removed before it is passed
                // as the payment URL.
                PayUtils.get(getActivity()).alipayOfUrl(StringEscapeUtils.unescapeJava(model.getAlipayInfo()), new IPayCallback() {
                    @Override
                    public void onSuccess() {
                        // Going through OrderManager reaches every registered listener, including
                        // this fragment's onPaySuccess, rather than reloading only this list.
                        OrderManager.getInstance().notifyPaySuccess();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        }

        /**
         * Inflates count detail views into the row's viewgroup and records their AQuery wrappers
         * in the same order, so querys index i matches child i. A count of zero or less adds
         * nothing.
         */
        private void addChilds(ViewHolder viewHolder, int count) {
            if (count >= 0) {
                for (int i = 0; i < count; i++) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_item_detail, null);
                    AQuery aQuery = new AQuery(view);
                    ((LinearLayout) viewHolder.mquery.find(R.id.viewgroup).getView()).addView(view);
                    viewHolder.querys.add(aQuery);
                }
            }
        }

        class ViewHolder {
            AQuery mquery;

            /**
             * Only grows, through addChilds; rebinding hides surplus entries but never removes
             * them.
             */
            List<AQuery> querys = new ArrayList<>(1);
        }
    }


    /**
     * Implemented by the hosting activity; returning true switches the list to buyer-show picking
     * mode.
     */
    public interface UiListener {
        /**
         * 是否应该变身为晒单
         */
        boolean isForAddBuyerShow();
    }
}

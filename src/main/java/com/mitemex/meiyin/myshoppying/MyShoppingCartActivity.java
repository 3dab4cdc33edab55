/*
 * Shows the cart loaded from HttpServerApi, keeps a running total of ticked rows, and starts
 * checkout or deletion for them. mDataSource is the list given to MyShoppingCartAdapter; loadList
 * refills it in place, and both the adapter's change listener and the header select-all box call
 * initTotalPrice. Checkout gathers the ticked rows into an OrderPay and passes it, with their
 * comma-joined cart ids, to OrderInfoConfirmActiviy. Deletion, from the header's right action or a
 * result code of 1000, calls deleteIntentShopping and then reloads with every tick cleared.
 */
package com.mitemex.meiyin.myshoppying;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.OrderInfoConfirmActiviy;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.adapter.MyShoppingCartAdapter;
import com.mitemex.meiyin.api.HttpServerApi;
import com.mitemex.meiyin.beans.bean.ShoppingCarEntity;
import com.mitemex.meiyin.beans.response.OrderPay;
import com.mitemex.meiyin.beans.response.OrderPayDetail;
import com.mitemex.meiyin.beans.response.ShoppingCarEntityContainer;
import com.mitemex.meiyin.utils.SubAsyncHttpResponseHandler;
import com.mitemex.meiyin.widget.HeaderTitle;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    HeaderTitle cvHeaderTititle;

    ListView listView;

    private Button btn_submit;
    private CheckBox cb;
    /**
     * Select-all state for the header box: the state the box shows after its last click (the
     * adapter also ticks and unticks the box as single rows change).
     */
    private boolean checkedAll;
    /**
     * Handed to the adapter in onInitViews and later refilled with clear and addAll, so the list
     * object stays the same after that.
     */
    private List<ShoppingCarEntity> mDataSource;
    private MyShoppingCartAdapter adapter;
    private TextView txt_total_price;

    @Override
    protected void onRegisterListeners() {
        cvHeaderTititle.setOnCustomListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // 进行结算
                int totalPrice = 0;
                int num = 0;
                String ids = "";
                OrderPay orderPay = new OrderPay();
                List<OrderPayDetail> details = new ArrayList<OrderPayDetail>();
                // With a null or empty list num stays 0, so the toast is shown instead of
                // checkout.
                if (null != mDataSource && 0 != mDataSource.size()) {
                    for (int i = 0; i < mDataSource.size(); i++) {
                        // The tick is read from the adapter's list but the values from mDataSource
                        // at the same index; the select-all and reload loops write the flag into
                        // both.
                        boolean checked = adapter.getDataSource().get(i).isChecked();
                        if (checked) {
                            int id = mDataSource.get(i).getId();
                            int unitPrice = mDataSource.get(i).getUnitPrice();
                            int count = mDataSource.get(i).getCount();
                            OrderPayDetail goodDetail = new OrderPayDetail();
                            goodDetail.setColor(mDataSource.get(i).getColorName());
                            goodDetail.setGender(mDataSource.get(i).getGender());
                            goodDetail.setSize(mDataSource.get(i).getSize());
                            // Each detail carries the design's id, whereas ids collects the
                            // cart-row ids from getId.
                            goodDetail.setId(mDataSource.get(i).getDesign().getId());
                            goodDetail.setCount(count);
                            goodDetail.setName(mDataSource.get(i).getDesign().getName());
                            goodDetail.setdUrl(mDataSource.get(i).getDesign().getUrl());
                            goodDetail.setUnitPrice(unitPrice);
                            details.add(goodDetail);
                            totalPrice += (unitPrice * count);
                            num++;
                            if ("".equals(ids)) {
                                ids = id + "";
                            } else {
                                ids += "," + id;
                            }
                        }
                    }
                    orderPay.setDetails(details);
                    orderPay.setTotalPrice(totalPrice);
                }
                if (num == 0) {
                    Toast.makeText(getApplicationContext(), "当前无商品可以进行结算", Toast.LENGTH_SHORT).show();
                } else {
                    OrderInfoConfirmActiviy.entrance(this, this, orderPay, "2", ids);
                }
                break;
            // The header box's new state decides: ticked selects every row, unticked clears
            // them; then the total is recomputed.
            case R.id.cb:
                checkedAll = cb.isChecked();

                // Both the adapter's list and mDataSource are set, so the flag matches whichever
                // list the adapter holds.
                for (int i = 0; i < mDataSource.size(); i++) {

                    adapter.getDataSource().get(i).setChecked(checkedAll);
                    mDataSource.get(i).setChecked(checkedAll);
                }
                adapter.notifyDataSetChanged();
                initTotalPrice(mDataSource);
                break;
        }
    }

    @Override
    protected void onInitViews() {
        btn_submit = find(R.id.btn_submit);
        txt_total_price = find(R.id.txt_total_price);
        listView = find(R.id.listView);
        cvHeaderTititle = find(R.id.cvHeaderTitle);

        mDataSource = new ArrayList<ShoppingCarEntity>();
        adapter = new MyShoppingCartAdapter(this, mDataSource);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set; it also takes list position 0, so data rows start
        // at 1.
        View headerView = View.inflate(this, R.layout.header_list_shopping_car, null);
        cb = (CheckBox) headerView.findViewById(R.id.cb);
        adapter.setCheckBox(cb);
        cb.setOnClickListener(this);
        listView.addHeaderView(headerView);
        // Any row change the adapter reports recomputes the total from the list it passes.
        adapter.setListener(new MyShoppingCartAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange(List<ShoppingCarEntity> dataSource) {
                initTotalPrice(dataSource);
            }
        });
        listView.setAdapter(adapter);

        // The first load passes false, so no ticks are cleared and the total label is not reset.
        loadList(false);
    }

    private void loadList(final boolean refresh) {
        HttpServerApi.listShoppingCar(this, new SubAsyncHttpResponseHandler<Void, ShoppingCarEntityContainer>(this) {
            @Override
            public void onSuccess(Void aVoid, ShoppingCarEntityContainer response) {
                if (null != response) {
                    // Clearing and refilling keeps the same list object the adapter was given; a
                    // null response leaves the old rows showing.
                    MyShoppingCartActivity.this.mDataSource.clear();
                    MyShoppingCartActivity.this.mDataSource.addAll(response.getList());
                    adapter.notifyDataSetChanged();
                }
                // After a delete, the header box and every tick are cleared and the total is set
                // to "0.00", since the ticked rows are gone.
                if (refresh) {

                    cb.setChecked(false);
                    for (int i = 0; i < mDataSource.size(); i++) {
                        adapter.getDataSource().get(i).setChecked(false);
                        mDataSource.get(i).setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                    txt_total_price.setText("0.00");
                }
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<ShoppingCarEntityContainer> onResponseList() {
                return ShoppingCarEntityContainer.class;
            }
        });
    }

    /**
     * Counts only ticked rows and prints the integer sum with ".00" appended: a total of 75 shows
     * "75.00", and no ticks show "0.00".
     */
    private void initTotalPrice(List<ShoppingCarEntity> dataSource) {
        int totalPrice = 0;
        for (ShoppingCarEntity entity : dataSource) {
            if (entity.isChecked()) {
                totalPrice += entity.getUnitPrice() * entity.getCount();
            }
        }
        txt_total_price.setText(totalPrice + ".00");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_layout_shopping_car);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
        // 删除
        delShoppingCar();
    }

    /**
     * Unlike checkout, ticks are read from mDataSource alone; ids are joined with commas in list
     * order, and num goes into the confirmation text, e.g. 3 ticked rows ask about 3 items.
     */
    private void delShoppingCar() {
        int num = 0;
        String ids = "";
        if (null != mDataSource && 0 != mDataSource.size()) {
            for (int i = 0; i < mDataSource.size(); i++) {
                boolean checked = mDataSource.get(i).isChecked();
                if (checked) {
                    int id = mDataSource.get(i).getId();
                    num++;
                    if ("".equals(ids)) {
                        ids = id + "";
                    } else {
                        ids += "," + id;
                    }
                }
            }
        }
        if (num == 0) {
            Toast.makeText(getApplicationContext(), "当前无商品可以进行删除", Toast.LENGTH_SHORT).show();
        } else {
            // Copied into a final local so the anonymous dialog listener can use it.
            final String _ids = ids;
            new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage("您确定删除" + num + "条选中的商品吗？").setPositiveButton(R.string.config,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HttpServerApi.deleteIntentShopping(MyShoppingCartActivity.this, _ids, new SubAsyncHttpResponseHandler<Void, Void>(MyShoppingCartActivity.this) {
                                @Override
                                public void onSuccess(Void aVoid, Void response) {
                                    // Reloads with refresh true so the deleted rows vanish and no
                                    // stale tick or total remains.
                                    loadList(true);
                                    Toast.makeText(MyShoppingCartActivity.this.getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public Class<Void> onResponseEntity() {
                                    return null;
                                }

                                @Override
                                public Class<Void> onResponseList() {
                                    return null;
                                }

                                @Override
                                public void onFailure(String error) {
                                    Toast.makeText(MyShoppingCartActivity.this.getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                // Cancel only dismisses the dialog; nothing is sent.
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, for any requestCode; the cart ids to delete are read from
        // the "ids" extra of the returned intent.
        if (1000 == resultCode) {
            String _ids = data.getStringExtra("ids");
            HttpServerApi.deleteIntentShopping(MyShoppingCartActivity.this, _ids, new SubAsyncHttpResponseHandler<Void, Void>(MyShoppingCartActivity.this) {
                @Override
                public void onSuccess(Void aVoid, Void response) {
                    // Unlike the dialog path, success shows no toast; only the reload with cleared
                    // ticks follows.
                    loadList(true);
                }

                @Override
                public Class<Void> onResponseEntity() {
                    return null;
                }

                @Override
                public Class<Void> onResponseList() {
                    return null;
                }

                @Override
                public void onFailure(String error) {
                    Toast.makeText(MyShoppingCartActivity.this.getApplicationContext(), "修改购物车异常！", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}

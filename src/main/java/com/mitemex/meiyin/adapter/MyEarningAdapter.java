/*
 * Shows each InComeEntity as an item_earning row with its time, the design name and image, and a
 * line reading count × unit price = total. The type string given to the constructor picks the unit
 * price: "2" uses the feedback value, and any other value uses the plain amount. The total is
 * computed in int arithmetic.
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.beans.bean.InComeEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的收益适配器
 *
 */
public class MyEarningAdapter extends CommonAdapter<InComeEntity> {

  /**
   * Read on every bind. It is only compared with "2", so a null type just selects the amount
   * branch.
   */
  private String type = "";

  public MyEarningAdapter(Context context, List<InComeEntity> dataSource, String type) {
    super(context, dataSource);
    this.type = type;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    InComeEntity item = mDataSource.get(position);

    ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_earning, position);
    TextView txt_timestamp = holder.getView(R.id.txt_timestamp);

    ImageView img_detail = holder.getView(R.id.img_detail);
    TextView txt_title = holder.getView(R.id.txt_title);

    txt_timestamp.setText(item.getCreateTime());

    txt_title.setText(item.getDesign().getName());
    // getDesign() and getSource() are used without a check, so each entry must have both.
    ImageLoader.getInstance().displayImage(item.getDesign().getUrl(), img_detail, MeiYinApplication.getDisplayImageOptions());

    TextView txt_unit_price = holder.getView(R.id.txt_unit_price);
    TextView txt_count = holder.getView(R.id.txt_count);
    TextView txt_total = holder.getView(R.id.txt_total);
    TextView txt_totol_price = holder.getView(R.id.txt_totol_price);
    // Example: 5 pieces at 3 a piece show "5（件） x 3（元） = 15（元）" and " + 15（元）".
    txt_count.setText(item.getSource().getCount() + "（件）");

    int total;
    // Calling equals on the literal keeps a null type from throwing.
    if ("2".equals(type)) {
      total = item.getSource().getCount() * item.getFeedback();
      txt_unit_price.setText(" x " + item.getFeedback() + "（元）");
    } else {
      total = item.getSource().getCount() * item.getAmount();
      txt_unit_price.setText(" x " + item.getAmount() + "（元）");
    }

    txt_total.setText(" = " + total + "（元）");

    // The same total is shown twice, once with a plus sign, in the separate total-price view.
    txt_totol_price.setText(" + " + total + "（元）");

    return holder.getConvertView();
  }

}

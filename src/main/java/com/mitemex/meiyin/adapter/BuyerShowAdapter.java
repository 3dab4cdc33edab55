/*
 * Binds each BuyerShowModel to an item_buyer_show row: the owner's name and avatar, the show
 * photo, the remark and two counters, plus a fixed publish-time text. A delete icon appears only
 * after setBuyerShowVisiable(true). Tapping it removes that entry from the adapter's data list and
 * redraws the list. Both images load through the shared ImageLoader with the options below.
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.loginregister.model.MemberModel;
import com.mitemex.meiyin.mycenter.model.BuyerShowModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 买手秀适配器
 *
 */
public class BuyerShowAdapter extends CommonAdapter<BuyerShowModel> {

    /**
     * False by default, so rows show no delete icon until setBuyerShowVisiable(true) is called and
     * the list redraws.
     */
    private boolean isBuyerShowVisiable = false;

    /**
     * Shows a placeholder while loading and on an empty or failed URL.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.meiyin)
            .showImageForEmptyUri(R.drawable.icon_index_buy_none).showImageOnFail(R.drawable.icon_index_buy_none)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public BuyerShowAdapter(Context context, List<BuyerShowModel> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BuyerShowModel item = mDataSource.get(position);

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_buyer_show, position);

        CircleImageView iv_buyer_header = holder.getView(R.id.iv_buyer_header);
        ImageView iv_buyer_show_photo = holder.getView(R.id.iv_buyer_show_photo);
        ImageView iv_del_buy_show = holder.getView(R.id.iv_del_buy_show);
        TextView tv_buyer_name = holder.getView(R.id.tv_buyer_name);
        TextView tv_publish_time = holder.getView(R.id.tv_publish_time);
        TextView tv_count_focus = holder.getView(R.id.tv_count_focus);
        TextView tv_count_env = holder.getView(R.id.tv_count_env);
        TextView tv_desc = holder.getView(R.id.tv_desc);

        // The owner and both URLs must be non-null, since getUsername, getHeadPicUrl and isEmpty
        // are called on them without a check.
        MemberModel owner = item.getOwner();
        item.getDesign();

        String username = owner.getUsername();
        int hot = item.getHot();
        int num = item.getNum();
        String remark = item.getRemark();
        String showUrl = item.getUrl();
        String headerUrl = owner.getHeadPicUrl();

        tv_buyer_name.setText(username);
        tv_desc.setText(remark);
        // hot goes into the tv_count_env counter and num into tv_count_focus.
        tv_count_env.setText(String.valueOf(hot));
        tv_count_focus.setText(String.valueOf(num));
        tv_publish_time.setText("8小时前");

        // Both branches set the visibility, so a recycled row view picks up the current flag and
        // not the one from its last bind.
        if (isBuyerShowVisiable) {
            iv_del_buy_show.setVisibility(View.VISIBLE);
            iv_del_buy_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry captured for this bind is removed by identity, so the right item
                    // goes even after other removals have shifted the positions.
                    mDataSource.remove(item);
                    BuyerShowAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            iv_del_buy_show.setVisibility(View.GONE);
        }

        // An empty URL skips the load, and the ImageView keeps whatever it last showed.
        if(!headerUrl.isEmpty()){
            ImageLoader.getInstance().displayImage(headerUrl, iv_buyer_header, options);
        }
        if(!showUrl.isEmpty()){
            ImageLoader.getInstance().displayImage(showUrl, iv_buyer_show_photo, options);
        }
        return holder.getConvertView();
    }

    public void setBuyerShowVisiable(boolean buyerShowVisiable) {
        isBuyerShowVisiable = buyerShowVisiable;
    }
}

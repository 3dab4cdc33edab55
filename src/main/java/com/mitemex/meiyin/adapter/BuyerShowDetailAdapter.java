/*
 * Fills item_buyer_detail_show rows from each BuyShowEnvDetail with a commenter's avatar, name,
 * comment text and time. Every row is display-only, because isEnabled returns false for every
 * position. The avatar loads through the shared ImageLoader, and empty fields are skipped.
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.custom.CircleImageView;
import com.mitemex.meiyin.beans.BuyShowEnvDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BuyerShowDetailAdapter extends CommonAdapter<BuyShowEnvDetail> {

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, which halves the memory of the default
     * ARGB_8888. Results are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.meiyin)
            .showImageForEmptyUri(R.drawable.icon_index_buy_none).showImageOnFail(R.drawable.icon_index_buy_none)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public BuyerShowDetailAdapter(Context context, List<BuyShowEnvDetail> dataSource) {
        super(context, dataSource);
    }

    @Override
    public boolean isEnabled(int position) {
        // With every position disabled, the ListView passes no item clicks and shows no selection
        // for these rows.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_buyer_detail_show, position);

        BuyShowEnvDetail item = mDataSource.get(position);

        CircleImageView env_header = holder.getView(R.id.iv_env_header);
        TextView tv_env_name = holder.getView(R.id.tv_env_name);
        TextView tv_env_content = holder.getView(R.id.tv_env_content);
        TextView tv_evn_time = holder.getView(R.id.tv_evn_time);

//        意见领袖头像
        String envHeaderUrl = item.getOwner().getHeadPicUrl();
        // getOwner() is called twice without a check, so each entry must carry a non-null owner.
        String envUsername = item.getOwner().getUsername();
        String envContent = item.getEnvContent();
        String evnTime = item.getEvnTime();
        // A missing field leaves the view as it was.
        if(!TextUtils.isEmpty(envHeaderUrl)){
            ImageLoader.getInstance().displayImage(envHeaderUrl, env_header, options);
        }
        if(!TextUtils.isEmpty(envUsername)){
            tv_env_name.setText(envUsername);
        }
        if(!TextUtils.isEmpty(envContent)){
            tv_env_content.setText(envContent);
        }
        if(!TextUtils.isEmpty(evnTime)){
            tv_evn_time.setText(evnTime);
        }
        return holder.getConvertView();
    }
}

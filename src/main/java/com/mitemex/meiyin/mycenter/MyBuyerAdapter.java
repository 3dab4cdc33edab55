/*
 * Fills mydesigner_item rows for buyer-show entries from the data list held by CommonAdapter. Each
 * call gets a possibly recycled row through ViewHolder.get and starts an asynchronous ImageLoader
 * fetch of the entry's url with shared display options. It then writes the count into the
 * AutoNextTextView with the comment_ format string and hides the price text.
 */
package com.mitemex.meiyin.mycenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.adapter.CommonAdapter;
import com.mitemex.meiyin.adapter.ViewHolder;
import com.mitemex.meiyin.model.BuyerShowBean;
import com.mitemex.meiyin.view.AutoNextTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyBuyerAdapter extends CommonAdapter<BuyerShowBean> {
    /**
     * One placeholder covers loading, empty URL and failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.meiyin).showImageForEmptyUri(R.drawable.meiyin)
            .showImageOnFail(R.drawable.meiyin).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    public MyBuyerAdapter(Context context, List<BuyerShowBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
                R.layout.mydesigner_item, position);
        BuyerShowBean showBean = mDataSource.get(position);
        ImageView imageView = holder.getView(R.id.item_show_part);
        // The options use one placeholder image and cache in memory and on disk; RGB_565 stores 2
        // bytes per pixel instead of 4, halving decoded bitmap size.
        ImageLoader.getInstance().displayImage(showBean.url, imageView, options);
        AutoNextTextView autoNextTextView = holder.getView(R.id.auto_next_text);
        autoNextTextView.setText(mContext.getString(R.string.comment_, showBean.count),20,20);
        // Price is hidden on every bind, so a recycled row never shows it.
        holder.getView(R.id.price_text).setVisibility(View.GONE);
        return holder.getConvertView();
    }

}

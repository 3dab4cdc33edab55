/*
 * Adapts a list of DesignBean items to rows that show each design's image, name and formatted
 * price. Rows are inflated from mydesigner_item only when no recycled view is given, and an AQuery
 * wrapper kept in the view's tag serves as the row holder. addItem, clearData and setData change
 * the backing list and then notify observers, so the view redraws.
 */
package com.mitemex.meiyin.mycenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;
import com.mitemex.meiyin.model.DesignBean;
import com.mitemex.meiyin.view.AutoNextTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyDesignerAdapter extends BaseAdapter {

    private Context context;
    private List<DesignBean> list;
    private DisplayImageOptions options;

    public MyDesignerAdapter(Context context) {
        // Starts with its own empty ArrayList, so addItem and clearData work straight away.
        this(new ArrayList<DesignBean>(), context);
    }


    /**
     * The given list is kept by reference, so addItem and clearData also change the caller's list.
     */
    public MyDesignerAdapter(List<DesignBean> designs, Context context) {
        this.context = context;
        this.list = designs;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin)
                .showImageForEmptyUri(R.drawable.meiyin)
                .showImageOnFail(R.drawable.meiyin)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void addItem(List<DesignBean> designs) {
        list.addAll(designs);
        notifyDataSetChanged();
    }
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AQuery aQuery = null;
        // A new row gets an AQuery stored as its tag, and a recycled row reuses that tag, so
        // getTag is only called on views this method created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mydesigner_item, parent, false);
            aQuery = new AQuery(convertView);
            convertView.setTag(aQuery);
        } else {
            aQuery = (AQuery) convertView.getTag();
        }

        DesignBean design = list.get(position);
        // ImageLoader shows the meiyin placeholder while design.url loads, and also when the url
        // is empty or the load fails.
        ImageLoader.getInstance().displayImage(design.url, aQuery.find(R.id.item_show_part).getImageView(), options);
        ((AutoNextTextView)aQuery.find(R.id.auto_next_text).getView()).setText(design.name, 4, 12);
        // The price is inserted into the price_format string resource.
        aQuery.find(R.id.price_text).text(context.getString(R.string.price_format, design.price));

        return convertView;
    }

    /**
     * Replaces the list reference instead of copying, so later addItem and clearData calls act on
     * the list passed here.
     */
    public void setData(List<DesignBean> designBeans) {
        this.list = designBeans;
        notifyDataSetChanged();
    }
}

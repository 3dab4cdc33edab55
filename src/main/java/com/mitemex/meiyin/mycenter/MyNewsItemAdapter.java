/*
 * Backs a list of messages, binding each row's expandable text view to the item's title. Rows
 * reuse inflated views by caching an AQuery wrapper in the view's tag. setData replaces the
 * backing list and redraws. addItem and clearData change the list without notifying, so callers
 * must call notifyDataSetChanged after them.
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
import com.mitemex.meiyin.mycenter.model.MyNewsModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.mitemex.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public class MyNewsItemAdapter extends BaseAdapter{
    private DisplayImageOptions options;
    private List<MyNewsModel> myNewsModels = new ArrayList<>();
    private Context context;
    public MyNewsItemAdapter(Context context)
    {
        this.context = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.meiyin) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.meiyin) // 没有图片资源时的图片
                .showImageOnFail(R.drawable.meiyin) // 加载失败时的图片
                .cacheInMemory(true) // 启用内存缓存
                .cacheOnDisk(true) // 启用外存缓存
                .considerExifParams(true) // 启用EXIF和JPEG图像格式
                .bitmapConfig(Bitmap.Config.RGB_565) // 使用的图像解码类型
                .build();
    }

    /**
     * Appends to the current backing list, which after setData is the caller's own list.
     */
    public void addItem(List<MyNewsModel> myNewsModels)
    {
        this.myNewsModels.addAll(myNewsModels);
    }

    public void clearData()
    {
        this.myNewsModels.clear();
    }

    @Override
    public int getCount() {
        return myNewsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myNewsModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AQuery aQuery;
        // A new row gets an AQuery stored in its tag; recycled rows reuse that wrapper.
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, parent, false);
            aQuery = new AQuery(convertView);
            convertView.setTag(aQuery);
        } else
        {
            aQuery = (AQuery) convertView.getTag();
        }

        MyNewsModel item = myNewsModels.get(position);
        ExpandableTextView textView = (ExpandableTextView)(aQuery.find(R.id.expand_text_view).getView()) ;
        // Only the title is bound; the model's context and photo URL are not shown by this row.
        textView.setText(item.getTitle());

        return convertView;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by either side show up
     * in the other.
     */
    public void setData(List<MyNewsModel> myNewsModels) {
        this.myNewsModels = myNewsModels;
        notifyDataSetChanged();
    }
}

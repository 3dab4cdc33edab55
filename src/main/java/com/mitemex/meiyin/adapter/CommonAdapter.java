package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：数据为 List&lt;T&gt;，子类只需实现 getView。
 * The list is kept by reference, so a caller that changes it in place and then calls
 * notifyDataSetChanged sees the change.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;

    /**
     * 数据源
     */
    protected List<T> mDataSource;

    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, List<T> dataSource) {
        this.mContext = context;
        this.mDataSource = dataSource;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<T> getDataSource() {
        return mDataSource;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds the row, usually through ViewHolder.get(...) and holder.getConvertView().
     */
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}

package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 文字滚轮适配器：每行由 itemResource 加载，文字取自 getItemText。
 * The row of currentItem gets text size maxsize and the others minsize; getTextViews hands out
 * the text views made so far, so a caller can move that highlight later.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private LayoutInflater inflater;

    /** 行布局 */
    private int itemResourceId;

    /** 行布局中文字控件的 id，0 表示行布局本身就是 TextView */
    private int itemTextResourceId;

    private int currentItem;
    private int maxsize;
    private int minsize;

    /** 已做出的文字控件 */
    private ArrayList<View> textViews = new ArrayList<View>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * The text shown in the row at index.
     */
    protected abstract CharSequence getItemText(int index);

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        return convertView;
    }

    /**
     * There is no empty-row layout: the wheel leaves such rows blank.
     */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * The rows never change while the adapter is in use (a new list gets a new adapter), so there
     * is nothing to report to observers.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

}

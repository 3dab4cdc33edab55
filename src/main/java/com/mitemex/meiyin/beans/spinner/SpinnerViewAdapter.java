/*
 * Feeds a list of strings to an AdapterView, one black 16sp TextView per row with equal padding on
 * every side. Rows are recycled: getView builds a new TextView only when no old view is handed in,
 * and it sets the text on every call, so a reused row never keeps an earlier row's text.
 */
package com.mitemex.meiyin.beans.spinner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * CustomerSpinner 下拉列表的适配器：每行一个文字。
 */
public class SpinnerViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public SpinnerViewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // The caller's list is kept as is, not copied, so later changes to it show once the
        // adapter is told the data changed.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setPadding(pad, pad, pad, pad);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(16);
        }
        textView.setText(list.get(position));
        return textView;
    }

}

/*
 * Binds shopping-cart rows (design image, name, colour, size, gender, unit price, an editable
 * count and a check box) and writes each edit straight back into the ShoppingCarEntity objects of
 * the data list. After every count edit or check toggle, it hands the whole list to the
 * OnDataChangeListener, so setListener must be called before the user interacts. A check toggle
 * also keeps an outside "select all" box, given through setCheckBox, in step with whether every
 * entry is checked.
 */
package com.mitemex.meiyin.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.beans.bean.ShoppingCarEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的购物车适配器
 */
public class MyShoppingCartAdapter extends CommonAdapter<ShoppingCarEntity> {

    /**
     * The "select all" box outside the list. It is set to true only when every entry is checked,
     * and setCheckBox must be called before the first row toggle.
     */
    private CheckBox checkBox;
    /**
     * Gets the full data list after each count edit or check toggle.
     */
    private OnDataChangeListener listener;

    public MyShoppingCartAdapter(Context context, List<ShoppingCarEntity> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShoppingCarEntity item = mDataSource.get(position);

        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_shopping_car, position);
        final ImageView img_shopping_url = holder.getView(R.id.img_shopping_url);
        final TextView txt_name = holder.getView(R.id.txt_name);
        final TextView txt_color_category_name = holder.getView(R.id.txt_color_category_name);
        TextView txt_size_category_name = holder.getView(R.id.txt_size_category_name);
        TextView txt_sex_category_name = holder.getView(R.id.txt_sex_category_name);
        TextView txt_unit_price = holder.getView(R.id.txt_unit_price);
        final EditText edt_count = holder.getView(R.id.edt_count);

        final CheckBox cb = holder.getView(R.id.cb);

        // Restores the box from the entity on every bind, because a recycled row view still shows
        // the state of its previous entry.
        cb.setChecked(item.isChecked());

        ImageLoader.getInstance().displayImage(item.getDesign().getUrl(), img_shopping_url, MeiYinApplication.getDisplayImageOptions());

        txt_name.setText(item.getDesign().getName());
        txt_color_category_name.setText("颜色分类：" + item.getColorName());
        txt_size_category_name.setText("尺码：" + item.getSize());
        txt_sex_category_name.setText("性别：" + item.getGender());
        txt_unit_price.setText("￥" + item.getUnitPrice());

        // A recycled row still carries the watcher of its last bind (kept in the field's tag); it
        // is taken off first. The count is set before this bind's watcher is added, so filling in
        // the count triggers no watcher.
        edt_count.removeTextChangedListener((TextWatcher) edt_count.getTag());
        edt_count.setText("" + item.getCount());

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cleared text sets the count to 0 without redrawing.
                if (TextUtils.isEmpty(s.toString())) {
                    item.setCount(0);
                } else if (!TextUtils.isEmpty(s.toString())) {
                    // The text must parse as a decimal int, since Integer.valueOf is applied to it
                    // directly.
                    item.setCount(Integer.valueOf(s.toString()));
                    // The redraw rebinds this row, and rebinding removes this watcher before
                    // setText, so the new count does not fire the watcher again.
                    MyShoppingCartAdapter.this.notifyDataSetChanged();
                }
                // Runs for both empty and filled text, so the listener also sees a count set to 0.
                listener.onDataChange(mDataSource);
            }
        };
        edt_count.addTextChangedListener(watcher);
        edt_count.setTag(watcher);

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the box to the new state taken from the entity before the entity flips, so
                // the box and the entity agree. Example: an unchecked item gets its box set to
                // true, then its flag set to true.
                cb.setChecked(!item.isChecked());
                item.setChecked(!item.isChecked());
                if (!item.isChecked()) {
                    checkBox.setChecked(false);
                }
                // Stops at the first unchecked entry; an empty list counts as all checked.
                boolean isAllChecked = true;
                for (ShoppingCarEntity entity : mDataSource) {
                    if (!entity.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                checkBox.setChecked(isAllChecked);
                // Redraws every row so each box is bound again from its entity.
                MyShoppingCartAdapter.this.notifyDataSetChanged();
                listener.onDataChange(mDataSource);
            }
        });

        return holder.getConvertView();
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void setListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that shows the cart, to react to count and selection changes.
     */
    public interface OnDataChangeListener {

        public void onDataChange(List<ShoppingCarEntity> dataSource);

    }
}

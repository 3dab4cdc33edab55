/*
 * Replaces the Spinner's built-in dropdown with a string list shown in a dialog when showType is
 * 0, or otherwise in a screen-wide popup, which is the default. performClick inflates the list
 * layout and adapter on every click. onItemClick maps the tapped row back to the full list,
 * updates the selection and text, and closes whichever window is open. When hasDefaultText is set,
 * the first entry of list is a placeholder that is hidden from the shown rows but kept for index
 * mapping.
 */
package com.mitemex.meiyin.beans.spinner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.norvotra.meiyin.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerSpinner extends Spinner implements
        android.widget.AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private PopupWindow popupWindow = null;
    private SelectDialog dialog = null;
    private int displayWidth;
    private ArrayList<String> list;

    private List<Object> tags;
    // 0: 对话框显示, 其他: 下拉弹窗显示
    private int showType = 1;
    public String text;
    public boolean hasDefaultText;

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获得屏幕宽度
        displayWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Does not call super, so the platform dropdown never opens.
     */
    @Override
    public boolean performClick() {

        final Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(getContext());// 得到一个LayoutInflater对象用来导入下拉列表布局文件
        View content = inflater.inflate(R.layout.formcustomspinner, null);
        ListView listView = (ListView) content.findViewById(R.id.formcustomspinner_list);
        // getList() drops the placeholder when hasDefaultText is set, so adapter rows are offset
        // by one from list.
        SpinnerViewAdapter spinnerViewAdapter = new SpinnerViewAdapter(context, getList());
        listView.setAdapter(spinnerViewAdapter);
        listView.setOnItemClickListener(this);
        if (showType == 0) {
            dialog = new SelectDialog(context, R.style.dialog);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(650, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(true);

            // The dialog is shown first, and the content is attached afterwards at 650 pixels wide
            // and full height.
            dialog.show();
            dialog.addContentView(content, layoutParams);
        } else {
            content.findViewById(R.id.title).setVisibility(View.GONE);
            content.setBackgroundResource(R.color.white);
            startAnimation(content);
        }

        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the shown row back to an index in the full list. With list ["hint","A","B"],
        // tapping A gives position 0, which becomes 1, so the selection is 1 and the text is "A".
        if (hasDefaultText) {
            position++;
        }
        setSelection(position);
        setText(list.get(position));
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Nulling the popup makes the next click build it around freshly inflated content.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Indexes tags by the raw position, with no placeholder shift; missing or out-of-range tags
     * give null.
     */
    public Object getItemTag(int position) {
        if (tags == null || tags.size() <= position) {
            return null;
        }
        return tags.get(position);
    }

    public ArrayList<String> getList() {
        ArrayList<String> list;
        if (hasDefaultText) {
            // Clones before removing index 0 so the stored list keeps its placeholder; without a
            // placeholder the stored list itself is returned.
            list = (ArrayList<String>) (this.list.clone());
            list.remove(0);
        } else {
            list = this.list;
        }

        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<Object> getTags() {
        return tags;
    }

    public void setTags(List<Object> tags) {
        this.tags = tags;
    }

    // 启动动画
    private void startAnimation(View content) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(content, displayWidth, LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);
        }

        // A second click while the popup is open closes it instead of reopening it.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(this, 0, 2);
        } else {
            // The dismiss listener is attached only on this toggle-close path, and onDismiss
            // detaches it again.
            popupWindow.setOnDismissListener(this);
            popupWindow.dismiss();
        }

    }

    @Override
    public void onDismiss() {
        popupWindow.setOnDismissListener(null);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

}

package com.mitemex.meiyin.beans.spinner;

import android.app.Dialog;
import android.content.Context;

/**
 * CustomerSpinner 的选择对话框：内容由 CustomerSpinner 在 show 之后用 addContentView 加入。
 */
public class SelectDialog extends Dialog {

    public SelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

}

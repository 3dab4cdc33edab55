// Stand-in for the expandable text widget (com.mitemex.widget.ExpandableTextView) used by the
// message list rows: a TextView that shows a few lines with an ellipsis and expands to the full
// text when tapped (tap again to collapse). Written from its one caller, which only sets the text.
package com.mitemex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文本：默认显示 {@link #COLLAPSED_LINES} 行，点击展开或收起。
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    /** 收起时显示的行数 */
    private static final int COLLAPSED_LINES = 3;

    /** 是否已展开 */
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(this);
    }

    /**
     * New text (e.g. a recycled row) starts collapsed.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        super.setText(text, type);
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}

/*
 * Builds a comment dialog entirely in code: a title row with a close button, a multi-line input
 * and a full-width submit button. Both buttons lead into the one ClickListener given through
 * setClickListener. That listener reads the typed text through getCommentContent.
 */
package com.mitemex.meiyin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 买家秀评论对话框：关闭按钮、评论输入框和提交按钮。
 * The buttons only report to the ClickListener; the listener decides when to dismiss.
 */
public class BuyerShowCommentDialog extends Dialog {

    private EditText etComment;

    private ClickListener clickListener;

    public interface ClickListener {
        void onCommentCloseClicked();

        void onSubmitClicked();
    }

    public BuyerShowCommentDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Converts 12dp to pixels for the screen density, e.g. 36px at density 3.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        title.setText("评论");
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        // A width of 0 with weight 1 lets the title take all spare width, which pushes the close
        // button to the right end.
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button btnClose = new Button(activity);
        btnClose.setText("关闭");
        top.addView(btnClose);
        root.addView(top);

        etComment = new EditText(activity);
        etComment.setHint("说点什么吧");
        etComment.setTextColor(Color.BLACK);
        etComment.setHintTextColor(Color.GRAY);
        // Makes the input at least three lines tall, with text starting at the top instead of
        // being centred vertically.
        etComment.setMinLines(3);
        etComment.setGravity(Gravity.TOP);
        root.addView(etComment, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button btnSubmit = new Button(activity);
        btnSubmit.setText("提交");
        root.addView(btnSubmit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setClickListener is called, or after the listener is set to
                // null, do nothing.
                if (clickListener != null) {
                    clickListener.onCommentCloseClicked();
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSubmitClicked();
                }
            }
        });
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public String getCommentContent() {
        // Returns the text exactly as typed, without trimming; it is an empty string, not null,
        // when nothing was entered.
        return etComment.getText().toString();
    }

}

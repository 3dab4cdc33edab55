/*
 * Shows a fixed instruction screen: entrance starts it, onInitViews renders the HTML-styled text
 * into txtPart1, and the header's left button closes it.
 */
package com.mitemex.meiyin.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.norvotra.meiyin.R;
import com.mitemex.meiyin.activity.base.BaseActivity;
import com.mitemex.meiyin.widget.HeaderTitle;

public class ApplyDesignActivity extends BaseActivity {

    private HeaderTitle cvHeaderTitle;
    /**
     * Inline font tags color the first and last runs gray and the middle run highlighted;
     * Html.fromHtml turns them into styled spans for the TextView.
     */
    private String text = "<font color=#666666>1、现在请在电脑端登陆 </font><font color=#e2435f>www.shop.example</font><font color=#666666>，从设计师入口登陆即可开启梦幻设计之旅。（浏览器支持所有主流浏览器，IE请至少升级至9.0）";

    /**
     * Starts the screen with no extras; nothing is read from the intent.
     */
    public static void entrance(Context context) {
        Intent intent = new Intent(context, ApplyDesignActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onRegisterListeners() {
        cvHeaderTitle.setOnCustomListener(this);
    }

    @Override
    protected void onInitViews() {
        cvHeaderTitle = find(R.id.cvHeaderTitle);
        ((TextView) findViewById(R.id.txtPart1)).setText(Html.fromHtml(text));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_appley_design);
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }
}

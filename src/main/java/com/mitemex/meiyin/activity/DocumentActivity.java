/*
 * Shows a web page in a WebView under a title bar: the launching intent supplies the title text
 * and the URL, the left header button closes the screen, and the right one is hidden. Links open
 * inside the same WebView, and the back key steps back through its history before leaving the
 * screen.
 */
package com.mitemex.meiyin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidquery.AQuery;
import com.norvotra.meiyin.R;

public class DocumentActivity extends Activity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        initUI();
    }

    private void initUI() {

        AQuery aq = new AQuery(this);

        aq.find(R.id.right).invisible();
        aq.find(R.id.left).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();

        aq.find(R.id.title).text(intent.getStringExtra(EXTRA_TITLE));

        webView = aq.find(R.id.webview).getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link in this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the WebView has history; otherwise it falls to the
        // default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

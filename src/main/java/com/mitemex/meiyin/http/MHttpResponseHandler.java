/*
 * Turns async-http JSON callbacks into a two-method contract for subclasses. An optional loading
 * dialog is built in the constructor, shown in onStart and dismissed when a reply or failure comes
 * back. A successful HTTP reply is parsed into a ResultModel, and its result number is matched
 * against the resultcode ordinals to pick the route. The three transport-failure overloads all go
 * through failureHandle, which toasts and then calls onFailure(null).
 */
package com.mitemex.meiyin.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitemex.meiyin.activity.LoginActivity;
import com.mitemex.meiyin.common.model.ResultModel;
import com.mitemex.meiyin.utils.ResultModelUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MHttpResponseHandler extends JsonHttpResponseHandler {

    private static final String TAG = "MHttpResponseHandler";

    /**
     * Order matters: ordinals 0, 1 and 2 are compared directly with ResultModel.getResult(), so
     * reordering these constants changes how server replies are routed.
     */
    public enum resultcode {EXCEPTION, SUCCESS, FAIL}

    private Activity context;
    private Dialog progressDialog;

    public MHttpResponseHandler(Activity context) {
        this(context, true);
    }

    public MHttpResponseHandler(Activity context, boolean visiblePrograss) {
        this.context = context;
        if (visiblePrograss) {
            // Built only when visiblePrograss is true; otherwise progressDialog stays null and
            // every dialog step below is skipped.
            progressDialog = new Dialog(context, R.style.Translucent_NoTitle);
            progressDialog.setContentView(R.layout.loding_view);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Skipped while the activity is finishing; the field is cleared only after an actual
            // dismiss.
            if (progressDialog != null && !context.isFinishing()) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            Log.d(TAG, "HTTP RESPONSE: " + response.toString());
            ResultModel model = ResultModelUtils.parse(response);
            if (model == null) {
                onFailure("解析失败");
            } else if (resultcode.EXCEPTION.ordinal() == model.getResult()) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
            } else if (resultcode.FAIL.ordinal() == model.getResult()) {
                Toast.makeText(context, model.getMessage(), Toast.LENGTH_LONG).show();
                onFailure(model.getMessage());
            } else if (resultcode.SUCCESS.ordinal() == model.getResult()) {
                onSuccess(headers, model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        failureHandle(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        failureHandle(statusCode);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        failureHandle(statusCode);
    }

    @Override
    public void onStart() {
        if (!context.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    private void failureHandle(int statusCode) {
        if (!context.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        // Status 0 gets the network-check toast and any other status the server-error toast;
        // either way the subclass then gets a null message, unlike a FAIL result, which passes the
        // server text.
        if (statusCode == 0) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "服务器异常", Toast.LENGTH_LONG).show();
        }
        onFailure(null);
    }


    /**
     * Called only for results equal to SUCCESS's ordinal, 1.
     */
    public abstract void onSuccess(Header[] headers, ResultModel model);

    public abstract void onFailure(String message);
}

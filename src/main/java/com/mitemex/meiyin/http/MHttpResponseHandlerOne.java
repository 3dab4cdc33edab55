/*
 * Runs the same flow as MHttpResponseHandler: the dialog is shown in onStart, the JSON is parsed
 * into a ResultModel, result numbers are matched against resultcode ordinals, and transport
 * failures end in onFailure(null). The one difference is that an EXCEPTION result, 0, is handed to
 * onSuccess just like SUCCESS, with no login redirect. Subclasses must check model.getResult()
 * themselves to tell 0 from 1. Log lines share the MHttpResponseHandler tag.
 */
package com.mitemex.meiyin.http;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.norvotra.meiyin.R;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mitemex.meiyin.common.model.ResultModel;
import com.mitemex.meiyin.utils.ResultModelUtils;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MHttpResponseHandlerOne extends JsonHttpResponseHandler {

    private static final String TAG = "MHttpResponseHandler";

    public enum resultcode {EXCEPTION, SUCCESS, FAIL}

    private Activity context;
    private Dialog progressDialog;

    public MHttpResponseHandlerOne(Activity context) {
        this(context, true);
    }

    /**
     * Passing false leaves progressDialog null, so onStart, onSuccess and failureHandle never
     * touch a dialog.
     */
    public MHttpResponseHandlerOne(Activity context, boolean visiblePrograss) {
        this.context = context;
        if (visiblePrograss) {
            progressDialog = new Dialog(context, R.style.Translucent_NoTitle);
            progressDialog.setContentView(R.layout.loding_view);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // The field is cleared only when the dialog was actually showing and the activity is
            // not finishing.
            if (progressDialog != null && !context.isFinishing() && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            Log.d(TAG, "HTTP RESPONSE: " + response.toString());
            // A null model means the JSON could not be turned into a ResultModel; the subclass
            // then gets onFailure with the fixed parse-failure text.
            ResultModel model = ResultModelUtils.parse(response);
            if (model == null) {
                onFailure("解析失败");
            } else if (resultcode.EXCEPTION.ordinal() == model.getResult()) {
                onSuccess(headers, model);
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

    /**
     * Shared by the three failure overloads, whose payloads are ignored; only statusCode, 0 or
     * anything else, picks the toast before onFailure(null).
     */
    private void failureHandle(int statusCode) {
        if (!context.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }

        if (statusCode == 0) {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "服务器异常", Toast.LENGTH_LONG).show();
        }
        onFailure(null);
    }


    public abstract void onSuccess(Header[] headers, ResultModel model);

    public abstract void onFailure(String message);
}

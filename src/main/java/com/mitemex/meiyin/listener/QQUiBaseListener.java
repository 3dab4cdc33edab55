/*
 * Base IUiListener for QQ authorization. Every non-success outcome ends in the same short failure
 * toast: an error, a cancel, a null result or an empty JSON object. Only a non-empty JSONObject is
 * passed on to doCompleted.
 */
package com.mitemex.meiyin.listener;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Doc 对qq类似抽象
 */
public class QQUiBaseListener implements IUiListener {

    private Context context;

    public QQUiBaseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object obj) {
        if(obj == null) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
        }else {
            // The result is cast without a check, so the SDK must deliver a JSONObject here.
            JSONObject jsonObject = (JSONObject) obj;
            if(jsonObject.length() == 0) {
                Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
            }else {
                doCompleted(jsonObject);
            }
        }
    }

    /**
     * Empty by default; subclasses override it to use the returned authorization data.
     */
    public void doCompleted(JSONObject value) {
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
    }
}

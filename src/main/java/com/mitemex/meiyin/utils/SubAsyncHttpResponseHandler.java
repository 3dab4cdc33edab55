/*
 * Wraps the async HTTP callback so that subclasses get typed results. The raw body is parsed into
 * a BaseResponse and its result code is compared with the ResultCode ordinals. On success, the
 * entity and list parts are each parsed into the classes the subclass supplies. Bodies that cannot
 * be parsed, FAIL codes and transport errors become short messages passed to onFailure(String),
 * which does nothing unless overridden.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mitemex.meiyin.beans.response.BaseResponse;

import cz.msebera.android.httpclient.Header;

abstract public class SubAsyncHttpResponseHandler<Entity, List> extends AsyncHttpResponseHandler {
  private Context mContext;

  public SubAsyncHttpResponseHandler(Context context) {
    mContext = context;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    BaseResponse response = JsonUtil.readJson2Entity(responseBody, BaseResponse.class);
    if (response != null) {
      int resultCode = response.getResult();
      if (ResultCode.EXCEPTION.ordinal() == resultCode) {
        // An EXCEPTION code only shows the server message as a toast; the subclass gets no
        // callback. A code that matches no constant also triggers nothing.
        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
      } else if (ResultCode.FAIL.ordinal() == resultCode) {
        onFailure(response.getMessage());
      } else if (ResultCode.SUCCESS.ordinal() == resultCode) {
        Entity in = null;
        List li = null;
        // If onResponseEntity() returns null, neither part is parsed and onSuccess(null, null) is
        // reached below.
        if (onResponseEntity() != null) {
          if (!onResponseEntity().equals(Void.class)) {
            in = JsonUtil.readJson2Entity(response.getEntity(), onResponseEntity());
          }
          if (!onResponseList().equals(Void.class)) {
            // The bare list is wrapped so that it parses as an object: [1,2] becomes
            // {"list":[1,2]}, so the list class needs a field named list.
            String listStr = "{\"list\":" + response.getList() + "}";
            li = JsonUtil.readJson2Entity(listStr, onResponseList());
          }
          if (onResponseEntity().equals(Void.class) && onResponseList().equals(Void.class)) {
            onSuccess(null, null);
            return;
          }
        }
        onSuccess(in, li);
      }
    } else {
      onFailure("服务器异常");
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    // A status of 0 means no HTTP reply arrived, so it is reported as a network problem; any other
    // status is reported as a server error.
    onFailure(statusCode == 0 ? "请检查网络" : "服务器异常");
  }

  public void onFailure(String errorMsg) {
  }

  abstract public void onSuccess(Entity entity, List list);

  abstract public Class<Entity> onResponseEntity();

  abstract public Class<List> onResponseList();

  /**
   * Order matters: EXCEPTION=0, SUCCESS=1, FAIL=2 are matched against the numeric result, so
   * reordering these constants changes how replies are handled.
   */
  public enum ResultCode {
    EXCEPTION, SUCCESS, FAIL
  }
}

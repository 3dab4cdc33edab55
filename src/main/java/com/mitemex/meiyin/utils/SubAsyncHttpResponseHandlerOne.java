/*
 * A looser variant that parses the body into a BaseResponse and passes it to
 * onSuccess(BaseResponse) whatever its result code, leaving the code checks to the subclass. Only
 * a body that cannot be parsed reaches onFailure(String); transport failures produce no callback
 * at all.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mitemex.meiyin.beans.response.BaseResponse;

import cz.msebera.android.httpclient.Header;

abstract public class SubAsyncHttpResponseHandlerOne extends AsyncHttpResponseHandler {
  private Context mContext;

  public SubAsyncHttpResponseHandlerOne(Context context) {
    mContext = context;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    BaseResponse response = JsonUtil.readJson2Entity(responseBody, BaseResponse.class);
    if (response != null) {
      int resultCode = response.getResult();
      // Both branches hand over the same response, so an EXCEPTION code is not treated any
      // differently here.
      if (ResultCode.EXCEPTION.ordinal() == resultCode) {
        onSuccess(response);
      } else {
        onSuccess(response);
      }
    } else {
      onFailure("服务器异常");
    }
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
  }

  public void onFailure(String errorMsg) {
  }

  abstract public void onSuccess(BaseResponse response);


  public enum ResultCode {
    EXCEPTION, SUCCESS, FAIL
  }
}

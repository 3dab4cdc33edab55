// Stand-in for the Qiniu upload client's reply status (com.qiniu.android.http.ResponseInfo): the
// HTTP status of the upload to the stand-in server, or -1 with the error when it never got an answer.
package com.qiniu.android.http;

/**
 * 上传结果的状态。
 */
public final class ResponseInfo {

    /** HTTP 状态码；未收到回答时为 -1 */
    public final int statusCode;
    /** 出错时的说明，成功时为 null */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}

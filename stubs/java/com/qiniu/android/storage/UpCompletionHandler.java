// Stand-in for the Qiniu upload client's completion callback
// (com.qiniu.android.storage.UpCompletionHandler), called on the main thread by UploadManager.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 上传完成的回调；上传失败时 response 为 null。
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}

// Stand-in for the Qiniu upload client's progress callback
// (com.qiniu.android.storage.UpProgressHandler), called on the main thread by UploadManager.
package com.qiniu.android.storage;

/**
 * 上传进度的回调，percent 取 0 到 1。
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}

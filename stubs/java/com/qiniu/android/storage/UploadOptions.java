// Stand-in for the Qiniu upload client's options (com.qiniu.android.storage.UploadOptions): extra form
// fields, the file's MIME type and the progress callback used by UploadManager.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * 上传选项。
 */
public final class UploadOptions {

    /** 附加的表单字段，可为 null */
    final Map<String, String> params;
    /** 文件的 MIME 类型，null 时按 application/octet-stream 发送 */
    final String mimeType;
    /** 进度回调，可为 null */
    final UpProgressHandler progressHandler;

    /**
     * @param checkCrc 此替身不做校验
     * @param cancellationSignal 调用方都传 null；此替身不能取消上传
     */
    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, Object cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.progressHandler = progressHandler;
    }
}

// Stand-in for the Qiniu upload client (com.qiniu.android.storage.UploadManager). The maker's cloud
// can't be reached, so this uploads the file to the stand-in server instead: a multipart/form-data
// POST to https://api.printshop.example:8081/upload with the fields token, key (when given), any extra
// option fields and file, on a background thread. Progress and completion are reported on the main
// thread; completion gets the reply JSON, or null when the upload failed.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：把文件以表单上传到替身服务器。
 */
public final class UploadManager {

    /** 替身服务器的上传地址 */
    static final String UPLOAD_URL = "https://api.printshop.example:8081/upload";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
    }

    public void put(String filePath, String key, String token, UpCompletionHandler completionHandler,
                    UploadOptions options) {
        put(new File(filePath), key, token, completionHandler, options);
    }

    /**
     * This stub checks no arguments: a missing file, an empty file or a null token goes into the
     * request, and a missing file ends as a -1 failure, whereas the library answers such input
     * through the completion handler with its own error codes before uploading anything.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject response = null;
                try {
                    // Every file goes up as one form POST whatever its size, where the library
                    // switches to chunked, resumable upload above its size threshold.
                    HttpURLConnection connection = upload(file, key, token, options);
                    int status = connection.getResponseCode();
                    String body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
                    if (status == 200) {
                        response = new JSONObject(body);
                        info = new ResponseInfo(status, null);
                    } else {
                        info = new ResponseInfo(status, body);
                    }
                } catch (IOException | JSONException e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo finalInfo = info;
                final JSONObject finalResponse = response;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        completionHandler.complete(key, finalInfo, finalResponse);
                    }
                });
            }
        }).start();
    }

    /** 发送表单并返回已写完请求体的连接 */
    private HttpURLConnection upload(File file, final String key, String token, UploadOptions options) throws IOException {
        String boundary = "----" + UUID.randomUUID().toString();
        StringBuilder head = new StringBuilder();
        appendField(head, boundary, "token", token);
        if (key != null) {
            appendField(head, boundary, "key", key);
        }
        if (options != null && options.params != null) {
            for (Map.Entry<String, String> entry : options.params.entrySet()) {
                appendField(head, boundary, entry.getKey(), entry.getValue());
            }
        }
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: ").append(mimeType).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        final long fileLength = file.length();

        InputStream in = new FileInputStream(file);
        HttpURLConnection connection = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(headBytes);
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (options != null && options.progressHandler != null) {
                        final UpProgressHandler progressHandler = options.progressHandler;
                        final double percent = fileLength > 0 ? (double) sent / fileLength : 1;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressHandler.progress(key, percent);
                            }
                        });
                    }
                }
                out.write(tailBytes);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return connection;
    }

    private static void appendField(StringBuilder sb, String boundary, String name, String value) {
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        }
        return out.toString("UTF-8");
    }
}

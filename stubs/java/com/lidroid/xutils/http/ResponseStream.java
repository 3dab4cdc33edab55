// Stand-in for xUtils' synchronous response (com.lidroid.xutils.http.ResponseStream): the status code
// and the body as a UTF-8 string, read from the connection's stream, which the read closes: the body
// can be read once.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 同步请求的响应。
 */
public class ResponseStream {

    private final HttpURLConnection connection;
    private final int statusCode;

    public ResponseStream(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.statusCode = connection.getResponseCode();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String readString() throws IOException {
        InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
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

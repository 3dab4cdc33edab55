/*
 * Reads and updates the current member's profile on the server. allowToOverwirtenInfo and
 * isDesigner both fetch the member record synchronously and derive one boolean from it, falling
 * back to false on any failure. modifyHeadPic chains three steps: a blocking request for an upload
 * token, an asynchronous upload of the bitmap through the Qiniu UploadManager, and, in the upload
 * callback, an asynchronous PUT storing the returned image URL. modifyUserName sends a PUT without
 * waiting for the answer. The blocking calls need a background thread.
 */
package com.mitemex.meiyin.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitemex.meiyin.common.model.ResultModel;
import com.mitemex.meiyin.utils.CommonUtil;
import com.mitemex.meiyin.utils.ResultModelUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {

    private static final String TAG = "UserInfoManager";
    /**
     * isDesigner compares the role name in the member record against this value.
     */
    public static final String DESIGNER = "designer";

    /**
     * True only when the member entity's version is 1 or less: 0 or 1 allow it, 2 does not. A
     * non-200 status, a null ResultModel, a missing version or any exception gives false.
     */
    public static boolean allowToOverwirtenInfo() {
        HttpUtils httpUtils = getHttpUtils();

        boolean result = false;
        try {
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, "https://api.backend.example:8081/api/app/ur/member");
            if (responseStream.getStatusCode() != 200) {
                Log.i(TAG, "status code not return 200");
            } else {
                String body = responseStream.readString();
                Log.i(TAG, body);
                ResultModel model = ResultModelUtils.parse(new JSONObject(body));
                if (model != null) {
                    JSONObject jsonObject = model.getEntity();
                    int version = jsonObject.getInt("version");
                    result = (version <= 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns before the upload finishes and reports nothing to the caller. A null bitmap does
     * nothing.
     */
    public static void modifyHeadPic(Bitmap bitmap) {

        if (bitmap != null) {
            final HttpUtils httpUtils = getHttpUtils();

            final RequestParams rp = new RequestParams();
            rp.addBodyParameter("type", "1");

            try {
                ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.POST, "https://api.backend.example:8081/api/app/com/qiniu/uptoken", rp);
                if (responseStream.getStatusCode() == 200) {
                    Log.d(TAG, "get uptoken success");
                    JSONObject jsonObject = new JSONObject(responseStream.readString());
                    // The token is the plain string under entity. An empty token stops the chain
                    // before the bitmap is saved or uploaded.
                    String token = jsonObject.getString("entity");
                    if (!TextUtils.isEmpty(token)) {

                        UploadManager uploadManager = new UploadManager();
                        // The bitmap is written to a file first because the upload is given a file
                        // path, not the bitmap.
                        String filePath = CommonUtil.saveBitmap(bitmap).getPath();
                        // The callback runs when the upload ends, whether it succeeded or failed.
                        // Only a response carrying an entity object triggers the PUT, and a
                        // missing url inside it is caught and logged.
                        uploadManager.put(filePath, null, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String KEY, ResponseInfo info, JSONObject res) {
                                Log.d(TAG, "upload success");

                                RequestParams rp = new RequestParams();
                                JSONObject resMmodel = res == null ? null : res.optJSONObject("entity");
                                if (resMmodel != null) {
                                    try {
                                        rp.addBodyParameter("headpic", resMmodel.getString("url"));
                                        // Sent asynchronously with no callback, so its outcome is
                                        // not reported. The captured outer httpUtils is reused, so
                                        // the same cookies apply.
                                        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://api.backend.example:8081/api/app/ur/headpic", rp, null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when entity.role.name equals designer exactly. A different case, a missing role,
     * or any request or parse failure gives false.
     */
    public static boolean isDesigner() {
        boolean result = false;
        HttpUtils httpUtils = getHttpUtils();
        try {
            ResponseStream responseStream = httpUtils.sendSync(HttpRequest.HttpMethod.GET, "https://api.backend.example:8081/api/app/ur/member");
            if (responseStream.getStatusCode() != 200) {
                Log.i(TAG, "status code not return 200");
            } else {
                String body = responseStream.readString();
                Log.i(TAG, body);
                ResultModel model = ResultModelUtils.parse(new JSONObject(body));
                if (model != null) {
                    JSONObject role = model.getEntity().getJSONObject("role");
                    String code = role.getString("name");
                    result = TextUtils.equals(DESIGNER, code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asynchronous PUT with no callback; it returns immediately and does not report whether the
     * name was accepted.
     */
    public static void modifyUserName(String userName) {
        HttpUtils httpUtils = getHttpUtils();
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("username", userName);
        httpUtils.send(HttpRequest.HttpMethod.PUT, "https://api.backend.example:8081/api/app/ur/member", rp, null);
    }

    private static HttpUtils getHttpUtils() {
        return HttpUtilsManager.getHttpUtils();
    }
}

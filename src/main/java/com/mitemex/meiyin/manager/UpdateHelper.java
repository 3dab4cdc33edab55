/*
 * Checks whether the server advertises a different app version, and downloads an APK through the
 * system DownloadManager. hasNewVersion makes a blocking request and must run off the main thread.
 * downloadApk only enqueues the download and returns at once, leaving progress and completion to
 * the system service.
 */
package com.mitemex.meiyin.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mitemex.meiyin.MeiYinApplication;
import com.mitemex.meiyin.utils.Utils;

import org.json.JSONObject;

public class UpdateHelper {

    private static final String TAG = "UpdateManager";

    /**
     * Returns true whenever the server's android string differs from the installed versionName,
     * using plain string equality. A server value of 1.2 against an installed 1.3 therefore also
     * counts as new. A non-200 status, a missing android key, a package lookup failure or any
     * network error yields false.
     */
    public static boolean hasNewVersion() {
        boolean result = false;
        HttpUtils httpUtil = HttpUtilsManager.getHttpUtils();
        try {
            ResponseStream responseStream = httpUtil.sendSync(HttpRequest.HttpMethod.GET, "https://api.backend.example:8081/api/resources/version.json");
            if (responseStream.getStatusCode() == 200) {
                JSONObject jsonObject = new JSONObject(responseStream.readString());
                String onlineVersion = jsonObject.getString("android");

                Context context = MeiYinApplication.getInstance();
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pkgInfo.versionName;
                if (!TextUtils.equals(onlineVersion, version)) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void downloadApk(String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Allows mobile data and Wi-Fi, but not roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension, so an .apk URL maps to the package-archive
        // type. A URL without a recognised extension leaves it null.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        // Chooses between setNotificationVisibility, added in API 11, and the older
        // setShowRunningNotification, depending on Utils.hasHoneycomb().
        if (Utils.hasHoneycomb()) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        } else {
            request.setShowRunningNotification(true);
        }
        request.setVisibleInDownloadsUi(true);
        // Always writes to the same file name, meiyin.apk, in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "meiyin.apk");
        request.setTitle("美印");

        DownloadManager manager = (DownloadManager) MeiYinApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        // The returned download id is not kept, so this class cannot track or cancel the download
        // afterwards.
        manager.enqueue(request);
    }
}

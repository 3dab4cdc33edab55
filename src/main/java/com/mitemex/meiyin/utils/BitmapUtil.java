/*
 * Three independent static image helpers: a blocking download to a Bitmap, decoding from a content
 * or file Uri, and launching a square crop whose output goes to a given Uri. The first two report
 * failure as null rather than throwing.
 */
package com.mitemex.meiyin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：下载、按 Uri 解码、调用系统裁剪
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 下载网络图片，须在子线程调用；失败时返回 null
     */
    public static Bitmap getbitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    // decodeStream also returns null when the bytes are not an image, so null
                    // covers both a failed request and unreadable data.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解码 Uri 指向的图片；打不开时返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            // Only a missing or unopenable source is caught here; data that cannot be decoded
            // gives null from decodeStream.
            return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 调用系统裁剪（正方形），结果写入 out，裁剪完成后回到 onActivityResult(requestCode)
     */
    public static void cropImage(Activity activity, Uri src, Uri out, int requestCode) {
        // If no installed app handles this action, startActivityForResult throws
        // ActivityNotFoundException to the caller.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // With return-data set to false, the picture is not returned in the result Intent; it is
        // read from the out Uri afterwards.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}

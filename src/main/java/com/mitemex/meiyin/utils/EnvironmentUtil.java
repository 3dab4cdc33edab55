/*
 * Helpers for photos: read the EXIF rotation, rotate the Bitmap by that many degrees, and write it
 * back as JPEG over the given path. readPictureDegree returns the degree in the form rotateBitmap
 * takes.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照图片的方向与存盘
 */
public final class EnvironmentUtil {

    private EnvironmentUtil() {
    }

    /**
     * 读取图片 EXIF 中的旋转角度（0、90、180、270）；读不到时为 0
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as ORIENTATION_NORMAL, and mirrored and transposed orientations
            // also fall to the default case, so all of these give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按角度顺时针旋转图片，返回新图
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The filter flag smooths the rotated pixels. At 90 or 270 degrees the result's width and
        // height are swapped, so 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 以 JPEG 写入 path（覆盖原文件），quality 为 0-100
     */
    public static void saveImage(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        // FileOutputStream truncates an existing file, and the stream is closed in finally even if
        // compress throws.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}

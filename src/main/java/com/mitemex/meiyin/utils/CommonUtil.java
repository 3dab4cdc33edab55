/*
 * Static helpers: a lowercase hex MD5 of a text, a Map converted to an org.json object, and
 * writing a Bitmap as PNG under the temp directory, either with a time-based name or as the fixed
 * head.png. Both file savers create the directory first and share writePng.
 */
package com.mitemex.meiyin.utils;

import android.graphics.Bitmap;

import com.mitemex.meiyin.MeiYinApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 通用工具：密码摘要、参数转 JSON、图片存盘
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * 密码摘要：UTF-8 文本的 MD5，小写十六进制；注册、重置密码时发给服务器
     */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 stops negative bytes from being sign-extended: byte -1 becomes
                // "ff" and byte 10 becomes "0a", so the 16 digest bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 参数转为 JSON 对象
     */
    public static JSONObject getJSON(Map<String, Object> params) {
        return new JSONObject(params);
    }

    /**
     * 图片存为临时目录下的 PNG 文件（以当前毫秒数命名），返回该文件
     */
    public static File saveBitmap(Bitmap bitmap) throws IOException {
        FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
        File file = new File(MeiYinApplication.TEMP_PATH + System.currentTimeMillis() + ".png");
        writePng(bitmap, file);
        return file;
    }

    /**
     * 头像存为临时目录下的 head.png，返回 file:// 形式的地址，可直接交给 ImageLoader 显示
     */
    public static String saveHeadPic(Bitmap bitmap) throws IOException {
        FileUtil.checkDir(MeiYinApplication.TEMP_PATH);
        // Because the name is fixed, each call replaces the previous head picture.
        File file = new File(MeiYinApplication.TEMP_PATH + "head.png");
        writePng(bitmap, file);
        return "file://" + file.getPath();
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect. The stream is closed
            // in finally even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}

/*
 * Static file helpers: make sure a directory path exists, and turn an image Uri into a local file
 * path, either directly or through a MediaStore query.
 */
package com.mitemex.meiyin.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件、目录工具
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static void checkDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // mkdirs also creates every missing parent directory. If the path already exists as a
            // plain file, nothing is done.
            file.mkdirs();
        }
    }

    /**
     * Uri 对应的本地文件路径：file:// 直接取路径，content:// 从媒体库查询；查不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any scheme other than file goes to the content resolver. The query may return null, and
        // getColumnIndexOrThrow throws if the provider has no DATA column.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}

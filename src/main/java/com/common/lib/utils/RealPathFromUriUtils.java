/*
 * Maps the Uri returned from an image pick to a file system path, or returns null when none can be
 * found.
 */
package com.common.lib.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选择图片返回的 Uri 转为文件路径
 */
public class RealPathFromUriUtils {
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 图库文档 id 为 "image:123"
            String id = DocumentsContract.getDocumentId(uri);
            // The part after the first colon is parsed as the row id, for example 123 from
            // "image:123"; with no colon, indexOf gives -1, so the whole id is parsed, and
            // non-digits throw NumberFormatException.
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(id.substring(id.indexOf(':') + 1)));
        }
        String path = null;
        // Only the DATA column is requested, so column 0 is the path; an empty or null cursor
        // leaves the path null.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}

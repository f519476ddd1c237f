/*
 * Turns stored image paths into loadable URLs, checks that a URL is not blank, and resolves a
 * content or file Uri to a filesystem path.
 */
package com.ixvelio.tutu.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.ixvelio.tutu.app.config.AppConfig;

public class UrlUtils {
    /**
     * 格式化成可加载的Url
     * <p>注:以"/tt/file/"开头的加上请求前缀,其余视为本地文件路径;</p>
     *
     * @param imageUrl
     * @return
     */
    public static String formatUrlForIamgeCache(String imageUrl) {
        if (!StringUtils.isBlank(imageUrl)) {
            if (imageUrl.startsWith("/tt/file/")) {
                imageUrl = AppConfig.getAppConfig().getUrlRequestPrefix() + imageUrl;
            } else {
                imageUrl = "file://" + imageUrl;
            }
        }
        return imageUrl;
    }

    /**
     * 验证"ImageUrl"是否合法(非空)
     *
     * @param imageUrl
     * @return
     */
    public static boolean verifyUrl(String imageUrl) {
        return !StringUtils.isBlank(imageUrl);
    }

    /**
     * Try to return the absolute file path from the given Uri
     *
     * @param contentUri
     * @param context
     * @return the file path or null
     */
    public static String getRealPathFromURI(Uri contentUri, Activity context) {
        Log.i("UrlUtils", "由URL取得资源的真实路径");
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        if (contentUri != null) {
            // Any scheme containing "content" is resolved through the media DATA column. Every
            // other scheme, or no scheme at all, falls through to getPath.
            if (contentUri.getScheme() != null && contentUri.getScheme().contains("content")) {//是否是系统相册
                Log.i("FileUtil", "该路径为Content型");
                // managedQuery ties the cursor's lifecycle to the activity, so the cursor is not
                // closed here.
                Cursor actualimagecursor = context.managedQuery(contentUri, proj, null, null, null);
                if (null != actualimagecursor) {
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // An empty result leaves res null.
                    if (actualimagecursor.moveToFirst()) {
                        res = actualimagecursor.getString(actual_image_column_index);
                    }
                }
            } else {    //File型（照相机和系统相册的裁剪部分是直接输出一个File型）
                Log.i("FileUtil", "该路径为File型");
                res = contentUri.getPath();
            }
        }
        return res;
    }

}

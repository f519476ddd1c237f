/*
 * Wraps the Intents the app fires: opening another activity with optional extras and a transition,
 * dialling, and picking or taking a photo. Photo requests go out through startActivityForResult.
 * The returned Intent then goes to getLastImagePathFromAction, which turns either a content URI or
 * a camera thumbnail into a compressed file in the app cache.
 */
package com.ixvelio.tutu.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.ixvelio.tutu.app.config.AppConfig;

import java.io.IOException;
import java.util.Date;

public class IntentUtils {
    private static final String TAG = IntentUtils.class.getSimpleName();

    /**
     * Starts cls with no extras and the default transition.
     */
    public static void skipActivity(Activity activity, Class<?> cls) {
        skipActivity(activity, cls, null, null, null);
    }

    public static void skipActivity(Activity activity, Class<?> cls, Bundle intentBundle) {
        skipActivity(activity, cls, null, null, intentBundle);
    }

    public static void skipActivity(Activity activity, Class<?> cls, Integer pushIn, Integer pushOut,
                                    Bundle intentBundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        if (intentBundle != null) {
            intent.putExtras(intentBundle);
        }
        activity.startActivity(intent);
        // The animation pair is applied only when both values are given, and it has to follow
        // startActivity for the platform to use it.
        if ((pushIn != null) && (pushOut != null)) {
            activity.overridePendingTransition(pushIn, pushOut);
        }
    }

    /**
     * 直接进入电话拨打界面 -- 不经过电话拨打确认界面
     *
     * @param activity
     * @param telPhone
     * @throws Exception
     */
    public static void enterCallWithoutAgree(Activity activity, String telPhone) throws Exception {
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission. A
        // SecurityException, or no app to handle the call, reaches the caller.
        Uri uri = Uri.parse("tel:" + telPhone);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * 进入相册界面
     *
     * @param activity
     * @param requestCode
     */
    public static void enterAlbum(Activity activity, Integer requestCode) {
        // Only JPEG content that can be opened as a stream is offered. The result comes back to
        // the activity's onActivityResult under requestCode, which must not be null because it is
        // unboxed.
        Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        getImage.setType("image/jpeg");
        activity.startActivityForResult(getImage, requestCode);

    }

    /**
     * 照相
     *
     * @param activity
     * @param requestCode
     */
    public static void takePhotograph(Activity activity, Integer requestCode) {
        // No output URI is given, so the camera returns only a small bitmap in the "data" extra.
        // That is the case the else branch of getLastImagePathFromAction handles.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(intent, requestCode);
    }




    /**
     * 获取选择到的图片的路径
     *
     * @param data
     * @return
     */
    public static String getLastImagePathFromAction(Intent data, Activity activity) {
        Log.i("SlqUtils", "getLastImagePathFromAction:对图片进行处理");
        String zipImagePath = null;

        // data must be non-null. When a URI is present, its real file path is resolved, and a
        // non-image file returns null before any compression.
        if (data.getData() != null) {// 此时data.getData有值,获得原始路径
            LogUtils.i(TAG, "data.getData()不为空");
            String rawImageUrl = UrlUtils.getRealPathFromURI(data.getData(), activity);
            // 去掉非图片类型数据
            if (!FileUtils.isImage(FileUtils.getFileType(rawImageUrl))) {
                LogUtils.i(TAG, "该资源非图片类型数据");
                return null;
            }
            zipImagePath = ImageUtils.ZipImage(rawImageUrl);
        } else {// 此时只能拿到Bitmap数据，保存为本地图片
            LogUtils.i(TAG, "data.getData()为空,即获得的是Bitmap数据");

            // Extras may be missing, in which case bitmap stays null.
            Bitmap bitmap = (Bitmap) (data.getExtras() == null ? null : data.getExtras().get("data"));

            try {
                // The file name uses the current time, as in slq_<millis>.jpg. No bitmap or an
                // IOException leaves the returned path null.
                if (bitmap != null) {
                    zipImagePath = ImageUtils.saveFile(bitmap, AppConfig.getAppConfig().getAppCacheFilePath() + "slq_"
                            + String.valueOf(new Date().getTime()) + ".jpg");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return zipImagePath;
    }
}

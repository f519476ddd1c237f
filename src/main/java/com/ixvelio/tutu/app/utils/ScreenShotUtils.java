/*
 * Captures the root view of the given view's window from its drawing cache and writes it as a PNG
 * file into the app cache directory, named by the local time. The static imageStoreName holds the
 * path of the latest attempt for callers to read.
 */
package com.ixvelio.tutu.app.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvelio.tutu.app.config.AppConfig;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScreenShotUtils {
    private static Bitmap bitmap;
    private static View screenView;
    public static String imageStoreName;

    public static void getView(View view) {
        // Names have one-second resolution, so two captures within the same second share a name
        // and the second capture overwrites the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        /** 用系统时间命名截图文件 */
        imageStoreName = AppConfig.getAppConfig().getAppCacheFilePath() + "location_" + sdf.format(new Date()) + ".png";
        /** 获取传入 view 所在的根布局 view 实例 */
        screenView = view.getRootView();
        /** 允许当前窗口保存缓存信息,调用getDrawingCache() 方法前必须先执行这个方法 */
        screenView.setDrawingCacheEnabled(true);
        /** 创建在当前视图缓存的状态下的位图Bitmap */
        screenView.buildDrawingCache();
        bitmap = screenView.getDrawingCache();
        // When the drawing cache gives no bitmap, no file is written, yet imageStoreName already
        // points at the new path.
        if (bitmap != null) {
            try {
                /** 再把bitmap打包成.png图片 */
                FileOutputStream out = new FileOutputStream(imageStoreName);
                /** PNG格式,质量参数为100 */
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

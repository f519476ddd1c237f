/*
 * Shrinks a picture file. ZipImage decodes it, downsampled to about screen size, and saveFile
 * re-encodes it as JPEG into the app cache at a quality estimated from the decoded byte count.
 * getBitmapsize supplies the byte count that drives that estimate.
 */
package com.ixvelio.tutu.app.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ixvelio.tutu.app.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 *
 */
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * @param filePath 需要压缩文件的路径
     * @return
     * @Title: ZipImage
     */
    public static String ZipImage(String filePath){

        LogUtils.i(TAG, "待压缩图片的路径:" + filePath);
        // The first decode only fills outWidth and outHeight, so the size is known before any
        // pixel memory is taken.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        //设置inJustDecodeBounds为true，此方法为true时加载到内存中的只有图片的边界framework并没有为其分配内存
        opts.inJustDecodeBounds = true;
        //返回的Bitmap为一个范围为null的对象
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        //图片原始的宽和高
        float srcWidth;
        float srcHeight;
        //拿到图片的宽和高
        srcWidth = opts.outWidth;
        srcHeight = opts.outHeight;
        //计算宽和高相对屏幕的缩小比例
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        // Each ratio is rounded up, and the larger one becomes inSampleSize. Example: a 4000 x
        // 3000 picture on a 1080 x 1920 screen gives ceil(3.70) = 4 and ceil(1.56) = 2, so 4 is
        // used. A picture that fits the screen keeps 1.
        int widthRatio = (int) Math.ceil(srcWidth / screen.widthPixels);
        int heightRatio = (int) Math.ceil(srcHeight / screen.heightPixels);
        opts.inSampleSize = 1;
        if (widthRatio > 1 || heightRatio > 1){
            if (widthRatio > heightRatio) {
                opts.inSampleSize = widthRatio;
            } else {
                opts.inSampleSize = heightRatio;
            }
        }
        //设置inJustDecodeBounds为false表示图片占用内存
        opts.inJustDecodeBounds = false;
        //创建内存
        bitmap = BitmapFactory.decodeFile(filePath, opts);
        //bitmap需要保存的地址

        String tempZipImagePath = AppConfig.getAppConfig().getAppCacheFilePath()
                + FileUtils.getFileName(filePath);
        try {
            // The output keeps the source file name under the cache path. If writing throws
            // IOException, the method returns the original, uncompressed path.
            filePath = saveFile(bitmap, tempZipImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * @param bm
     * @param fileName
     * @throws IOException
     * @Title: saveFile
     */
    public static String saveFile(Bitmap bm, String fileName) throws IOException {
        long startTime = System.currentTimeMillis();
        // bitmap格式准备压缩
        LogUtils.i("Appcore----saveFile", "压缩图片存储的路径：" + fileName);
        int quality = 100;

        File dirFile = new File(fileName);
        // Any file already at the target, including the source itself when both paths are the
        // same, is removed before writing.
        if (dirFile.exists()) { // 如果文件存在
            LogUtils.i("Slqutils", "saveFile:压缩图片待保存路径与原图一致：删除");
            dirFile.delete(); // 删除已经存在的目标文件，
        }
        // 压缩后保存的文件
        File myCaptureFile = new File(fileName);

        // 获取图片大小
        long bitmapSize = getBitmapsize(bm);

        LogUtils.i("SlqUtils:开始读取源文件", "\r<br>执行耗时 : "
                + (System.currentTimeMillis() - startTime) / 1000F + " 秒 ");

        LogUtils.i("SlqUtils----saveFile:start", "图片原始大小 : " + bitmapSize);
        // The loop only estimates the quality and never compresses. Each pass scales the estimate
        // by the current quality and then lowers quality by 5, so the first pass leaves it
        // unchanged. Example: 20480 bytes gives 20480, 19456, 17510, 14883, 11906 and 8929, then
        // stops with quality 70.
        while (bitmapSize / 1024 > 10) { // 判断如果图片大于10k,进行判断
            bitmapSize = (quality * bitmapSize / 100);
            quality -= 5;
            LogUtils.i("SlqUtils----saveFile", "图片压缩比率 : " + quality);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.reset();
        // The whole JPEG is built in memory first and then copied to the file. The finally block
        // closes the file stream even when the write fails.
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        Log.d("SlqUtils:结束计算压缩比率----重新压缩", "\r<br>执行耗时 : "
                + (System.currentTimeMillis() - startTime) / 1000F + " 秒 ");

        Log.d("SlqUtils", "最终图片的压缩大小:" + (baos.toByteArray().length));

        FileOutputStream fos = new FileOutputStream(myCaptureFile);
        try {
            baos.writeTo(fos);
        } finally {
            fos.close();
        }
        baos.flush();
        baos.close();

        Log.d("SlqUtils:写入文件", "\r<br>执行耗时 : "
                + (System.currentTimeMillis() - startTime) / 1000F + " 秒 ");

        return fileName;
    }

    /**
     * 得到图片大小
     *
     * @param bitmap
     * @return 图片大小的byte
     */
    public static long getBitmapsize(Bitmap bitmap) {
        // On API 12 and above getByteCount is used. Before that, row bytes times height gives the
        // same figure. Example: 100 x 100 in ARGB_8888 is 400 bytes per row, 40000 bytes in all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount(); // API 12
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}

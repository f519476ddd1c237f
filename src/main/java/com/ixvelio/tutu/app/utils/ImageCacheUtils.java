/*
 * Configures the Universal Image Loader singleton once and then loads URLs into image views
 * through it. init must run, with AppConfig's context ready, before handlerCache, because
 * ImageLoader has to be initialised before it displays images. The options built in init become
 * the loader's defaults, so every handlerCache call uses them.
 */
package com.ixvelio.tutu.app.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixvelio.tutu.app.config.AppConfig;

import java.io.File;

public class ImageCacheUtils {
    /**
     * Default display options, filled in by init: no placeholder images, memory and disk caching
     * on, and RGB_565, which stores 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private static DisplayImageOptions options;

    /**
     * 初始化
     */
    public static void init() {
        // 全局设置
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null) // 设置图片在下载期间显示的图片
                .showImageOnFail(null) // 设置图片加载/解码出错时显示的图片
                .cacheInMemory(true)// 是否缓存到内存
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Cached files go in a "data" directory under the app's own cache location.
        File cacheDir = StorageUtils.getOwnCacheDirectory(AppConfig.getAppConfig().getAppContext(), "data");
        // A single loader thread runs below normal priority with LIFO queueing, so the most
        // recently requested images load first. memoryCache is set twice, and the builder keeps
        // the later 1 MB LRU cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppConfig.getAppConfig().getAppContext()).threadPriority(Thread.NORM_PRIORITY - 2)//设置线程的优先级
        .denyCacheImageMultipleSizesInMemory()//当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个
        .memoryCache(new WeakMemoryCache()).threadPoolSize(1)//设置线程池数量
        .memoryCache(new LruMemoryCache(1024 * 1024))//使用LRU算法的内存缓存，缓存的是图片的强引用
        .memoryCacheSize(1024 * 1024) // 内存缓存的最大值
        .diskCache(new UnlimitedDiskCache(cacheDir))//使用无限硬盘缓存
        .diskCacheSize(50 * 1024 * 1024) // 硬盘缓存的最大值 50 Mb
        .diskCacheFileCount(400)//硬盘缓存的最大文件数
        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())//缓存文件名字生成规则
        .defaultDisplayImageOptions(options).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()//打开日志，方便调试和跟踪
        .imageDownloader(new BaseImageDownloader(AppConfig.getAppConfig().getAppContext(), 5 * 1000, 8 * 1000))
                // 连接超时5秒，读取超时8秒
        .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * 处理网络缓存
     *
     * @param url  缓存图片的URL
     * @param view 显示图片的控件
     */
    public static void handlerCache(String url, View view) {
        // A null view is ignored. The old bitmap is cleared first so that a reused view does not
        // show its previous picture while the new one loads. A view that is not an ImageView fails
        // the cast, and that exception, like any other here, goes to MobclickAgentUtils instead of
        // the caller.
        if (view != null) {
            try {
                ImageView imageView = (ImageView) view;
                imageView.setImageBitmap(null);
                ImageLoader.getInstance().displayImage(url, imageView);
            } catch (Exception e) {
                MobclickAgentUtils.reportAppErrorToMobcliAgent(e);
            }
        }
    }
}

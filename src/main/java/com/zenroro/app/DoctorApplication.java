/*
 * Application subclass whose onCreate sets up global services once per process start. It records
 * itself as the static instance, initialises DemoHelper and ShareSDK, installs AppExceptionHandler
 * as the crash handler, and configures the Universal Image Loader singleton. initImageLoader first
 * tries to create the image cache folder under Constants.Path, and falls back to the library's own
 * cache directory if that folder does not exist afterwards.
 */
package com.zenroro.app;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

import com.zenroro.app.utils.FileUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class DoctorApplication extends Application {

    public static String currentUserNick = "";
    private static DoctorApplication instance;

    /**
     * 在Application的onCreate中初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // instance is assigned before the other initialisers, so code they trigger can already
        // call getInstance(). Before onCreate runs, getInstance() returns null.
        instance = this;
        DemoHelper.getInstance().init(this);
        //分享初始化
        ShareSDK.initSDK(this);
        //全局异常捕捉器
        AppExceptionHandler.getInstance().init(this);
        initImageLoader(getApplicationContext());
    }

    public static DoctorApplication getInstance() {
        return instance;
    }

    /**
     * 加载图片配置
     *
     * @param context
     */
    public static void initImageLoader(Context context) {

        //创建缓存文件路径
        FileUtils.makeDirs(Constants.Path.IMAGE_CACHE_PATH);
        //创建Cache保存路径
        File cacheDir = FileUtils.isFolderExist(Constants.Path.IMAGE_CACHE_PATH) ? new File(Constants.Path.IMAGE_CACHE_PATH) : StorageUtils.getCacheDirectory(context);

        // NORM_PRIORITY - 2 = 3 keeps loader threads below normal priority. Cache files are named
        // by the MD5 of the image URI, and LIFO starts the most recently requested image first.
        // The size argument works out to 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration.Builder builder =
                new ImageLoaderConfiguration.Builder(context)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        .diskCache(new UnlimitedDiskCache(cacheDir))
                        .diskCacheSize(50 * 1024 * 1024)
                        .tasksProcessingOrder(QueueProcessingType.LIFO);
        if (Constants.Config.LOG) {
            builder.writeDebugLogs();
        }
        ImageLoaderConfiguration conf = builder.build();
        // The singleton must be initialised here before any image is requested from ImageLoader.
        ImageLoader.getInstance().init(conf);
    }
}

/*
 * Builds fixed cache locations under a per-package folder on external storage. Every constant is
 * computed once when the class loads, from getSDPath and App.getInstance(), so the App instance
 * must exist before any field here is first read.
 */
package com.belsaren.tools;

import android.os.Environment;

import com.belsaren.app.App;

import java.io.File;

public class PathUtil {

    // 缓存根路径
    public static final String cacheMainPath= getSDPath() + File.separator + App.getInstance().getPackageName();
    // 缓存图片路径
    public static final String PHOTOCACHEPIC = cacheMainPath +"/Image";
    // XUtils缓存路径，用来存放webView缓存的数据
    public static final String XUTILS_CACHE = cacheMainPath+"/XutilsCache";
    // app升级存放apk的地址
    public static final String CACHEAPK =cacheMainPath+ "/UpdateApk";
    //存放日志的路径
    public static final String CACHELOG =cacheMainPath+ "/log";
    /**
     * The log file sits inside the CACHELOG folder.
     */
    public static final String FILE_PATH_CACHELOG =cacheMainPath+ "/log/log.log";
    //存放备份的路径
    public static final String CACHEBACKUP =cacheMainPath+ "/backup";
    //存放视频的路径
    public static final String CACHEVIDEO = cacheMainPath+"/Video";
    //临时缓存路径
    public static final String CACHETEMP = cacheMainPath+"/TempCache";
    /**
     * The script and stylesheet files sit directly in the package folder, not in a subfolder.
     */
    public static final String FILE_PATH_APP_JS=cacheMainPath+"/app.js";
    public static final String FILE_PATH_APP_CSS=cacheMainPath+"/app.css";
    /**
     * Returns the external storage root when its state is MEDIA_MOUNTED, otherwise the fixed path
     * "/sdcard"; neither path is checked for being writable.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            return sdDir.toString();
        }
        else{
            return "/sdcard";
        }

    }
}

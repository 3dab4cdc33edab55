/*
 * Holds app-wide state in one process-wide instance. onCreate stores itself in sInstance, sets the
 * temp image directory and initializes the image loader, and only then can the static helpers and
 * the login flag be used from anywhere. getInstance and getVersionName both rely on onCreate
 * having run first.
 */
package com.mitemex.meiyin;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mitemex.meiyin.beans.bean.LoginBean;
import com.mitemex.meiyin.common.CommonUnit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 美音应用：保存登录状态与登录用户，启动时初始化图片加载
 */
public class MeiYinApplication extends Application {

    /**
     * 拍照、裁剪等临时图片的目录，以 "/" 结尾，在 onCreate 中设置
     */
    public static String TEMP_PATH;

    /**
     * Set once in onCreate and null until then, so static callers must run after the application
     * has started.
     */
    private static MeiYinApplication sInstance;

    /**
     * Kept only in memory, so it falls back to false whenever the process restarts.
     */
    private boolean isLogin;

    private LoginBean loginUser;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // Callers append a file name straight onto this path; nothing here creates the directory.
        TEMP_PATH = Environment.getExternalStorageDirectory().getPath() + "/meiyin/temp/";
        // The image loader must be initialized before any display call, so this runs at startup
        // with the default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MeiYinApplication getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setLoginUser(LoginBean loginUser) {
        this.loginUser = loginUser;
    }

    /**
     * 当前安装包的版本名
     */
    public static String getVersionName() {
        try {
            // Reads versionName of this app's own package; a NameNotFoundException yields an empty
            // string instead of an exception.
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 列表、详情中显示图片的默认选项
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return CommonUnit.getDefaultDisplayImageOptions();
    }
}

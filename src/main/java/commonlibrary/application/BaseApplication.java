/*
 * Keeps a static reference to the running Application, set in onCreate; getMyApplication returns
 * null before that.
 */
package commonlibrary.application;

import android.app.Application;

/**
 * Application 基类
 */
public class BaseApplication extends Application {
    /** 测试环境 */
    public static boolean isTest = false;
    private static BaseApplication myApplication;

    public static BaseApplication getMyApplication() {
        return myApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
    }
}

/*
 * Records each uncaught exception in an app-private log file, then hands it on to whatever handler
 * was the process default before init ran. getInstance returns one lazily created shared instance.
 * init must run before any crash: it stores the application context that saveCrashInfo needs for
 * package info and the files directory, and it installs the instance as the default handler. On a
 * crash, uncaughtException appends a timestamped block with device model, SDK level, app version
 * and stack trace, then delegates so the platform's normal crash handling still runs.
 */
package com.dalribex.template;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 全局未捕获异常处理，崩溃信息写入wsm.log（LogActivity读取）后交给系统默认处理
 */
public class UncatchExceptionHandler implements Thread.UncaughtExceptionHandler {

    /** 崩溃日志文件，位于getFilesDir() */
    private static final String LOG_FILE_NAME = "wsm.log";

    /**
     * Created by the first getInstance call and shared by all later callers.
     */
    private static UncatchExceptionHandler instance;
    /**
     * The handler that was the default before init; if there was none it stays null, and the
     * exception is only written to the log.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private UncatchExceptionHandler() {
    }

    public static UncatchExceptionHandler getInstance() {
        if (instance == null) {
            instance = new UncatchExceptionHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context lives as long as the process, so this long-lived object does not
        // hold on to any activity.
        mContext = context.getApplicationContext();
        // 再次初始化（同一进程中重建Application）时不把自己当作默认处理，否则崩溃时无限递归
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler may end the process, so the log entry has to be written before
        // delegating.
        saveCrashInfo(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 保存崩溃信息（时间、设备及版本信息、异常堆栈），追加到日志文件
     */
    private void saveCrashInfo(Throwable ex) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n========== ");
            sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            sb.append(" ==========\r\n");
            // Fallbacks used when the package lookup fails, so the header then reads like
            // [model/28/A(0)].
            String versionName = "";
            int versionCode = 0;
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                versionName = pi.versionName;
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The header holds the model, the SDK level, "A" plus the version name, and the
            // version code in parentheses, e.g. [X1/28/A1.2.0(12)].
            sb.append(String.format("[%s/%s/A%s(%d)]", Build.MODEL, Build.VERSION.SDK_INT, versionName, versionCode));
            sb.append("\r\n");
            StringWriter stackTrace = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTrace);
            ex.printStackTrace(printWriter);
            printWriter.close();
            sb.append(stackTrace.toString());

            File file = new File(mContext.getFilesDir(), LOG_FILE_NAME);
            // The true flag opens the file in append mode, so entries from earlier crashes are
            // kept.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(sb.toString());
            writer.flush();
            writer.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

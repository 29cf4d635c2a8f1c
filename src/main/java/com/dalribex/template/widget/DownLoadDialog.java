/*
 * Update dialog that downloads the new APK on a background thread to update.apk in the app's
 * "download" directory. Progress is posted to the main thread through a Handler. The right button
 * sets isCancel, dismisses the dialog and tells the listener whether the update was forced; the
 * worker checks isCancel between reads. On success a main-thread step checks isCancel again, shows
 * 100%, dismisses and opens the system installer. On failure only the guide text changes and the
 * dialog stays open.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.utils.UtilTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本的dialog：显示进度，下载完成后打开安装界面；右按钮取消（强制更新时为退出）
 */
public class DownLoadDialog extends Dialog {

    private Context mContext;
    private GetVersionBean.DataEntity mVersion;
    private boolean isForce;
    private ProgressBar mProgressBar;
    private TextView mTvProgress;
    private TextView mTvGuide;
    private DownloadRightClick mDownloadRightClick;
    /**
     * Bound to the main looper, so runnables posted from the worker update views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile, so the worker thread sees the main thread's write when cancel is tapped.
     */
    private volatile boolean isCancel;

    public interface DownloadRightClick {
        void onRightClick(boolean isForce);
    }

    public DownLoadDialog(Context context, GetVersionBean.DataEntity version) {
        super(context, R.style.download_dialog_style);
        mContext = context;
        mVersion = version;
        // Only "1" counts as forced; any other value makes the button a plain cancel.
        isForce = "1".equals(version.getIsForced());
    }

    public void setmDownloadRightClick(DownloadRightClick downloadRightClick) {
        mDownloadRightClick = downloadRightClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_dialog_download);
        // Back and outside touches do nothing, so the right button is the only way to close it.
        setCancelable(false);
        // Width is four fifths of the screen, for example 1080 px gives 864 px.
        getWindow().setLayout(mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvGuide = (TextView) findViewById(R.id.tpl_tv_download_guide);
        mProgressBar = (ProgressBar) findViewById(R.id.tpl_pg_download);
        mTvProgress = (TextView) findViewById(R.id.tpl_tv_download_progress);
        TextView right = (TextView) findViewById(R.id.tpl_tv_download_right);
        right.setText(isForce ? "退出" : "取消");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
                if (mDownloadRightClick != null) {
                    mDownloadRightClick.onRightClick(isForce);
                }
            }
        });
        // The download starts as soon as the dialog is created. FileOutputStream overwrites any
        // earlier update.apk.
        download(mVersion.getClientDownUrl(), new File(UtilTools.getFileDir("download"), "update.apk"));
    }

    private void download(final String url, final File apk) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // This is -1 when the server sends no length; progress then stays at 0 until
                    // the download finishes.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int len;
                    // isCancel is checked before every read, so a cancel stops the copy within one
                    // 8 KB buffer.
                    while (!isCancel && (len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Example: 1,000,000 of 2,000,000 bytes gives 50. Using long keeps done *
                        // 100 from overflowing int on large files.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Posting only when the percent changes limits UI updates to about 101,
                        // however many buffers there are.
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            postProgress(progress);
                        }
                    }
                    out.close();
                    in.close();
                    // After a cancel, the partial file stays on disk and no installer is opened.
                    if (!isCancel) {
                        postFinish(apk);
                    }
                } catch (Exception e) {
                    // Any exception, such as a bad URL, a timeout or a write error, only changes
                    // the guide text.
                    postFailed();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    private void postProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setProgress(progress);
                mTvProgress.setText(progress + "%");
            }
        });
    }

    private void postFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mTvGuide.setText("下载失败，请检查网络后重试");
            }
        });
    }

    private void postFinish(final File apk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because cancel can be tapped after this
                // runnable was queued.
                if (isCancel) {
                    return;
                }
                mProgressBar.setProgress(100);
                mTvProgress.setText("100%");
                dismiss();
                installApk(apk);
            }
        });
    }

    /**
     * 打开系统的安装界面
     */
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

/*
 * Shows the end of the app's "wsm.log" file in a scrolling text view and lets the user clear it,
 * reload it or upload it. onCreate calls loadLogFile, which reads up to 100000 characters through
 * readLogText; if there is no file it shows a toast, finishes, and wires no buttons. Upload joins
 * the shown text with device, version and clock details, writes that to a private "upload.log"
 * with saveCrashInfoToFile, then posts the file with FileUploader. The progressDialog field is
 * shared between the upload callbacks.
 */
package com.dalribex.template.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.utils.ToastUtil;
import com.zalleria.library.Config;
import com.zalleria.library.utils.FileUploader;
import com.tencent.connect.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;

public class LogActivity extends BaseActivity {

    /**
     * Set only by loadLogFile; uploadLog reads et, so a successful load must come first, which the
     * button wiring guarantees.
     */
    ScrollView scrollView;
    TextView et;
    /**
     * Created on the first upload start and reused for later uploads.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);
        // Listeners are attached only when the log was found; otherwise loadLogFile has already
        // called finish.
        if (loadLogFile()) {
            findViewById(R.id.log_clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen closes only when the delete returns true; a failed delete shows
                    // nothing.
                    if (deleteLog()) {
                        ToastUtil.showToast(LogActivity.this, "清空");
                        finish();
                    }
                }
            });
            findViewById(R.id.log_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the file has disappeared since the last load, this reload shows a toast
                    // and finishes the activity.
                    loadLogFile();
                }
            });
            findViewById(R.id.log_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadLog();
                }
            });
        }

    }

    /**
     * 滚动到底部
     *
     * @param scroll
     * @param inner
     */
    public void scrollToBottom(final View scroll, final View inner) {
        // The Handler posts to the calling thread's looper; the 500 ms delay leaves time for
        // layout to measure the new text after setText.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if (scroll == null || inner == null) {
                    return;
                }

                // Example: text measured at 1500 px inside a 600 px scroll view gives offset 900;
                // text shorter than the view gives a negative value, clamped to 0.
                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        }, 500);
    }

    public void uploadLog() {

        // The device details are appended to the text on screen, not re-read from disk, so the
        // upload matches what is displayed, including its 100000-character cut.
        String curFileName = saveCrashInfoToFile(this, et.getText().toString() + collectCrashDeviceInfo(this));
        // saveCrashInfoToFile returns null on any write failure, and then nothing is uploaded.
        if (!TextUtils.isEmpty(curFileName)) {

           // Same files directory that openFileOutput wrote into.
           File file = new File(this.getFilesDir(), curFileName);
            String idc = "ev_00000000";
            try {

                final String filePath = Config.URL + "/ErrorReport.ashx";
                java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
                params.put("idc", idc);
                params.put("Type", "000");
                FileUploader uploader = new FileUploader(filePath, file.getAbsolutePath(), params, new FileUploader.FileUploadCallBack() {
                    @Override
                    public void onStart() {
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(LogActivity.this);
                        }
                        progressDialog.setMessage("正在上传日志...");
                        progressDialog.show();
                    }

                    @Override
                    public void onProgress(int proess) {
                    }

                    @Override
                    public void onDownSuccess(String result) {
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // 1 成功
                        if ("1".equals(result)){
                            ToastUtil.showToast(LogActivity.this, "日志上传成功");
                        }else {
                            ToastUtil.showToast(LogActivity.this, "日志上传失败");
                        }
                    }

                    @Override
                    public void onDownError() {
                        if (progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        ToastUtil.showToast(LogActivity.this, "日志上传失败");
                    }
                });

                // The cast selects the varargs form with a single null argument.
                uploader.execute((Void) null);
            } catch (Exception ex) {
                // Errors while building or starting the uploader are only printed; no toast is
                // shown.
                ex.printStackTrace();
            }
        }
    }

    public boolean deleteLog() {
        try {
            // Same file readLogText reads; delete returns false when it is missing, and any
            // exception also yields false.
            File file = new File(MyApplication.getMyApplication().getFilesDir(), "wsm.log");
            return file.delete();
        } catch (Throwable e) {

        }
        return false;
    }

    public boolean loadLogFile() {
        // null means the file is missing or reading it failed.
        String log = readLogText();
        if (log == null) {
            ToastUtil.showToast(this, "日志文件没有发现");
            finish();
            return false;
        }
        scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        et = (TextView) this.findViewById(R.id.logtext);
        et.setText(log);
        scrollToBottom(scrollView, et);
        return true;
    }


    /**
     * Returns the trimmed last part of "wsm.log", at most 100000 characters, or null if the file
     * is absent or an error occurs. Example: a 250000-long file skips 150000 and reads into a
     * 100000 buffer; a 4000-long file gets skip -146000, clamped to 0, and a 4000 buffer.
     */
    public static String readLogText() {
        String content = null;
        try {
            File file = new File(MyApplication.getMyApplication().getFilesDir(), "wsm.log");
            if (file.exists()) {
                long maxLength = 100000;
                long len = file.length();
                long skip = len - maxLength;
                FileReader fr = new FileReader(file);
                fr.skip(Math.max(0, skip));
                char[] cs = new char[(int) Math.min(len, maxLength)];
                // One read call may fill less than the buffer; the unused slots stay as zero
                // chars, which trim removes because it strips trailing characters up to U+0020.
                fr.read(cs);
                fr.close();
                content = new String(cs);
                content = content.trim();
            }
        } catch (Throwable e) {

        }
        return content;
    }

    /**
     * Overwrites "upload.log" in the app's private files directory with a "{UploadLog}" line
     * followed by the trimmed text, and returns the file name, or null if anything throws,
     * including a null text.
     */
    public static String saveCrashInfoToFile(Context ctx, String text) {
        try {
            String fileName = "upload.log";

            FileOutputStream fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            writer.write("{UploadLog}");
            writer.write("\n");
            writer.write(text.trim());
            writer.flush();
            writer.close();
            fos.flush();
            fos.close();

            return fileName;

        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds two line breaks, a "[model/sdk/Aversion]" tag and the phone's local time. Returns an
     * empty string when the package lookup fails.
     */
    public static String collectCrashDeviceInfo(Context ctx) {
        try {
            PackageManager pm = MyApplication.getMyApplication().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(MyApplication.getMyApplication().getPackageName(), 0);
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n");
            UserInfo.class.getFields();
            sb.append(String.format("\r\n[%s/%s/A%s]", android.os.Build.MODEL, android.os.Build.VERSION.SDK, pi.versionName));

            Calendar cal = Calendar.getInstance();
            int yy = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to give the usual month number.
            int mm = cal.get(Calendar.MONTH) + 1;
            int dd = cal.get(Calendar.DATE);
            int hh = cal.get(Calendar.HOUR_OF_DAY);
            int mi = cal.get(Calendar.MINUTE);
            int ss = cal.get(Calendar.SECOND);
            // %d does not zero-pad, so five past nine and three seconds prints as "9:5:3".
            sb.append("\r\nPhone Datetime:").append(String.format("%d/%d/%d %d:%d:%d", yy, mm, dd, hh, mi, ss));

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

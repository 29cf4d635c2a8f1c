/*
 * Wraps a dialog that cannot be cancelled and that shows upload progress. changeNotify turns byte
 * counts into a whole percentage and posts it as a Message. The Handler, which belongs to the
 * thread that built this object, updates the bar and the percent text, or closes the dialog at
 * 100. This lets progress be reported from a worker thread.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;

/**
 * 上传时候的dialg ， 取消， 上传
 */
public class UpLoadDialog {

    /**
     * UPLOAD and UPDATE_CANCEL are the two message codes that handleMessage tells apart.
     */
    private static final int UPLOAD = 11;
    private Context mContext;
    private Dialog mDialog;
    private TextView mTvuploadGuide;
    private ProgressBar mProgressBar;
    private TextView mTvProgressBar;
    private TextView mTvDownlodLeft;
    private TextView mTvDownlodRight;
    private RelativeLayout mRltuploadBtn;
    private String path;

    /**
     * 通知完成
     */
    private static final int UPDATE_CANCEL = 12;

    public UpLoadDialog(Context context) {

        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.upload_dialog,
                null);
        mTvuploadGuide = (TextView) view.findViewById(R.id.tv_upload_guide);
        mProgressBar = (ProgressBar) view
                .findViewById(R.id.pg_upload_progressBar);
        mTvProgressBar = (TextView) view.findViewById(R.id.tv_progress);
        mTvDownlodLeft = (TextView) view.findViewById(R.id.tv_downlod_left);
        mTvDownlodRight = (TextView) view.findViewById(R.id.tv_upload_right);
        mRltuploadBtn = (RelativeLayout) view.findViewById(R.id.rlt_upload_btn);

        mDialog = new Dialog(context, R.style.download_dialog_style);

        mDialog.setContentView(view);
        // Back presses and outside taps cannot close it, so it closes only through dismissDialog.
        mDialog.setCancelable(false);

        WindowManager m = mDialog.getWindow().getWindowManager();

        Display disply = m.getDefaultDisplay();

        // On a display 1080 px wide the dialog is 864 px wide.
        mDialog.getWindow().setLayout(disply.getWidth() * 4 / 5,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    public void show() {

        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }

    /**
     * Touches no views itself; all UI work goes through the handler.
     */
    public void changeNotify(long totalSize, long uploadSize) {

        // The result is integer and truncated: 512 of 2048 bytes gives 51200 / 2048 = 25, and 2047
        // of 2048 gives 99.
        int progres = (int) ((uploadSize * 100) / totalSize);

        // 100 sends a close message, 1 to 99 send a progress update, and 0 sends nothing.
        if (progres == 100) {

            Message msg = Message.obtain();
            msg.obj = progres;

            msg.what = UPDATE_CANCEL;

            handler.sendMessage(msg);

        } else if(progres > 0){

            Message msg = Message.obtain();
            msg.obj = progres;

            msg.what = UPLOAD;

            handler.sendMessage(msg);
        }

    }

    /**
     * 在主线程更新ui
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPLOAD:

                    // The boxed Integer put in obj is unboxed back to int.
                    int progress = (int) msg.obj;

                    // 更新进度条和百分比文本
                    mProgressBar.setProgress(progress);

                    // A value of 25 shows as "25%".
                    mTvProgressBar.setText(progress + "%");

                    break;
                case UPDATE_CANCEL: // 上传完成，关闭对话框
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }

    };
}

/*
 * Runs a 60-second countdown on a verification-code button using a Handler that re-posts its
 * message once a second. The constructor disables the button and start sends the first message at
 * once. Each message lowers the count, shows it and schedules the next, until the count drops
 * below zero and onFinish re-enables the button.
 */
package com.dalribex.template.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class DownTimerUtils {

    private int delay = 1000;//以millisecond为单位的时间间隔
    private TextView getVerifyCodeButton;

    private int tickSec = 60;// 60秒
    private static final int SECS_IN_FUTURE = 60;
    private final int MSG = 1;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (DownTimerUtils.this) {

                // The decrement comes first: the first message shows 59, the sixtieth shows 0, and
                // the next one finishes about 60 seconds after start.
                tickSec--;
                if (tickSec >= 0) {
                    onTick(tickSec);
                    sendMessageDelayed(obtainMessage(MSG),
                            delay);
                } else {
                    onFinish();
                }
            }
        }
    };

    public DownTimerUtils(TextView button) {
        this.getVerifyCodeButton = button;
        getVerifyCodeButton.setEnabled(false);
    }

    public DownTimerUtils start() {
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public void onTick(int second) {
        getVerifyCodeButton.setText(tickSec + "秒后重新发送");
    }

    public void onFinish() {
        getVerifyCodeButton.setText("发送短信验证码");
        getVerifyCodeButton.setEnabled(true);
    }

    /**
     * Stops the ticks but leaves the count and the disabled button as they are.
     */
    public void cancel() {
        mHandler.removeMessages(MSG);
    }

    public void reset() {
        mHandler.removeMessages(MSG);
        // Restoring the count lets a later start run the full 60 seconds again.
        tickSec = SECS_IN_FUTURE;
        getVerifyCodeButton.post(new Runnable() {
            @Override
            public void run() {
                getVerifyCodeButton.setEnabled(true);
                getVerifyCodeButton.setText("发送短信验证码");
            }
        });
    }
}

/*
 * Lets a CommonDialog confirmation dial the hotline: callBack forwards to dialHotline on the
 * MainActivity given to of, and of is the only way to create one.
 */
package com.dalribex.template.ui.activity;

import com.zalleria.library.dialog.CommonDialog;

final class DialHotlineListener implements CommonDialog.CallBackListener {
    private final MainActivity activity;

    private DialHotlineListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public static CommonDialog.CallBackListener of(MainActivity mainActivity) {
        return new DialHotlineListener(mainActivity);
    }

    @Override
    public void callBack() {
        this.activity.dialHotline();
    }
}

/*
 * ProgressDialog that takes a caller-supplied theme and adds no behaviour of its own.
 */
package com.zalleria.library.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 网络请求时的等待框
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}

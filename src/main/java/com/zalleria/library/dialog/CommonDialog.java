/*
 * Shows a title, a message and two optional buttons, configured either through the full
 * constructor or through setters after the short one. Each setButton call hides the button for
 * empty text. Otherwise it shows the button, optionally recolours it and installs a click handler
 * that dismisses the dialog before calling the listener.
 */
package com.zalleria.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalleria.library.R;

/**
 * 通用提示框：标题、内容，左(取消)右(确定)两个按钮。
 * 按钮文字为空时不显示该按钮，点击任一按钮先关闭对话框再回调。
 */
public class CommonDialog extends Dialog {

    public interface CallBackListener {
        void callBack();
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView btnLeft;
    private final TextView btnRight;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        btnLeft = (TextView) findViewById(R.id.btn_dialog_left);
        btnRight = (TextView) findViewById(R.id.btn_dialog_right);
    }

    /**
     * @param posText 确定按钮(右)
     * @param negText 取消按钮(左)
     */
    public CommonDialog(Context context, String title, String content, String posText, String negText,
                        CallBackListener posListener, CallBackListener negListener) {
        this(context);
        // The title view is changed only when a title is given; otherwise it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        setContent(content);
        // posText goes to the right button and negText to the left.
        setRightButton(posText, posListener);
        setLeftButton(negText, negListener);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setLeftTitle(String text) {
        // Shows the left button with no callback, so tapping it only dismisses the dialog.
        setLeftButton(text, null);
    }

    public void setLeftButton(String text, CallBackListener listener) {
        setButton(btnLeft, text, 0, listener);
    }

    public void setLeftButton(String text, int colorRes, CallBackListener listener) {
        setButton(btnLeft, text, colorRes, listener);
    }

    public void setRightButton(String text, CallBackListener listener) {
        setButton(btnRight, text, 0, listener);
    }

    public void setRightButton(String text, int colorRes, CallBackListener listener) {
        setButton(btnRight, text, colorRes, listener);
    }

    /**
     * Each call replaces the button's previous click listener; colorRes 0 keeps the current text
     * colour.
     */
    private void setButton(TextView button, String text, int colorRes, final CallBackListener listener) {
        // Null or empty text hides the button with GONE, which also removes its space from the
        // layout.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        if (colorRes != 0) {
            button.setTextColor(getContext().getResources().getColor(colorRes));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog closes even when the listener is null or
                // throws.
                dismiss();
                if (listener != null) {
                    listener.callBack();
                }
            }
        });
    }
}

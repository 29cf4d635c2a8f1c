/*
 * Password field built from an inflated EditText and an eye icon in a horizontal LinearLayout.
 * Clicking the icon flips isVisible, and showPwd then reapplies the input type, the cursor
 * position and the icon, so the three always agree. The field starts masked because isVisible
 * starts false. The hint comes from the layout attributes, and getPwd returns the current text.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalribex.template.R;

/**
 * 密码输入框，右侧按钮切换明文/密文显示；提示文字取布局里的android:hint
 */
public class PwdVisibleLayout extends LinearLayout {

    private EditText etPwd;
    private ImageView ivVisible;
    private boolean isVisible;

    public PwdVisibleLayout(Context context) {
        this(context, null);
    }

    public PwdVisibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflates into this view, so the layout's EditText and ImageView become its children and
        // findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.tpl_view_pwd_visible, this);
        etPwd = (EditText) findViewById(R.id.tpl_et_pwd);
        ivVisible = (ImageView) findViewById(R.id.tpl_iv_pwd_visible);
        // Reads android:hint from this view's attributes. When there are none, as with the
        // one-argument constructor, getText gives null and the field has no hint.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        etPwd.setHint(a.getText(0));
        // recycle returns the TypedArray for reuse, so it must not be read after this line.
        a.recycle();
        ivVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVisible = !isVisible;
                showPwd();
            }
        });
        // Runs once at construction, so the field starts masked with the closed-eye icon.
        showPwd();
    }

    private void showPwd() {
        // Only the variation changes between VISIBLE_PASSWORD and PASSWORD, which switches between
        // plain text and masked dots.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | (isVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Moves the cursor to the end of the text after the input type changes.
        etPwd.setSelection(etPwd.getText().length());
        ivVisible.setImageResource(isVisible ? R.drawable.icon_eye_open : R.drawable.icon_eye_close);
    }

    public String getPwd() {
        return etPwd.getText().toString();
    }
}

/*
 * EditText that shows a clear icon as its right compound drawable while it has focus and holds
 * text, and empties itself when a touch ends on that icon. The view is its own focus listener and
 * text watcher, and both paths recompute visibility through setClearIconVisible. Whether slot 2
 * holds the icon is what onTouchEvent checks before treating a touch as a clear.
 */
package com.zalleria.library.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalleria.library.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
@SuppressLint("AppCompatCustomView")
public class ClearableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClearDrawable = getResources().getDrawable(R.drawable.icon_cancel);
        // Compound drawables are drawn only with bounds set, so the icon is sized to its intrinsic
        // size once here.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Registered through super; a later outside setOnFocusChangeListener call would replace
        // this listener, and the icon would stop following focus.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // Checked only while the icon shows. The hit area runs from one icon width left of the
            // right padding edge to the view's right edge, at any height. Example: width 600,
            // right padding 20, icon 48 wide: x from 532 to 600 clears.
            boolean onIcon = event.getX() >= right - mClearDrawable.getIntrinsicWidth() && event.getX() <= getWidth();
            if (onIcon) {
                // Clearing fires onTextChanged with empty text, which hides the icon; returning
                // true keeps the EditText from handling this up event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mClearDrawable != null) {
            setClearIconVisible(isFocused() && s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

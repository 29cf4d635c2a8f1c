/*
 * Two-option switch built from a RadioGroup that holds left and right RadioButtons from an
 * inflated layout. The attribute constructor reads names, text sizes, backgrounds, visibility and
 * checked and unchecked text colors from the SwitchTab styleable. It then inflates the layout,
 * colors the buttons for the initial state and installs a check listener. By default, each check
 * change recolors the buttons through changeChecked and then tells the SwitchTabListener. A
 * listener passed to setOnCheckedListener replaces that default on the RadioGroup. The
 * one-argument constructor inflates nothing.
 */
package com.zalleria.library.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalleria.library.R;

/**
 * 通用的切换按钮
 *
 */
public class SwitchTabView extends LinearLayout {

    private RadioButton rBtnLeft;
    private RadioButton rBtnRight;


    private RadioGroup mRadioGroup;

    /**
     * Called after the default check handler recolors the buttons. It is not called once
     * setOnCheckedListener has replaced that handler.
     */
    private SwitchTabListener switchTabListener;

    /**
     * Always null while the constructor runs, so the constructor installs the default handler.
     * setOnCheckedListener swaps this listener in later.
     */
    private RadioGroup.OnCheckedChangeListener switchTabCheckedListener;

    private String leftBtnName;
    private String rightBtnName;
    private Drawable leftButtonBackground;
    private Drawable rightButtonBackground;
    private boolean leftButtonVisible;
    private boolean rightButtonVisible;
    /**
     * Sizes come from getDimension, in pixels. Zero means no attribute was set and keeps the
     * layout's text size.
     */
    private float leftTextSize;
    private float rightTextSize;
    private float leftBtnMargin;
    private float rightBtnMargin;
    /**
     * Both colors default to -1 when missing. changeChecked treats -1 and 0 as unset, so opaque
     * white (also -1) and fully transparent black (0) cannot be chosen.
     */
    private int unCheckedColor;
    private int checkedColor;

    public SwitchTabView(Context context) {
        super(context);
    }

    public SwitchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation and stored in fields, then applied to the buttons
        // once they exist.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchTab);
        if (ta != null) {
            leftBtnName = ta.getString(R.styleable.SwitchTab_leftButtonNameSwitch);
            leftBtnMargin = ta.getDimension(R.styleable.SwitchTab_leftButtonMarginSwitch, 0);
            leftTextSize = ta.getDimension(R.styleable.SwitchTab_leftTextSizeSwitch, 0);
            leftButtonBackground = ta.getDrawable(R.styleable.SwitchTab_leftButtonBackgroundSwitch);
            // Defaults to true, so a button with no visibility attribute is shown.
            leftButtonVisible = ta.getBoolean(R.styleable.SwitchTab_leftButtonVisibleSwitch, true);

            rightBtnName = ta.getString(R.styleable.SwitchTab_rightButtonNameSwitch);
            rightBtnMargin = ta.getDimension(R.styleable.SwitchTab_rightButtonMarginSwitch, 0);
            rightTextSize = ta.getDimension(R.styleable.SwitchTab_rightTextSizeSwitch, 0);
            unCheckedColor = ta.getColor(R.styleable.SwitchTab_unCheckedColorSwitch, -1);
            checkedColor = ta.getColor(R.styleable.SwitchTab_checkedColorSwitch, -1);
            rightButtonBackground = ta.getDrawable(R.styleable.SwitchTab_rightButtonBackgroundSwitch);
            rightButtonVisible = ta.getBoolean(R.styleable.SwitchTab_rightButtonVisibleSwitch, true);

            // The TypedArray must be recycled after reading. The fields already hold the values.
            ta.recycle();
        }

        // Inflates with this view as root, so the buttons become children that findViewById can
        // reach.
        View.inflate(getContext(), R.layout.view_switch_tab, this);

        rBtnLeft = (RadioButton) findViewById(R.id.rBtn_switch_tab_left);
        rBtnRight = (RadioButton) findViewById(R.id.rBtn_switch_tab_right);
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);

        // Colors match the checked state set in the layout before the user changes anything.
        changeChecked();

        if (null != switchTabCheckedListener) {
            mRadioGroup.setOnCheckedChangeListener(switchTabCheckedListener);
        } else {
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Recolors first, so the listener sees the updated colors.
                    changeChecked();
                    if (switchTabListener != null) {
                        switchTabListener.onSwitchTabListener(group, checkedId);
                    }
                }
            });
        }


        if (!TextUtils.isEmpty(leftBtnName)) {
            rBtnLeft.setText(leftBtnName);
        }
        // setBackground needs API 16, so older versions use setBackgroundDrawable. A missing
        // background attribute gives null, which removes the button's background.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN) {
            rBtnLeft.setBackground(leftButtonBackground);
        } else {
            rBtnLeft.setBackgroundDrawable(leftButtonBackground);
        }
        if (leftButtonVisible) {
            rBtnLeft.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the hidden button's space in the layout.
            rBtnLeft.setVisibility(View.INVISIBLE);
        }
        if (leftTextSize!=0) {
            rBtnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        }

        // -0 equals 0 for floats, so this is the same unset check as for the left size.
        if (rightTextSize!=-0) {
            rBtnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }

        if (!TextUtils.isEmpty(rightBtnName)) {
            rBtnRight.setText(rightBtnName);
        }

        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN) {
            rBtnRight.setBackground(rightButtonBackground);
        } else {
            rBtnRight.setBackgroundDrawable(rightButtonBackground);
        }

        if (rightButtonVisible) {
            rBtnRight.setVisibility(View.VISIBLE);
        } else {
            rBtnRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the left button is checked, it takes checkedColor and the right takes unCheckedColor;
     * otherwise the roles swap. A color at -1 or 0 leaves that button's current color as it is.
     */
    public void changeChecked() {
        if (rBtnLeft.isChecked()) {
            if (checkedColor != -1 && checkedColor != 0) {
                rBtnLeft.setTextColor(checkedColor);
            }

            if (unCheckedColor != -1 && unCheckedColor != 0) {
                rBtnRight.setTextColor(unCheckedColor);
            }
        } else {

            if (checkedColor != -1 && checkedColor != 0) {
                rBtnRight.setTextColor(checkedColor);
            }

            if (unCheckedColor != -1 && unCheckedColor != 0) {
                rBtnLeft.setTextColor(unCheckedColor);
            }

        }
    }

    /**
     * Replaces the RadioGroup listener, so the built-in recoloring and SwitchTabListener stop
     * running. A null listener is stored but leaves the current one installed.
     */
    public void setOnCheckedListener(RadioGroup.OnCheckedChangeListener onCheckedListener) {
        this.switchTabCheckedListener = onCheckedListener;
        // 构造后设置的监听器需直接绑定到RadioGroup
        if (mRadioGroup != null && onCheckedListener != null) {
            mRadioGroup.setOnCheckedChangeListener(onCheckedListener);
        }
    }

    /**
     * Only the default check handler calls this listener.
     */
    public void setSwitChListener(SwitchTabListener switchTabListener) {
        this.switchTabListener = switchTabListener;
    }

    public void setTitleLeftText(String title) {
        // Setting a title also shows the button, even if attributes hid it.
        rBtnLeft.setVisibility(View.VISIBLE);
        rBtnLeft.setText(title);
    }

    public void setTitleRightText(String title) {
        rBtnRight.setVisibility(View.VISIBLE);
        rBtnRight.setText(title);
    }

    /**
     * Replaces any background that came from attributes.
     */
    public void setTitleLeftImg(int ResId) {
        rBtnLeft.setVisibility(View.VISIBLE);
        rBtnLeft.setBackgroundResource(ResId);
    }

    public void setTitleRightImg(int ResId) {
        rBtnRight.setVisibility(View.VISIBLE);
        rBtnRight.setBackgroundResource(ResId);
    }

    /**
     * Takes View visibility constants such as VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleLeftVisible(int visible) {
        rBtnLeft.setVisibility(visible);
    }

    public void setTitleRightVisible(int visible) {
        rBtnRight.setVisibility(visible);
    }

    /**
     * Passing true unchecks the other button through the RadioGroup and fires the group's check
     * listener.
     */
    public void setLeftChecked(boolean isChecked) {
        rBtnLeft.setChecked(isChecked);
    }

    public void setRightChecked(boolean isChecked) {
        rBtnRight.setChecked(isChecked);
    }

    /**
     * The default handler calls this with the group and the id of the newly checked button.
     */
    public interface SwitchTabListener {
        void onSwitchTabListener(RadioGroup parent, int checkedId);
    }

}

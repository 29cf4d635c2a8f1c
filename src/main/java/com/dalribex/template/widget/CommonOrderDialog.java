/*
 * Shows a dialog with an optional icon and title, a content text and a left and right button. The
 * short constructor applies the style and layout, finds the views and sets the width to 85% of the
 * screen. The long constructor then fills the texts and callbacks through the public setters. A
 * button tap runs that side's CallBackListener, then its LeftBtnClick or RightBtnClick, and then
 * closes the dialog. show() gives the content a minimum height when the title is hidden.
 */
package com.dalribex.template.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.zalleria.library.utils.DeviceUtils;

/**
 * description: 只是上下结构的模板，具体内容自己添加。默认有两个按钮，不需要可以隐藏；
 */
public class CommonOrderDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private Context mContext;
    private TextView tv_content;
    private Button btn_left;
    private Button btn_right;
    private View line;
    private CallBackListener mLeftCallBack;
    private CallBackListener mRightCallBack;
    private LeftBtnClick leftBtnClick;
    private RightBtnClick rightClick;
    private ImageView ivTitle;
    private View btnLine;


    /**
     * @param context
     * @param title         标题
     * @param content       中间显示内容  如果中间自定义控件  就传null或者空字符串
     * @param leftBtnStr    左按钮标识
     * @param rightBtnStr   右按钮标识
     * @param leftCallBack  回调
     * @param rightCallBack 回调
     */
    public CommonOrderDialog(Context context, CharSequence title,
                             String content, String leftBtnStr, String rightBtnStr,
                             CallBackListener leftCallBack, CallBackListener rightCallBack) {
        // Must come first, because the setters below use views that the short constructor finds.
        this(context);
        setTitle(title);
        setContent(content);
        setLeftButton(leftBtnStr, leftCallBack);
        setRightButton(rightBtnStr, rightCallBack);
    }

    /**
     * 设置标题和图标是否显示
     */
    public void setCommonOrderIconVisible(boolean isVisibleTitle, boolean isVisibleIcon, int icon) {
        // The icon resource is applied only when the icon is shown.
        if (isVisibleIcon) {// 显示
            ivTitle.setImageResource(icon);
            ivTitle.setVisibility(View.VISIBLE);
        } else {
            ivTitle.setVisibility(View.GONE);
        }
        if (isVisibleTitle) {// 显示
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
    }

    public CommonOrderDialog(Context context) {
        super(context, R.style.customdialog);
        mContext = context;
        setContentView(R.layout.common_order_dialog);
        initView();
        // On a display 1080 px wide the dialog is 918 px wide, with its height wrapping the
        // content.
        WindowManager m = getWindow().getWindowManager();
        Display disply = m.getDefaultDisplay();
        double wids = disply.getWidth() * 0.850;
        getWindow().setLayout((int) wids, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);
        ivTitle = (ImageView) findViewById(R.id.iv_image);
        line = findViewById(R.id.line);
        // This dialog handles both buttons and tells them apart by view id in onClick.
        btn_right.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btnLine = findViewById(R.id.line_btn);
    }


    /**
     * The button separator follows the left button: it is hidden only for GONE and stays visible
     * for INVISIBLE.
     */
    public void setLeftTitleVisible(int visibleGone) {
        btn_left.setVisibility(visibleGone);
        if (visibleGone == View.GONE) {
            btnLine.setVisibility(View.GONE);
        } else {
            btnLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes only the right button; the separator `line` is handled in setRightButton.
     */
    public void setRihtTitleVisible(int visibleGone) {
        btn_right.setVisibility(visibleGone);
    }

    public void setLeftTitle(String string) {
        btn_left.setText(string);
    }

    public void setLeftTitleColor(int color) {
        btn_left.setTextColor(color);
    }

    public void setRightTitleColor(int color) {
        btn_right.setTextColor(color);
    }

    public void setRihtTitle(String string) {
        btn_right.setText(string);
    }

    /**
     * A color of 0 keeps the current text color.
     */
    public void setContent(String content) {
        setContent(content, 0);
    }

    public interface CallBackListener {
        void callBack();
    }

    public interface LeftBtnClick {
        void leftClick();
    }

    public interface RightBtnClick {
        void rightClick();
    }

    @Override
    public void onClick(View v) {
        // Both listeners for a side may fire, CallBackListener first. The dismiss runs even when
        // none is set, so the dialog always closes on a tap.
        int id = v.getId();
        if (id == R.id.btn_left) {
            if (mLeftCallBack != null)
                mLeftCallBack.callBack();
            if (leftBtnClick != null)
                leftBtnClick.leftClick();
            dismiss();
        } else if (id == R.id.btn_right) {
            if (mRightCallBack != null)
                mRightCallBack.callBack();
            if (rightClick != null)
                rightClick.rightClick();
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        setTitle(text, 0);
    }

    public void setTitle(CharSequence text, int color) {
        // A null or empty title hides the title view, which also makes show() add the content
        // minimum height.
        if (TextUtils.isEmpty(text)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(text);
        }
        // The color is a resource id resolved through getColor, and 0 means no change.
        if (color != 0)
            tv_title.setTextColor(mContext.getResources().getColor(color));
    }

    public void setContent(String content, int color) {
        // Null becomes empty text, which is the usual choice when custom content replaces the
        // text.
        if (content == null) {
            content = "";
        }
        tv_content.setText(content);
        if (color != 0) {
            tv_content.setTextColor(mContext.getResources().getColor(color));
        }
    }

    public void setLeftButton(String title, CallBackListener callBack) {
        setLeftButton(title, 0, callBack);
    }

    public void setLeftButton(String title, int color, CallBackListener callBack) {
        // Only null gets the default label; an empty string stays empty.
        if (title == null)
            title = "取消";
        btn_left.setText(title);
        if (color != 0)
            btn_left.setTextColor(mContext.getResources().getColor(color));
        mLeftCallBack = callBack;
    }

    public void setRightButton(String title, CallBackListener callBack) {
        setRightButton(title, 0, callBack);
    }

    public void setRightButton(String title, int color, CallBackListener callBack) {
        // A null or empty title hides the right button and its separator, and then the callback is
        // not stored.
        if (TextUtils.isEmpty(title)) {
            line.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(title);
            if (color != 0) {
                btn_right.setTextColor(mContext.getResources().getColor(color));
            }
            mRightCallBack = callBack;
        }
    }

    public void setContentGravity(int gravity) {
        // This cast needs tv_content to sit in a LinearLayout; the gravity is changed in place and
        // shows on the next layout pass.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_content
                .getLayoutParams();
        params.gravity = gravity;
    }

    public void setLeftClick(LeftBtnClick leftClick) {
        this.leftBtnClick = leftClick;
    }

    public void setRightClick(RightBtnClick rightClick) {
        this.rightClick = rightClick;
    }

    @Override
    public void show() {
        // Checked on each show, so a title hidden after construction still gets the 50 dp minimum,
        // converted to pixels by DeviceUtils.dip2px.
        if (tv_title.getVisibility() != View.VISIBLE) {
            tv_content.setMinHeight(DeviceUtils.dip2px(mContext, 50));
        }
        super.show();
    }

}

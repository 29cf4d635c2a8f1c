/*
 * Static helpers for a view's padded content rectangle, the screen width in pixels and a password
 * length check.
 */
package commonlibrary.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class BaseCommonUtil {

    /**
     * 获取View去掉内边距后的区域（View自身坐标）
     */
    public static Rect getRect(View view) {
        // Coordinates are in the view's own space: width 100 with padding 10 on both sides gives
        // left 10 and right 90.
        return new Rect(view.getPaddingLeft(), view.getPaddingTop(),
                view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom());
    }

    /**
     * 获取屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 密码长度为6-8位
     */
    public static boolean isValidPwdLenght(String password) {
        // Both bounds are inclusive, and null is rejected.
        return password != null && password.length() >= 6 && password.length() <= 8;
    }
}

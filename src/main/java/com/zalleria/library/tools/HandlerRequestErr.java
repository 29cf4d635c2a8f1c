/*
 * Decides whether a response succeeded and, if not, shows its error once, as a toast or as a
 * CommonDialog. Every public overload routes to one synchronized method. That method records the
 * last handled ResultBean by identity, so the same object reaching several pages prompts only
 * once.
 */
package com.zalleria.library.tools;

import android.text.TextUtils;

import com.zalleria.library.Activity.SPIBaseActivity;
import com.zalleria.library.bean.ResultBean;
import com.zalleria.library.dialog.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * 处理接口返回码：10000 成功不提示；70000 由 AbstractModel 提示重新登录；其余提示 message。
 * 同一个返回会送到每个打开的页面，只提示一次。
 */
public class HandlerRequestErr {
    public static final String SUCCESS = "10000";
    public static final String RELOGIN = "70000";
    /**
     * Weak so that the last response is not kept alive; identity, not equals, decides what counts
     * as a duplicate.
     */
    private static WeakReference<ResultBean> lastHandled = new WeakReference<ResultBean>(null);

    public static boolean handlerRequestErr(SPIBaseActivity activity, ResultBean rb) {
        return handlerRequestErr(activity, rb, null, false);
    }

    public static boolean handlerRequestErr(SPIBaseActivity activity, ResultBean rb, String finalMessage) {
        return handlerRequestErr(activity, rb, finalMessage, false);
    }

    public static boolean handlerRequestErr(SPIBaseActivity activity, ResultBean rb, boolean isShowDialog) {
        return handlerRequestErr(activity, rb, null, isShowDialog);
    }

    private static synchronized boolean handlerRequestErr(SPIBaseActivity activity, ResultBean rb, String finalMessage, boolean isShowDialog) {
        // rb must not be null. A success returns true with no prompt.
        if (SUCCESS.equals(rb.getCode())) {
            return true;
        }
        // The relogin code is checked before anything is recorded, so it never becomes lastHandled
        // and always returns false silently.
        if (lastHandled.get() == rb || RELOGIN.equals(rb.getCode())) {
            return false;
        }
        lastHandled = new WeakReference<ResultBean>(rb);
        // A non-empty finalMessage overrides the server's message.
        String message = !TextUtils.isEmpty(finalMessage) ? finalMessage : rb.getMessage();
        if (isShowDialog) {
            CommonDialog dialog = new CommonDialog(activity);
            // Only the dialog path has fallback text for an empty message; the toast receives the
            // message as it is.
            dialog.setContent(TextUtils.isEmpty(message) ? "系统繁忙，请稍候再试" : message);
            dialog.setRightButton("确定", null);
            dialog.show();
        } else {
            activity.toastErr(message);
        }
        return false;
    }
}

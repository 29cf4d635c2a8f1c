/*
 * Stand-in for the Alipay SDK (not served by any registry): billing is not rebuilt. Every
 * payment ends as if the user cancelled it: payV2 returns resultStatus "6001" with Alipay's
 * memo for that status and an empty result. Only tests set resultStatus (e.g. "9000", paid); the app never does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status every payment ends with; "6001" (cancelled) unless a test sets another. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(resultStatus) ? "用户中途取消" : "");
        return result;
    }
}

/*
 * Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry): makes the app's
 * handle on WeChat. Billing is not rebuilt: the WeChat behind this handle takes pay requests but
 * never pays. It reports an API level that supports pay (0x22000001), and a PayReq sent to it is
 * answered "cancelled by the user": as WeChat does, it opens the app's
 * <package>.wxapi.WXPayEntryActivity (later, on the main looper) with a PayResp (errCode -2) in
 * the intent's extras, which handleIntent there hands to the activity's onResp. Only tests set payErrCode
 * (e.g. 0, paid); the app never does.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
    /** The errCode every pay request is answered with; -2 (cancelled) unless a test sets another. */
    public static int payErrCode = -2;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Context context;

        StandInWXAPI(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_SUPPORTED_SDK_INT;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = payErrCode;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            final Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtras(extras);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getExtras() == null
                    || intent.getIntExtra("_wxapi_command_type", 0) != PayResp.TYPE) {
                return false;
            }
            handler.onResp(new PayResp(intent.getExtras()));
            return true;
        }
    }
}

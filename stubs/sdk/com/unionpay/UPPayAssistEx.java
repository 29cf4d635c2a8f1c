/*
 * Stand-in for the UnionPay payment plugin (not served by any registry): billing is not
 * rebuilt. As the plugin does, starting a payment opens com.unionpay.uppay.PayActivity for a
 * result with request code 10 (the activity must be declared in the manifest, as the plugin's
 * guide asks); that stand-in activity returns at once with extra "pay_result" = "cancel".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    private static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("paydata", orderInfo);
        intent.putExtra("ex_mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return PLUGIN_VALID;
    }

    public static void startPayByJAR(Context context, Class cls, String spId, String sysProvider,
                                     String orderInfo, String mode) {
        startPay(context, spId, sysProvider, orderInfo, mode);
    }
}

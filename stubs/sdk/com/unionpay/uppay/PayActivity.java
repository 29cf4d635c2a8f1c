/*
 * Stand-in for the UnionPay payment plugin's screen (not served by any registry): billing is
 * not rebuilt. It shows nothing and finishes at once with the result the plugin gives when the
 * user cancels: extra "pay_result" = "cancel". Only tests set payResult (e.g. "success"); the app never does.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    /** The result every payment ends with; "cancel" unless a test sets another. */
    public static String payResult = "cancel";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
        finish();
    }
}

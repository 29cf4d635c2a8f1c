/*
 * Stand-in for the UnionPay payment plugin's screen (not served by any registry): billing is
 * not rebuilt. It shows nothing and finishes at once with the result the plugin gives when the
 * user cancels: extra "pay_result" = "cancel".
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}

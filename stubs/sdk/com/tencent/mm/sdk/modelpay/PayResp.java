/*
 * Stand-in for the old WeChat SDK com.tencent.mm.sdk (not served by any registry): the answer to a
 * WeChat Pay request (type 5). errCode 0 is paid, -1 failed, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public static final int TYPE = 5;

    public PayResp() {
    }

    public PayResp(Bundle bundle) {
        fromBundle(bundle);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}

/*
 * Stand-in for the Umeng social SDK com.umeng.socialize (not served by any registry): WeChat
 * sign-in and sharing are not rebuilt. This is the activity WeChat returns to after a share or
 * sign-in; with nothing to hand on, it records nothing and closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

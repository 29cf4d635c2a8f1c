/*
 * Shows a static notice screen; onCreate only runs BaseActivity setup and inflates
 * activity_user_token_notice, binding no views and sending no requests.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

public class UserTokenNoticeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_token_notice);
    }

}

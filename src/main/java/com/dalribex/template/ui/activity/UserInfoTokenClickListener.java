/*
 * Forwards every click it receives to UserInfoTokenActivity.onBindViewClick, so the click handling
 * lives in that activity method.
 */
package com.dalribex.template.ui.activity;

import android.view.View;

final class UserInfoTokenClickListener implements View.OnClickListener {
    private final UserInfoTokenActivity activity;

    UserInfoTokenClickListener(UserInfoTokenActivity userInfoTokenActivity) {
        this.activity = userInfoTokenActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBindViewClick(view);
    }
}

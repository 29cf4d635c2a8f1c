package com.dalribex.template.ui.activity;

import android.view.View;

final class UserInfoTokenActivityLambda1 implements View.OnClickListener {
    private final UserInfoTokenActivity activity;

    UserInfoTokenActivityLambda1(UserInfoTokenActivity userInfoTokenActivity) {
        this.activity = userInfoTokenActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBindViewClick(view);
    }
}

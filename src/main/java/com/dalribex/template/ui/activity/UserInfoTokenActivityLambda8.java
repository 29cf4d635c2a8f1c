package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class UserInfoTokenActivityLambda8 implements Function {

    UserInfoTokenActivityLambda8() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.saveSecondImage((Bitmap) obj);
    }
}

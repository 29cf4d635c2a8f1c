package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import com.dalribex.template.camera.BitmapUtils;

import io.reactivex.functions.Function;

final class UserInfoTokenActivityLambda3 implements Function {

    UserInfoTokenActivityLambda3() {
    }

    @Override
    public Object apply(Object obj) {
        return BitmapUtils.crop((Bitmap) obj);
    }
}

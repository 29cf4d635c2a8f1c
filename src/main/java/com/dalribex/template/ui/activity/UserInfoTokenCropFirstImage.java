/*
 * RxJava mapping step that takes a Bitmap and returns BitmapUtils.crop of it, for the first
 * image's chain.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import com.dalribex.template.camera.BitmapUtils;

import io.reactivex.functions.Function;

final class UserInfoTokenCropFirstImage implements Function {

    UserInfoTokenCropFirstImage() {
    }

    @Override
    public Object apply(Object obj) {
        return BitmapUtils.crop((Bitmap) obj);
    }
}

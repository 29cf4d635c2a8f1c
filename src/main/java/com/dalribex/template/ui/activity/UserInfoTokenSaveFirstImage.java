/*
 * RxJava mapping step that passes a Bitmap to UserInfoTokenActivity.saveFirstImage and emits its
 * result.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class UserInfoTokenSaveFirstImage implements Function {

    UserInfoTokenSaveFirstImage() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.saveFirstImage((Bitmap) obj);
    }
}

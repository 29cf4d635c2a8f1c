/*
 * RxJava mapping step that passes a Bitmap to UserInfoTokenActivity.saveSecondImage and emits its
 * result.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

final class UserInfoTokenSaveSecondImage implements Function {

    UserInfoTokenSaveSecondImage() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.saveSecondImage((Bitmap) obj);
    }
}

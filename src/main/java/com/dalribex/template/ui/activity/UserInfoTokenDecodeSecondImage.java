/*
 * RxJava mapping step that turns a File into whatever UserInfoTokenActivity.decodeSecondImage
 * returns.
 */
package com.dalribex.template.ui.activity;

import io.reactivex.functions.Function;

import java.io.File;

final class UserInfoTokenDecodeSecondImage implements Function {

    UserInfoTokenDecodeSecondImage() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.decodeSecondImage((File) obj);
    }
}

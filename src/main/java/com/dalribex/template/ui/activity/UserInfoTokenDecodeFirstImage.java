/*
 * RxJava mapping step that turns a File into whatever UserInfoTokenActivity.decodeFirstImage
 * returns.
 */
package com.dalribex.template.ui.activity;

import io.reactivex.functions.Function;

import java.io.File;

final class UserInfoTokenDecodeFirstImage implements Function {

    UserInfoTokenDecodeFirstImage() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.decodeFirstImage((File) obj);
    }
}

/*
 * RxJava consumer that hands each emitted File to uploadSecondImage on the activity it was built
 * with; it keeps a strong reference to that activity.
 */
package com.dalribex.template.ui.activity;

import io.reactivex.functions.Consumer;

import java.io.File;

final class UserInfoTokenUploadSecondImage implements Consumer {
    private final UserInfoTokenActivity activity;

    UserInfoTokenUploadSecondImage(UserInfoTokenActivity userInfoTokenActivity) {
        this.activity = userInfoTokenActivity;
    }

    @Override
    public void accept(Object obj) throws Exception {
        this.activity.uploadSecondImage((File) obj);
    }
}

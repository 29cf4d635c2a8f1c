package com.dalribex.template.ui.activity;

import io.reactivex.functions.Function;

import java.io.File;

final class UserInfoTokenActivityLambda6 implements Function {

    UserInfoTokenActivityLambda6() {
    }

    @Override
    public Object apply(Object obj) throws Exception {
        return UserInfoTokenActivity.decodeSecondImage((File) obj);
    }
}

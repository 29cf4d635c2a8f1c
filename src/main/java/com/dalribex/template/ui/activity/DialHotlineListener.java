package com.dalribex.template.ui.activity;

import com.zalleria.library.dialog.CommonDialog;

final /* synthetic */ class MainActivity$$Lambda$1 implements CommonDialog.CallBackListener {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$1(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static CommonDialog.CallBackListener lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$1(mainActivity);
    }

    @Override
    public void callBack() {
        this.arg$1._lambda$callPhone$0();
    }
}

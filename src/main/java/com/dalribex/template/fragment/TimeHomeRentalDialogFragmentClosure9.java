package com.dalribex.template.fragment;

import android.view.View;

class TimeHomeRentalDialogFragmentClosure9 implements View.OnClickListener {
    final TimeHomeRentalDialogFragment fragment;

    TimeHomeRentalDialogFragmentClosure9(TimeHomeRentalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClickFee();
    }

}

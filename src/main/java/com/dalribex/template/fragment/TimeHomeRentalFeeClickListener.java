/*
 * Forwards every click to the fragment's onClickFee, whichever view was clicked, and keeps a
 * strong reference to the fragment for as long as the listener is attached.
 */
package com.dalribex.template.fragment;

import android.view.View;

class TimeHomeRentalFeeClickListener implements View.OnClickListener {
    final TimeHomeRentalDialogFragment fragment;

    TimeHomeRentalFeeClickListener(TimeHomeRentalDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClickFee();
    }

}

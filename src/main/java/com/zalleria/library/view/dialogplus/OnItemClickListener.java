package com.zalleria.library.view.dialogplus;

import android.view.View;

/**
 * ListView item click listener handles item clicks on ListView used by DialogPlus
 */
public interface OnItemClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param dialog   The reference to the dialog
     * @param item     The adapter item from the held ListView
     * @param view     The reference to the clicked view
     * @param position The position of the item clicked
     */
    void onItemClick(final DialogPlus dialog, final Object item, final View view, final int position);
}

package com.zalleria.library.view.dialogplus;

import android.view.View;

/**
 * Click listener handles onClick events on components using DialogPlus
 */
public interface OnClickListener {

    /**
     * Called when a view is clicked
     *
     * @param dialog The reference to the current dialog
     * @param view   The reference to the clicked view
     */
    void onClick(final DialogPlus dialog, final View view);
}

package com.zalleria.library.view.dialogplus;

/**
 * Back press listener handles onBackPress events on DialogPlus
 */
public interface OnBackPressListener {

    /**
     * Called when onBackPress is called on DialogPlus
     *
     * @param dialog The reference to the dialog
     */
    void onBackPressed(final DialogPlus dialog);
}

package com.zalleria.library.view.dialogplus;

/**
 * Dismiss listener handles dismiss events on DialogPlus
 */
public interface OnDismissListener {

    /**
     * Called when onDismiss is called on DialogPlus
     *
     * @param dialog The reference to the dialog
     */
    void onDismiss(final DialogPlus dialog);
}

package com.zalleria.library.view.dialogplus;

/**
 * Cancel listener handles cancel events on DialogPlus
 */
public interface OnCancelListener {

    /**
     * Called when onCancel is called on DialogPlus
     *
     * @param dialog The reference to the dialog
     */
    void onCancel(final DialogPlus dialog);
}

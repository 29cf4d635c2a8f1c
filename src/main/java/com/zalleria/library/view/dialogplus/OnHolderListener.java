/*
 * Callback that gets the clicked adapter item, its view and its position.
 */
package com.zalleria.library.view.dialogplus;

import android.view.View;

public interface OnHolderListener {
    void onItemClick(Object item, View view, int position);
}

/*
 * Adds a BaseAdapter for the content and an OnHolderListener for item clicks.
 */
package com.zalleria.library.view.dialogplus;

import android.widget.BaseAdapter;

public interface HolderAdapter extends Holder {
    void setAdapter(BaseAdapter adapter);

    void setOnItemClickListener(OnHolderListener listener);
}

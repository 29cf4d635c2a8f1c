/*
 * Contract for a DialogPlus content holder: it takes header and footer views, a background color
 * and a key listener, and builds its content through getView.
 */
package com.zalleria.library.view.dialogplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface Holder {
    void addHeader(View headerView);

    void addFooter(View footerView);

    void setBackgroundColor(int color);

    void setOnKeyListener(View.OnKeyListener listener);

    View getHeader();

    View getFooter();

    /**
     * Builds the content view with the given inflater, under the given parent.
     */
    View getView(LayoutInflater inflater, ViewGroup parent);

    View getInflatedView();
}

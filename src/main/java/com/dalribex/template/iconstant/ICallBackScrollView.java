/*
 * Callback that hands a single ScrollView instance over to the implementing host.
 */
package com.dalribex.template.iconstant;

import android.widget.ScrollView;

/**
 * 把底部弹出面板里的ScrollView交给宿主
 */
public interface ICallBackScrollView {
    void onCallBackScrollView(ScrollView scrollView);
}

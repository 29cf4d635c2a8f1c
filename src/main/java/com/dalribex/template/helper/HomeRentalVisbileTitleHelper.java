/*
 * Immutable event holding one title-bar flag; the value never changes after construction, so a new
 * instance is needed for each update.
 */
package com.dalribex.template.helper;

/**
 * 分时租车面板显示时在EventBus上发出的事件：标题栏是否可见
 */
public class HomeRentalVisbileTitleHelper {

    private final boolean visible;

    public HomeRentalVisbileTitleHelper(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

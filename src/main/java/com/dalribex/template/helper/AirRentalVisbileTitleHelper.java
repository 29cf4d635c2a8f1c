/*
 * Immutable event with one title-bar flag that is fixed at construction, so each change needs a
 * new instance.
 */
package com.dalribex.template.helper;

/**
 * 接送机面板显示时在EventBus上发出的事件：标题栏是否可见
 */
public class AirRentalVisbileTitleHelper {

    private final boolean visible;

    public AirRentalVisbileTitleHelper(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

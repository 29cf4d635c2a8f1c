/*
 * Immutable event with a single title-bar flag that is set once in the constructor and only read
 * afterwards.
 */
package com.dalribex.template.helper;

/**
 * 周租面板显示时在EventBus上发出的事件：标题栏是否可见
 */
public class WeekRentalVisbileTitleHelper {

    private final boolean visible;

    public WeekRentalVisbileTitleHelper(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}

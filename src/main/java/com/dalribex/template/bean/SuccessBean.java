/*
 * Single boolean result of a recharge; it has no setter, so it stays false unless something sets
 * the field.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 充值结果（EventBus 事件）
 */
public class SuccessBean implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}

/*
 * A payment option shown as an icon and a name. Unlike the response beans it has setters, so
 * instances can be built and filled in code.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 支付方式（图标和名称）
 */
public class ChargeBean implements Serializable {
    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Mutable pair of money and time strings used as a price label. Both start null and are stored as
 * given, with no formatting.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 价格标签
 */
public class TitlePriceBean implements Serializable {
    private String money;
    private String time;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

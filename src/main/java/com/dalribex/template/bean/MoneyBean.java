/*
 * Holds one double total, countMoney, which reads 0.0 until setCountMoney is called.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

public class MoneyBean implements Serializable{

    private double countMoney;

    public double getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(double countMoney) {
        this.countMoney = countMoney;
    }
}

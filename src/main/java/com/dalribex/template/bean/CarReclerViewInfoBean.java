/*
 * One car entry for a list, holding only its display name.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 车辆列表的一项
 */
public class CarReclerViewInfoBean implements Serializable {
    private String carName;

    public String getCarName() {
        return carName;
    }
}

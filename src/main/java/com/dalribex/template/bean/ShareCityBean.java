/*
 * Mutable holder for the saved current city, an id and a display name. Unlike the response beans
 * it has setters, so code can build and update it directly.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 保存的当前城市
 */
public class ShareCityBean implements Serializable {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

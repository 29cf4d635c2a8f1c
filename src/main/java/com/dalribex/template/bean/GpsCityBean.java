/*
 * Response naming the city found from the device location, with an id and city name under data. It
 * has the same shape as a CityBean list entry but no setters.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 定位所在的城市
 */
public class GpsCityBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String id;
        private String cityName;

        public String getId() {
            return id;
        }

        public String getCityName() {
            return cityName;
        }
    }
}

/*
 * Response listing the cities where the service is open: a code and a message, then data.list with
 * entries of id and city name. Entries have setters as well as getters, so their values can be
 * changed after the response is read.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 开通服务的城市
 */
public class CityBean implements Serializable {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            /**
             * The identifier is kept as a string, so it is compared with equals rather than
             * numerically.
             */
            private String id;
            private String cityName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }
    }
}

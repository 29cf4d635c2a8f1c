/*
 * Return areas for a city, with the list held at the top level as parkLocations rather than under
 * data. Each area has a shape type: 1 is a circle whose radius is given in metres, while 2 and 3
 * are polygons. carRangelist holds latitude and longitude points. The radius and coordinates
 * arrive as strings and must be parsed before drawing.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 城市的还车区域（没有 data 这一层）
 */
public class GetCityCarInfoParBean implements Serializable {
    private String code;
    private String message;
    private List<ParkLocationsEntity> parkLocations;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ParkLocationsEntity> getParkLocations() {
        return parkLocations;
    }

    public static class ParkLocationsEntity implements Serializable {
        /*1 圆形，2、3 多边形*/
        private int parktype;
        /*半径(米)*/
        private String radius;
        private List<CarRangelistEntity> carRangelist;

        public int getParktype() {
            return parktype;
        }

        public String getRadius() {
            return radius;
        }

        public List<CarRangelistEntity> getCarRangelist() {
            return carRangelist;
        }

        public static class CarRangelistEntity implements Serializable {
            /**
             * Coordinates are text; Double.parseDouble turns them into numbers and throws on null
             * or non-numeric values.
             */
            private String latitude;
            private String longitude;

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }
    }
}

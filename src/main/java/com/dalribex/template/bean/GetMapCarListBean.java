/*
 * Map data response in which data holds two independent lists, list and parkingList; either can be
 * null or empty regardless of the other. Every entry has an id plus latitude and longitude as
 * strings. ListBean adds an event flag (0 means no event), parkingType (0 means a plain parking
 * lot) and two position texts. ParkingListBean adds its parktype and the number of cars available
 * for rent.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图上的车辆和停车场
 */
public class GetMapCarListBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private List<ParkingListBean> parkingList;

        public List<ListBean> getList() {
            return list;
        }

        public List<ParkingListBean> getParkingList() {
            return parkingList;
        }

        public static class ListBean implements Serializable {
            private String id;
            /**
             * Coordinates are strings; parse them to double before building map points, and expect
             * parsing to throw if they are missing.
             */
            private String latitude;
            private String longitude;
            /*0 没有活动*/
            private int isOpenEvent;
            /*0 纯停车场*/
            private int parkingType;
            private String parkinglotPosition;
            private String branchPosition;

            public String getId() {
                return id;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public int getIsOpenEvent() {
                return isOpenEvent;
            }

            public int getParkingType() {
                return parkingType;
            }

            public String getParkinglotPosition() {
                return parkinglotPosition;
            }

            public String getBranchPosition() {
                return branchPosition;
            }
        }

        public static class ParkingListBean implements Serializable {
            private String id;
            /**
             * Int code; its values are not defined in this class.
             */
            private int parktype;
            private String latitude;
            private String longitude;
            /*可租车辆数*/
            private String rentCount;

            public String getId() {
                return id;
            }

            public int getParktype() {
                return parktype;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getRentCount() {
                return rentCount;
            }
        }
    }
}

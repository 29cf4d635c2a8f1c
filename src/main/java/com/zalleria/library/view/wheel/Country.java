/*
 * Nests province, city and district holders, each exposing only its name through a getter so a
 * wheel can show it.
 */
package com.zalleria.library.view.wheel;

/**
 * 省、市、区数据：滚轮显示它们的名称
 */
public class Country {

    public static class Province {
        private String provinceName;

        public String getProvinceName() {
            return provinceName;
        }

        /**
         * City is declared inside Province and District inside City, so code refers to a district
         * type as Country.Province.City.District.
         */
        public static class City {
            private String cityName;

            public String getCityName() {
                return cityName;
            }

            public static class District {
                private String districtName;

                public String getDistrictName() {
                    return districtName;
                }
            }
        }
    }
}

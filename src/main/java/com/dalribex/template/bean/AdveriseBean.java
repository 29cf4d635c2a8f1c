/*
 * Advert response with a code and a message. data wraps a list of entries, each pairing an image
 * path with the page that opens when the image is clicked.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告图
 */
public class AdveriseBean implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        // Null unless the response included data, so reaching the entries through
        // getData().getList() needs null checks at both levels.
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /*图片路径*/
            private String imagesPath;
            /*点击打开的页面*/
            private String imglink;

            public String getImagesPath() {
                return imagesPath;
            }

            public String getImglink() {
                return imglink;
            }
        }
    }
}

/*
 * Image upload response: a code and data holding the stored image's relative path. The class adds
 * no base address to that path.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 上传图片
 */
public class UploaderImageBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String relativePath;

        public String getRelativePath() {
            return relativePath;
        }
    }
}

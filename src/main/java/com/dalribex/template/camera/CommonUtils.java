/*
 * Builds the File for a new camera photo in the camera directory from UtilTools.getFileDir, named
 * as the given name, an underscore, the current millis and .jpg; nothing is created on disk, and
 * two calls in the same millisecond give the same path.
 */
package com.dalribex.template.camera;

import com.dalribex.template.utils.UtilTools;

import java.io.File;

/**
 * 拍照用的文件
 */
public class CommonUtils {

    /**
     * 新照片的文件（应用的图片目录下，name_时间.jpg），由相机写入
     */
    public static File createImageFile(String name) {
        return new File(UtilTools.getFileDir("camera"), name + "_" + System.currentTimeMillis() + ".jpg");
    }
}

/*
 * Builds the camera temp photo path from the Application context held by BaseApplication.
 */
package commonlibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import commonlibrary.application.BaseApplication;

public class ImageUtil {

    private static final String TEMP_PHOTO_NAME = "temp_photo.jpg";

    /**
     * 系统相机拍照的临时图片路径
     */
    public static String getTempPhotoPath() {
        Context context = BaseApplication.getMyApplication();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, TEMP_PHOTO_NAME).getAbsolutePath();
    }
}

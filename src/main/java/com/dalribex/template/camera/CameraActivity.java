/*
 * Landscape activity that shows a back-camera preview with a card-frame overlay and saves one
 * photo to the path it is given. onCreate reads the extras and registers as the surface callback.
 * surfaceCreated opens and configures the camera, surfaceChanged sizes the overlay through
 * BitmapUtils.cardFrame, and surfaceDestroyed releases the camera. mCamera is non-null only
 * between surface creation and destruction, and isTaking blocks a second shutter press until the
 * capture either fails or finishes the activity. The saved bytes are the camera's JPEG as
 * delivered; this class does no cropping or rotating itself.
 */
package com.dalribex.template.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalribex.template.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍证件照的相机（横屏）。
 * 传入：file 照片保存路径，hint 提示文字，hideBounds 是否隐藏证件框，maxPicturePixels 照片最大像素数；
 * 拍好后照片写入file，返回RESULT_OK，结果里的file为该路径。
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onClick checks it for null.
     */
    private Camera mCamera;
    private String mFilePath;
    /**
     * Upper bound that choosePictureSize uses when picking the photo size.
     */
    private int mMaxPicturePixels;
    private View mBoundsView;
    /**
     * Guards against overlapping takePicture calls; it is reset only when saving fails.
     */
    private boolean isTaking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.tpl_activity_camera);
        Intent intent = getIntent();
        mFilePath = intent.getStringExtra("file");
        mMaxPicturePixels = intent.getIntExtra("maxPicturePixels", 1920 * 1080);
        ((TextView) findViewById(R.id.tpl_tv_camera_hint)).setText(intent.getStringExtra("hint"));
        mBoundsView = findViewById(R.id.tpl_view_camera_bounds);
        // The extra defaults to false, so the frame shows unless the caller asks to hide it.
        mBoundsView.setVisibility(intent.getBooleanExtra("hideBounds", false) ? View.GONE : View.VISIBLE);
        ((SurfaceView) findViewById(R.id.tpl_sv_camera_preview)).getHolder().addCallback(this);
        findViewById(R.id.tpl_tv_camera_take).setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Falls back to camera 0 when no back-facing camera is listed.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            // Reads the info again for the chosen id, because after the loop it may hold the last
            // camera checked instead of cameraId.
            Camera.getCameraInfo(cameraId, info);
            // 屏幕方向（Surface.ROTATION_0..270 对应 0..3）换算成相机需要转的角度
            int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
            // Back-camera formula: sensor orientation minus display rotation, with 360 added to
            // keep it non-negative. Example: sensor 90 at rotation 1 (90) gives 0; at rotation 3
            // (270) it gives (90 - 270 + 360) % 360 = 180.
            int rotation = (info.orientation - degrees + 360) % 360;

            mCamera = Camera.open(cameraId);
            Camera.Parameters params = mCamera.getParameters();
            // The picture size is chosen first so the preview can match its aspect ratio.
            Camera.Size picture = choosePictureSize(params.getSupportedPictureSizes());
            params.setPictureSize(picture.width, picture.height);
            Camera.Size preview = choosePreviewSize(params.getSupportedPreviewSizes(), picture);
            params.setPreviewSize(preview.width, preview.height);
            List<String> focusModes = params.getSupportedFocusModes();
            // Continuous focus is set only if the device supports it; otherwise the default mode
            // stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // setRotation governs how the saved JPEG is turned, while setDisplayOrientation below
            // turns only the preview.
            params.setRotation(rotation);
            mCamera.setParameters(params);
            mCamera.setDisplayOrientation(rotation);
            // The preview surface must be attached before startPreview.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or configuring the camera finishes the activity without
            // setting a result, so the caller gets a cancelled result.
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 证件框与BitmapUtils.crop裁剪的区域一致
        int[] frame = BitmapUtils.cardFrame(width, height);
        // The overlay is sized from the surface dimensions reported here and centred with CENTER
        // gravity.
        mBoundsView.setLayoutParams(new FrameLayout.LayoutParams(frame[2], frame[3], Gravity.CENTER));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The null check covers both a failed open and a repeated destroy.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores presses made before the camera is ready, after it is released, or while a
        // capture is in progress.
        if (mCamera == null || isTaking) {
            return;
        }
        isTaking = true;
        // Passes no shutter or raw callbacks; only the JPEG callback is used.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                try {
                    // Writes the JPEG bytes unchanged and overwrites any existing file at the
                    // path.
                    FileOutputStream out = new FileOutputStream(mFilePath);
                    out.write(data);
                    out.close();
                } catch (IOException e) {
                    Toast.makeText(CameraActivity.this, "保存照片失败，请重新拍摄", Toast.LENGTH_SHORT).show();
                    isTaking = false;
                    // The preview stops after takePicture, so it is restarted before another
                    // attempt is allowed.
                    camera.startPreview();
                    return;
                }
                Intent result = new Intent();
                // The result returns the same path that was passed in.
                result.putExtra("file", mFilePath);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * 不超过maxPicturePixels的最大尺寸；都超过时取最小的
     */
    private Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        // One pass tracks both the largest size within the budget and the smallest size overall.
        // Example with a budget of 2073600 and sizes 4000x3000, 1920x1080 and 1280x720: best is
        // 1920x1080; if every size were over budget, the smallest would be returned.
        Camera.Size best = null;
        // Expects a non-empty list.
        Camera.Size smallest = sizes.get(0);
        for (Camera.Size size : sizes) {
            long pixels = (long) size.width * size.height;
            if (pixels < (long) smallest.width * smallest.height) {
                smallest = size;
            }
            // A size exactly at the budget counts as fitting; on a tie the earlier size is kept.
            if (pixels <= mMaxPicturePixels && (best == null || pixels > (long) best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }

    /**
     * 宽高比最接近照片的预览尺寸，同样接近时取大的
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, Camera.Size picture) {
        // The target is the picture's width-to-height ratio, for example 1.333 for 4:3.
        float ratio = (float) picture.width / picture.height;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            // Ratio differences within 0.01 count as equal, and then the larger area wins;
            // otherwise a size must be more than 0.01 closer to replace the current best. Example
            // for 1.333: 1440x1080 beats 1920x1080 (1.778); 640x480 ties with it on ratio but is
            // smaller, so it is not chosen.
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }
}

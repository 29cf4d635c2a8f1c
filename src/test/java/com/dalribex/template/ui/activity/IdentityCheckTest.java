/*
 * Drives the identity check screen under Robolectric: each test logs a customer in, opens
 * UserInfoTokenActivity, waits for its identity query, then works the form, photo slots and submit
 * button and checks both the screen and the server's stored state. Photos take one of two routes:
 * slots 0 and 2 go through the app's CameraActivity, whose shutter the DeviceCamera shadow
 * answers, and the other slots get a system image-capture intent whose output the test writes
 * through MediaProvider. Every picture is a solid-colour JPEG, so a preview is matched back to its
 * slot by sampling one pixel. setUp must register the camera, storage state and provider before
 * any screen opens; resetStatics removes the camera info again.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.camera.CameraActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import stubserver.State;

/** The identity check (身份认证): photos taken and uploaded, the form checked and submitted, the states shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IdentityCheckTest.DeviceCamera.class)
public class IdentityCheckTest extends HomeScreenTest {

    /** The phone's back camera: its picture is a real JPEG (the host's camera gives an empty one). */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /** The colour of what the camera is pointed at. */
        static int scene;
        /**
         * The Camera object this shadow is attached to, handed to the picture callback.
         */
        @RealObject
        private Camera camera;

        /**
         * Skips the shutter and raw callbacks and passes the jpeg callback a 640x480 image of
         * scene at once, so scene must be set before the shutter is pressed, as takePhoto does.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(jpeg(scene), camera);
        }
    }

    /** The phone's media provider, as far as a camera intent needs it: a scanned file gets a content address. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Ignores method and extras: whatever is called, the answer holds a content URI whose
            // path is arg, under the stream key.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority("media").path(arg).build());
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the file named by the URI's path on the host disk, so a URI built by call
            // around a file path reads and writes that file.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining operations do nothing: query and insert give null, delete and update
         * report zero rows, and every URI claims JPEG.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Tap targets by slot; index i here pairs with COLORS[i] and PREVIEWS[i] throughout.
     */
    private static final int[] PHOTOS = {R.id.rl_up_user_car_img, R.id.rl_up_user_token_img, R.id.rl_up_user_img,
            R.id.rl_up_user_car_driver_img, R.id.rl_up_user_business_card_img};
    /**
     * Any two of these colours differ by at least 255 in some channel, far beyond the tolerance in
     * shows, so one preview cannot pass for another.
     */
    private static final int[] COLORS = {Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW, Color.CYAN};
    /**
     * Preview image views, in the same slot order as PHOTOS.
     */
    private static final int[] PREVIEWS = {R.id.iv_car_card, R.id.iv_user_card, R.id.iv_user_papers,
            R.id.iv_user_car_driver, R.id.iv_user_business_card_driver};

    @Override
    public void setUp() throws Exception {
        super.setUp();
        // Camera id 0 is registered as back-facing for the camera screen to query.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // External storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Content-resolver calls to the MediaStore authority now reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    protected void resetStatics() {
        // Camera info lives in ShadowCamera's static state, so it is cleared here rather than left
        // for the next test.
        ShadowCamera.clearCameraInfo();
    }

    @Override
    protected boolean screensMayBeDestroyedAlready() {
        // verifyIdentity lets the success dialog finish its screen and then opens another one.
        return true;
    }

    static byte[] jpeg(int color) {
        // With GraphicsMode NATIVE the bitmap is really encoded, so the bytes are a decodable JPEG
        // at quality 90.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Whether the image view shows (at its end, once faded in) a picture of that colour. */
    private static boolean shows(ImageView view, int color) {
        Drawable d = view.getDrawable();
        // For a fade in progress layer 1 is the final picture, so the check does not depend on how
        // far the fade has got.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        // Draws the drawable scaled to 8x8 and samples the centre pixel, away from any blended
        // edge.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 8, 8);
        d.draw(new Canvas(b));
        int p = b.getPixel(4, 4);
        // A summed channel difference under 24 is a match; for example blue decoded as (0, 2, 250)
        // differs from (0, 0, 255) by 0 + 2 + 5 = 7 and matches, while green against blue differs
        // by 510.
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 24;
    }

    private UserInfoTokenActivity open(String userId) throws Exception {
        logIn(userId);
        // Taken before building, so the wait needs a query sent by this new screen, not one from
        // an earlier open.
        long asked = count("/customer/identityMessage");
        ActivityController<UserInfoTokenActivity> c = Robolectric.buildActivity(UserInfoTokenActivity.class).setup();
        // The controller is kept in the base class's list.
        controllers.add(c);
        UserInfoTokenActivity a = c.get();
        waitFor(() -> count("/customer/identityMessage") > asked);
        // The wait ends when there is no dialog at all or the latest one has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> loading == null || !loading.isShowing());
        return a;
    }

    private static String text(Activity a, int id) {
        // Throws if the id is absent from the screen or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps photo i, grants the camera when asked, takes the picture and waits until the upload's dialog closes. */
    private void takePhoto(UserInfoTokenActivity a, int i) throws Exception {
        // The count before the tap; the end of the method asserts it rose by exactly one.
        long uploads = count("/customer/uploadImage");
        // Set before the tap because DeviceCamera reads it when the shutter is pressed.
        DeviceCamera.scene = COLORS[i];
        tap(a.findViewById(PHOTOS[i]));
        // Runs posted work so the permission request or camera intent has been issued.
        idleMainLooper();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Once granted on the application shadow the permission stays, so later photos in the same
        // test skip this branch.
        if (app.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            assertNotNull("no permission asked", asked);
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every requested
            // permission is reported granted.
            int[] granted = new int[asked.requestedPermissions.length];
            // The result is delivered to the activity by hand.
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent result = null;
        // Slots 0 and 2 expect the in-app camera screen; slots 1, 3 and 4 expect the system
        // capture action.
        if (i == 0 || i == 2) {
            assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
            CameraActivity c = open(CameraActivity.class, camera);
            // The fake surface does not report itself, so each registered callback is told of
            // creation and a 1280x720 size, as a shown surface would report.
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) c.findViewById(R.id.tpl_sv_camera_preview)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, 0, 1280, 720);
            }
            // The shutter press runs DeviceCamera.takePicture, and the screen must finish right
            // after with a result.
            c.findViewById(R.id.tpl_tv_camera_take).performClick();
            assertTrue(c.isFinishing());
            result = shadowOf(c).getResultIntent();
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // Writes the picture to the URI the app put in EXTRA_OUTPUT, which
            // MediaProvider.openFile maps to a host file.
            try (OutputStream out = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(jpeg(COLORS[i]));
            }
        }
        // On the capture route the result intent is null, so the app has to read the picture from
        // the URI it supplied.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, result);
        waitFor(() -> count("/customer/uploadImage") > uploads);
        assertEquals(uploads + 1, count("/customer/uploadImage"));
        // The latest dialog must be the upload's ProgressDialog, and it must close.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    /** State 0: the user types the form, takes the five photos, submits; reopening shows it under review. */
    @Test
    public void verifyIdentity() throws Exception {
        // Customer 1002 starts unverified, so the button offers a first submission.
        UserInfoTokenActivity a = open("1002");
        assertEquals("提交认证", text(a, R.id.tv_comit));
        ((EditText) a.findViewById(R.id.et_user_name)).setText("王小明");
        ((EditText) a.findViewById(R.id.et_user_num)).setText("42010619900101123X");
        // The male choice is what the stored gender of 1 checks below.
        tap(a.findViewById(R.id.img_mal_sex));
        // Photos go in slot order; each preview is checked right after its own upload.
        for (int i = 0; i < 5; i++) {
            takePhoto(a, i);
            assertTrue(shows(a.findViewById(PREVIEWS[i]), COLORS[i]));
        }
        tap(a.findViewById(R.id.tv_comit));
        Dialog done = waitForDialog(R.id.tv_content, "恭喜您提交成功，\n2个工作日之内会尽快审核");
        // The right button of the success dialog finishes the screen.
        done.findViewById(R.id.btn_right).performClick();
        assertTrue(a.isFinishing());

        JsonObject c = State.byId(server.state().customers, "1002");
        // 3 is the approval state the reopened screen shows as under review.
        assertEquals("3", c.get("identityApprove").getAsString());
        assertEquals("王小明", c.get("realName").getAsString());
        assertEquals("1", c.get("gender").getAsString());
        assertEquals("42010619900101123X", c.get("idCardNo").getAsString());
        // Keys in slot order: key i must show COLORS[i] when the screen is reopened.
        String[] keys = {"driverLicenseImg", "idCardImg", "identityCardUrl", "material1", "material2"};
        Set<String> stored = new HashSet<>();
        for (String key : keys) {
            // Each stored value begins with files/, and the rest must be a key in the server's
            // file store.
            assertTrue(key, server.state().files.containsKey(c.get(key).getAsString().substring("files/".length())));
            stored.add(c.get(key).getAsString());
        }
        // Five distinct values, so no upload took another slot's place.
        assertEquals(5, stored.size());

        // A fresh screen reloads from the server; the name comes back masked after its first
        // character.
        UserInfoTokenActivity again = open("1002");
        assertEquals("认证中", text(again, R.id.tv_comit));
        assertEquals("王**", text(again, R.id.et_user_name));
        for (int i = 0; i < 5; i++) {
            ImageView photo = again.findViewById(PREVIEWS[i]);
            int color = COLORS[i];
            // Previews load asynchronously, so the test waits for each colour before asserting it.
            waitFor(() -> shows(photo, color));
            assertTrue(keys[i], shows(photo, color));
        }
    }

    /** The form's checks in the code's order, and a photo the server refuses: nothing is submitted meanwhile. */
    @Test
    public void formChecksAndRefusedUpload() throws Exception {
        UserInfoTokenActivity a = open("1002");
        // Toast per step: step 0 submits an empty form, 1 a name alone, 2 a 16-digit number, 3 an
        // 18-digit one, and 4 and 5 add photos 0 and 1; slot 2 is still empty at step 5.
        String[] told = {"请输入真实姓名", "请输入身份证号码", "请输入正确的身份证号码", "请选择驾驶证图片",
                "请选择手持身份证图片", "请选择身份证图片"};
        for (int step = 0; step < told.length; step++) {
            if (step == 1) {
                ((EditText) a.findViewById(R.id.et_user_name)).setText("王小明");
            } else if (step == 2 || step == 3) {
                ((EditText) a.findViewById(R.id.et_user_num)).setText(step == 2 ? "4201061990010112" : "420106199001011234");
            } else if (step > 3) {
                // Steps 4 and 5 take photos 0 and 1.
                takePhoto(a, step - 4);
            }
            tap(a.findViewById(R.id.tv_comit));
            waitForToast(told[step]);
        }
        // 100 bytes is smaller than any 640x480 JPEG made here, so the next upload is refused, as
        // the toast below shows.
        server.state().uploadRules.addProperty("maxBytes", 100);
        takePhoto(a, 2);
        waitForToast("图片过大，请重新拍摄");
        // Slot 2 stayed empty after the refusal, so submitting repeats the step-5 message and no
        // identity update is sent.
        tap(a.findViewById(R.id.tv_comit));
        waitForToast("请选择身份证图片");
        assertEquals(0, count("/customer/updateIdentityMessage"));
    }

    /** A photo the camera hands back that cannot be read is told; nothing is uploaded. */
    @Test
    public void aPhotoThatCannotBeReadIsTold() throws Exception {
        UserInfoTokenActivity a = open("1002");
        // Granted up front so the tap goes straight to the camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        tap(a.findViewById(PHOTOS[0]));
        idleMainLooper();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        File broken = new File(app.getCacheDir(), "broken.jpg");
        // Three bytes that do not form an image.
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // Slot 0's result comes back as a file path under the file extra.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file", broken.getPath()));
        waitForToast("获取照片失败，请重新尝试");
        assertEquals(0, count("/customer/uploadImage"));
    }

    /** A rejected customer is told why and may submit again; a verified one sees the form read-only. */
    @Test
    public void rejectedAndVerifiedStates() throws Exception {
        JsonObject c = State.byId(server.state().customers, "1003");
        // Approval state 2 with a reason in auditStatus puts the customer in the rejected state
        // before the screen loads.
        c.addProperty("identityApprove", "2");
        c.addProperty("auditStatus", "驾驶证照片不清晰");
        UserInfoTokenActivity rejected = open("1003");
        assertEquals("重新认证", text(rejected, R.id.tv_comit));
        assertEquals("驾驶证照片不清晰", text(rejected, R.id.txt_certified_status));
        assertTrue(rejected.findViewById(R.id.txt_certified_status).isShown());
        // Still focusable, so the rejected customer can edit the form again.
        assertTrue(rejected.findViewById(R.id.et_user_name).isFocusable());

        UserInfoTokenActivity verified = open("1001");
        assertEquals("已认证", text(verified, R.id.tv_comit));
        assertEquals("已认证", text(verified, R.id.tv_up_user_car_img));
        // Read-only form, and pressing the button sends no update.
        assertFalse(verified.findViewById(R.id.et_user_num).isFocusable());
        verified.findViewById(R.id.tv_comit).performClick();
        idleMainLooper();
        assertEquals(0, count("/customer/updateIdentityMessage"));
    }
}

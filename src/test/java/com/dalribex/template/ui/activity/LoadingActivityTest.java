/*
 * Drives LoadingActivity under Robolectric against a local HTTP server (StandInServer) that each
 * test starts on a free port and stops afterwards, with Config.URL pointed at it so every request
 * the screen makes is recorded in server.received in arrival order. A test sets the telephony
 * IMEI, may change the server state, builds the activity through its whole lifecycle with start(),
 * then pumps the main looper until the activity finishes or a dialog appears. It then checks which
 * screen was started next, which requests went out and in what order, and which dialog or toast
 * was shown.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zalleria.library.Config;
import com.zalleria.library.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

/**
 * The start: permissions, the IMEI check, the version check and the start adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own server and
     * its own record of received requests.
     */
    private final StandInServer server = new StandInServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, so baseUrl() is only meaningful after this
        // call, which is why Config.URL is assigned on the next line and not before.
        server.start(0);
        // Config.URL is static and outlives a test, so it is reassigned in every setUp to aim at
        // this test's server.
        Config.URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // All runtime permissions the screen may ask for are granted up front so no request
        // interrupts the start; a test that needs a refusal revokes one afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setImei(String imei) {
        // Passing null clears the IMEI, which is how the no-IMEI test reaches the error dialog.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(imei);
    }

    private LoadingActivity start() {
        // setup() runs create, start, resume and makes the window visible, so the screen's
        // start-up work has already begun when this returns.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    /**
     * Polls for up to 10 s of wall-clock time: each round idles the main looper so callbacks
     * posted by network threads run, then sleeps 10 ms so those threads can progress. On timeout
     * it simply returns, leaving the following assertions to report what did not happen.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String text(Dialog dialog, int id) {
        // Casts the view with that id to TextView, so an id missing from the dialog's layout fails
        // with a NullPointerException rather than an assertion.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startAdvertsOpenTheBannerScreen() throws Exception {
        setImei("860000000000001");
        LoadingActivity loading = start();
        waitFor(loading::isFinishing);

        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // would see the next one or null.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The extra key is spelled exactly as the screen writes it; the count of 2 has to match
        // the adverts the server holds by default.
        assertEquals(2, ((java.util.List<?>) next.getSerializableExtra("AdveriseBean")).size());
        // The version check must be the first request, and the advert list the second.
        assertEquals("/version/channelClient", server.received.get(0).path);
        assertEquals("/advertisement/advertisementList", server.received.get(1).path);
    }

    // Back during the adverts' countdown: the map does not open later on its own.
    @Test
    public void backDuringTheAdvertCountdownOpensNothingLater() throws Exception {
        setImei("860000000000001");
        LoadingActivity loading = start();
        waitFor(loading::isFinishing);
        // StartActivity is built from the very intent LoadingActivity started, so it receives the
        // same advert extra.
        ActivityController<StartActivity> adverts = Robolectric.buildActivity(StartActivity.class,
                shadowOf(loading).getNextStartedActivity()).setup();
        TextView skip = adverts.get().findViewById(com.dalribex.template.R.id.btn_close);
        // Waits until the skip button's text shows the countdown prefix, proving the countdown has
        // started before back is pressed.
        waitFor(() -> skip.getText().toString().startsWith("跳转"));
        adverts.get().onBackPressed();
        adverts.pause().stop().destroy();
        // A real 6 s wait and then an idle give any timer left running the chance to post its
        // start; the assertion requires that none arrives.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(adverts.get()).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionIsToldAndTheStartGoesOn() throws Exception {
        setImei("860000000000001");
        // Revoking only CALL_PHONE after the grants in setUp makes it the single permission
        // requested, as the next assertion checks.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        LoadingActivity loading = start();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // Robolectric never answers a permission request itself, so the test delivers the refusal
        // through the callback with the request's own code and permissions.
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(loading::isFinishing);

        assertEquals("拒绝权限可能导致部分功能无法使用", ShadowToast.getTextOfLatestToast());
        assertEquals("/version/channelClient", server.received.get(0).path);
        assertNotNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void withoutAdvertsTheMapOpens() throws Exception {
        setImei("860000000000001");
        // With the server's advert list empty, the start skips the advert screen and goes straight
        // to MainActivity.
        server.state().adverts.clear();
        LoadingActivity loading = start();
        waitFor(loading::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutImeiAnErrorDialogStaysAndNothingElseOpens() throws Exception {
        setImei(null);
        LoadingActivity loading = start();
        // idleFor advances the looper's clock by 11 s without real waiting, running every delayed
        // post due in that span; even then nothing may be started or requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("获取设备信息失败，请检查相应权限是否开启后重试", text(dialog, R.id.tv_dialog_content));
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertTrue(server.received.isEmpty());
        // The dialog's right button is expected to finish the screen.
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aForcedUpdateRefusedLeavesTheApp() throws Exception {
        setImei("860000000000001");
        // Raising versionCode and setting isForced in the server state makes the version check
        // answer with a forced upgrade, which is why the dialog offers upgrade and exit.
        server.state().clientVersion("1").addProperty("versionCode", "300");
        server.state().clientVersion("1").addProperty("isForced", "1");
        LoadingActivity loading = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("升级", text(dialog, R.id.btn_dialog_right));
        assertEquals("退出", text(dialog, R.id.btn_dialog_left));
        // The left button is the refusal; afterwards the looper is advanced 11 s so any delayed
        // navigation would have run.
        dialog.findViewById(R.id.btn_dialog_left).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertTrue(loading.isFinishing());
        assertNull(shadowOf(loading).getNextStartedActivity());
        // Refusing the upgrade must stop the start before the advert list is ever requested.
        assertFalse(server.received.stream().anyMatch(r -> r.path.equals("/advertisement/advertisementList")));
    }
}

/*
 * Drives the settings and help screens under Robolectric through the inherited helpers: each test
 * launches a screen, taps its views, waits for the dialog or started intent that follows, then
 * checks screen text, `UserData` and the server's recorded state. The first test edits the
 * server's version record between taps, so the same check button yields three different dialogs.
 * The guide and agreement tests fetch the version data first, because the page URLs they check
 * depend on it. The log test throws in a background thread to put a crash into the log, and points
 * `Config.URL` at a port where nothing listens to make an upload fail.
 */
package com.dalribex.template.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.userdata.UserData;
import com.google.gson.JsonObject;
import com.zalleria.library.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Settings and help jobs run as a user drives them against the stand-in server: the version check, the
 * agreement and about pages, logging out, the user guide and hotline, the insurance page and the log screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends HomeScreenTest {
    /**
     * Expected hotline, compared against `UserData`, the guide and insurance rows, the call dialog
     * and the `tel:` URI, so all of these must show this exact value.
     */
    private static final String HOTLINE = "400-000-0000";

    /**
     * Answers true because these tests end screens themselves (the forced-update exit, both
     * logouts, clearing the log), so screens may already be gone when the base class looks at
     * them.
     */
    @Override
    protected boolean screensMayBeDestroyedAlready() {
        return true;
    }

    /** The version data the app saves when it starts (here through the login screen, which fetches it too). */
    private void fetchVersionData() throws Exception {
        // The login screen is opened only for the request it makes on start; the test goes on once
        // the channel client saved from that answer is non-empty.
        launch(new Intent(app, LoginActivity.class));
        waitFor(() -> !UserData.getVersionChannelClient().isEmpty());
    }

    /**
     * Reads, through Robolectric's shadow, the last URL the screen's `webView` was told to load,
     * so no page is actually fetched.
     */
    private static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Looks inside whichever dialog was shown last, so call it only once the wanted dialog is
     * known to be up.
     */
    private static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    // 1. Check for a new version from the settings: current, then a newer one (dialog, download), then a forced one.
    @Test
    public void theVersionCheckTellsCurrentOrOffersTheUpdate() throws Exception {
        // User 1001 starts on the map; the settings row is tapped there, and the started intent is
        // launched so the screen really runs.
        MainActivity main = startOnTheMap("1001");
        main.findViewById(R.id.ll_user_setting).performClick();
        SettingActivity settings = launch(waitForStarted(main, SettingActivity.class));
        // The shown version name is the app's own, and it stays the same through all three checks.
        assertEquals("2.3.1", text(settings.getWindow().getDecorView(), R.id.version));
        // With the server's record unchanged, the check finds nothing newer and shows a one-button
        // "already latest" dialog.
        tap(settings.findViewById(R.id.rl_check_new_version));
        waitForDialog(R.id.tv_dialog_content, "当前已是最新版本");
        assertEquals("好的", text(ShadowDialog.getLatestDialog(), R.id.btn_dialog_left));

        // The test edits the returned record in place and relies on the server answering later
        // checks from it, so each edit changes the next tap's result.
        JsonObject version = server.state().clientVersion("1");
        // A higher `versionCode` makes the record count as newer than the installed app, turning
        // the next check into an update offer.
        version.addProperty("versionCode", "300");
        version.addProperty("versionName", "3.0.0");
        tap(settings.findViewById(R.id.rl_check_new_version));
        waitForDialog(R.id.tv_dialog_title, "升级提示");
        // Only the start is matched: version name then the numbered notes, since the content may
        // continue after them.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_content)
                .startsWith("版本号：3.0.0\n更新内容：\n1. 修复已知问题\n2. 优化用车体验\n"));
        assertEquals("取消", text(ShadowDialog.getLatestDialog(), R.id.btn_dialog_left));
        // The right button accepts the update and opens the download dialog. Its cancel closes
        // that dialog but leaves settings open, because the update is optional.
        dialogView(R.id.btn_dialog_right).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("取消", text(download, R.id.tpl_tv_download_right));
        download.findViewById(R.id.tpl_tv_download_right).performClick();
        assertFalse(download.isShowing());
        assertFalse(settings.isFinishing());

        // With `isForced` at "1" the left button becomes exit, and pressing it finishes the
        // settings screen instead of only closing the dialog.
        version.addProperty("isForced", "1");
        tap(settings.findViewById(R.id.rl_check_new_version));
        waitForDialog(R.id.btn_dialog_left, "退出");
        dialogView(R.id.btn_dialog_left).performClick();
        assertTrue(settings.isFinishing());
    }

    // 2. The agreement and about-us pages from the saved version data; log out both ways the screen offers.
    @Test
    public void thePagesOpenAndBothWaysLogOut() throws Exception {
        // Version data comes first because the agreement and about URLs below are built from it.
        // Each URL is the server base URL plus a file path.
        fetchVersionData();
        logIn("1001");
        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.rl_user_xieyi).performClick();
        assertEquals(server.baseUrl() + "/files/protocol.html", loadedUrl(launch(waitForStarted(settings, WebActivity.class))));
        settings.findViewById(R.id.rl_about_us).performClick();
        assertEquals(server.baseUrl() + "/files/about.html", loadedUrl(launch(waitForStarted(settings, WebActivity.class))));

        // Logging out through the confirm dialog returns to the map, resets the user id to "-1"
        // and keeps the hotline.
        settings.findViewById(R.id.tv_cancel).performClick();
        waitForDialog(R.id.tv_dialog_content, "确定退出吗？");
        dialogView(R.id.btn_dialog_right).performClick();
        waitForStarted(settings, MainActivity.class);
        assertEquals("-1", UserData.getUserID());
        assertEquals(HOTLINE, UserData.getHotLine());

        // Logging in again is needed because the first logout cleared the user. The exit row then
        // logs out with no dialog and closes settings.
        logIn("1001");
        settings.findViewById(R.id.rl_exit).performClick();
        assertEquals("-1", UserData.getUserID());
        assertTrue(settings.isFinishing());
    }

    // 3. The user guide (side menu): its rows open their pages, the hotline row dials; the older guide,
    //    about-us and insurance screens show theirs.
    @Test
    public void theGuideOpensItsPagesAndCallsTheHotline() throws Exception {
        fetchVersionData();
        MainActivity main = startOnTheMap("1001");
        main.findViewById(R.id.ll_userinfo_zhinan).performClick();
        CustomerGuideActivity guide = launch(waitForStarted(main, CustomerGuideActivity.class));
        ListView list = guide.findViewById(R.id.lv_user_guide);
        // The adapter is set only after the guide list arrives, so the row count is read once it
        // exists.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Clicks the second of the three rows (position 1, id 1). That row opens an item page
        // whose title and loaded URL belong to that row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity page = launch(waitForStarted(guide, CustomerGuideItemActivity.class));
        assertEquals("充值说明", text(page.getWindow().getDecorView(), R.id.tv_title_top));
        assertEquals(server.baseUrl() + "/files/recharge.html", loadedUrl(page));

        assertEquals("客服热线：" + HOTLINE, text(guide.getWindow().getDecorView(), R.id.tv_call));
        guide.findViewById(R.id.ll_userguide_phone).performClick();
        // The hotline row asks first; confirming starts an `ACTION_DIAL` intent, matched by action
        // alone ("dialer" only labels the wait), and the dialer is given a `tel:` URI of the
        // hotline.
        waitForDialog(R.id.tv_dialog_content, "拨打客服热线 : " + HOTLINE);
        dialogView(R.id.btn_dialog_right).performClick();
        Intent dial = waitForStarted(guide, next -> Intent.ACTION_DIAL.equals(next.getAction()), "dialer");
        assertEquals("tel:" + HOTLINE, dial.getDataString());

        // The older guide, about and insurance screens are launched directly, not through menus.
        // About prefixes its version label to the version name.
        Activity old = launch(new Intent(app, UserGuideActivity.class));
        assertEquals(server.baseUrl() + "/files/guide.html", loadedUrl(old));
        Activity about = launch(new Intent(app, AboutUsActivity.class));
        assertEquals("版本号2.3.1", text(about.getWindow().getDecorView(), R.id.version_name));
        Activity insurance = launch(new Intent(app, BaoXianActivity.class));
        assertEquals("客服热线：" + HOTLINE, text(insurance.getWindow().getDecorView(), R.id.tv_call));
        // The insurance call row opens the same hotline confirm dialog as the guide.
        insurance.findViewById(R.id.ll_baoxian_kefu).performClick();
        waitForDialog(R.id.tv_dialog_content, "拨打客服热线 : " + HOTLINE);
    }

    // 4. The log screen (the intent of BaseHomeRentalFragment's long press, a fragment nothing hosts) shows the
    //    crash log, uploads it to the server the app is set to (success, then failure when nothing answers), clears it.
    @Test
    public void theLogScreenShowsUploadsAndClearsTheCrashLog() throws Exception {
        // The exception goes uncaught in its own thread. `join` waits for that thread to end, so
        // the crash is in place before the log screen reads it.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("测试崩溃");
        });
        crash.start();
        crash.join();
        // The intent is kept so the screen can be reopened after clearing, to show the empty case.
        Intent open = new Intent(app, LogActivity.class);
        LogActivity log = launch(open);
        assertTrue(text(log.getWindow().getDecorView(), R.id.logtext).contains("IllegalStateException: 测试崩溃"));

        // A successful send stores exactly one upload on the server. Its text starts with the
        // `{UploadLog}` header and still contains the crash line.
        tap(log.findViewById(R.id.log_send));
        waitForToast("日志上传成功");
        assertEquals(1, server.state().uploadedLogs.size());
        JsonObject uploaded = server.state().uploadedLogs.get(0);
        assertEquals("ev_00000000", uploaded.get("idc").getAsString());
        assertTrue(uploaded.get("text").getAsString().startsWith("{UploadLog}\n"));
        assertTrue(uploaded.get("text").getAsString().contains("IllegalStateException: 测试崩溃"));

        // Port 1 on the loopback address has nothing listening, so the second send cannot reach a
        // server and the failure toast shows.
        Config.URL = "http://127.0.0.1:1";
        tap(log.findViewById(R.id.log_send));
        waitForToast("日志上传失败");

        // Clearing deletes `wsm.log` from the app's files dir and closes the screen. Reopening
        // with no file makes the screen finish at once with a "not found" toast.
        tap(log.findViewById(R.id.log_clear));
        waitForToast("清空");
        assertTrue(log.isFinishing());
        assertFalse(new File(app.getFilesDir(), "wsm.log").exists());
        assertTrue(launch(open).isFinishing());
        waitForToast("日志文件没有发现");
    }
}

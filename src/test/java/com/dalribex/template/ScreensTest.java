/*
 * Builds each activity declared in the manifest, with the extras its code reads, against a fresh
 * StandInServer per test, and checks that its content view holds a layout. extras() supplies the
 * intent data for each screen by simple class name. The single test gathers every failure instead
 * of stopping at the first and reports them together at the end.
 */
package com.dalribex.template;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.userdata.UserData;
import com.google.gson.Gson;
import com.zalleria.library.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * Every activity of the manifest starts with the extras its code reads and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own server,
     * started in setUp and stopped in tearDown.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Config.URL is set before any screen is built, so their requests reach this server.
        Config.URL = server.baseUrl();
        // the user grants what the screens ask for, so no permission request stays open
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keyed by the simple class name; any name not listed, such as LoginActivity, gets the intent
     * back with no extras.
     */
    private static Intent extras(Intent intent, String name) {
        switch (name) {
            case "WebActivity":
            case "CustomerGuideItemActivity":
                // The URL points into the server's /files path, so the page comes from this run's
                // server.
                return intent.putExtra("url", Config.URL + "/files/about.html").putExtra("title", "关于我们");
            case "OrderLineDetailActivity":
            case "OrderDetailActivity":
            case "OrderDetailNewActivity":
            case "EvrentalPaySucceedActivity":
            case "CommentActivity":
            case "TotalConsumptionActivity":
                return intent.putExtra("orderId", "1");
            case "ApplyInvoiceActivity":
                return intent.putExtra("fapiao_jine", "120").putExtra("orderid", "1");
            case "BondActivity":
                return intent.putExtra("memberType", "0");
            case "PhotoBrowerActivity":
                return intent.putExtra("flag", "1");
            case "CityCarParkActivity":
                // CityCarParkActivity is given its coordinates in a Bundle nested under the
                // "bundle" extra, not as top-level extras.
                Bundle bundle = new Bundle();
                bundle.putDouble("dLat", 30.59);
                bundle.putDouble("dLon", 114.31);
                return intent.putExtra("bundle", bundle);
            case "InvoiceDetailActivity":
                // Gson builds the bean from a small JSON literal, so only money, isopen and
                // payType are set and the other fields keep their defaults.
                return intent.putExtra("invoice_item", new Gson().fromJson("{\"money\":\"120\",\"isopen\":\"0\",\"payType\":\"0\"}", InvoiceListBean.DataEntity.ListEntity.class));
            case "WebsiteLetterDetailActivity":
                return intent.putExtra("item", new Gson().fromJson("{\"id\":\"1\"}", WebsiteLetterBean.DataEntity.ListEntity.class));
            default:
                return intent;
        }
    }

    @Test
    public void everyActivityOfTheManifestShowsItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the loop, so every screen built below finds this JSON through UserData.
        UserData.saveVersionChannelClient("{\"code\":\"10000\",\"data\":{\"billAmount\":\"100\",\"deposit\":\"500\"}}");
        // GET_ACTIVITIES fills the activities array with the activities declared in the manifest.
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : activities) {
            // Keeps the part after the last dot, so a.b.LoginActivity gives LoginActivity; a name
            // with no dot is kept whole, since lastIndexOf returns -1.
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            // Throwable is caught so that a crash or failed assertion in one screen is recorded
            // and the loop goes on to the next.
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = extras(new Intent(app, type), name);
                // setup() takes the activity through create, start, post-create, resume and
                // visible; the idle that follows runs what those steps posted.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                ViewGroup content = activity.findViewById(android.R.id.content);
                assertNotNull(name, content);
                // PreFeeActivity and SumRecordsActivity set no layout in their code
                assertTrue(name + " shows no layout", content.getChildCount() > 0 || activity.isFinishing()
                        || name.equals("PreFeeActivity") || name.equals("SumRecordsActivity"));
            } catch (Throwable e) {
                failed.add(name + ": " + e);
                e.printStackTrace();
            }
        }
        // Fails once, with all recorded failures as the message, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

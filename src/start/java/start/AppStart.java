/*
 * Drives the app as one phone session under Robolectric. start() brings up StandInServer and
 * points Config.URL at it, and run() sets up the host: permissions, IMEI, a location and the
 * geocoder city. run() then launches the manifest's launcher activity and follows the activities
 * the app starts until the time runs out. show() captures each screen, using collect() to gather
 * its visible text, and the server is stopped whether or not run() completes.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalleria.library.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * The start: runs the app in its host (Robolectric) as a phone would. It starts the stand-in server,
 * points the app's server setting at it, gives the host's part (the user grants the permissions,
 * the device has an IMEI and a location fix, which the platform's geocoder names), launches the
 * launcher activity of the manifest and lets the app run on from screen to screen. Each screen's visible text is printed and a PNG of it is
 * written under target/start/. Not a test: run it with
 * {@code mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowHostGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * This is the wall-clock length of the follow loop. With a 100 ms looper step and a 20 ms
     * sleep each pass, that allows at most about 208 passes.
     */
    private static final long RUN_MILLIS = 25000;

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start(0);
        // Set before any activity is built, so the app's first requests already go to this server.
        Config.URL = server.baseUrl();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5928);
        fix.setLongitude(114.3055);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The same location is given to both providers, so the app gets one point whichever
        // provider it reads.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // The geocoder shadow's statics hold this location, so naming the city from the point and
        // finding the point from the city agree.
        ShadowHostGeocoder.city = "江城";
        ShadowHostGeocoder.latitude = fix.getLatitude();
        ShadowHostGeocoder.longitude = fix.getLongitude();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first matching launcher activity is used; with none, get(0) throws and the run
        // fails.
        String launcher = launchers.get(0).activityInfo.name;
        // The launcher is screen 1; later screens take their number from the list size.
        Activity current = show(Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                launch.setClassName(app, launcher)).setup().get(), 1);

        List<Activity> screens = new ArrayList<>();
        screens.add(current);
        long end = System.currentTimeMillis() + RUN_MILLIS;
        while (System.currentTimeMillis() < end) {
            // Advances the main looper's clock by 100 ms, running the posted tasks that fall due,
            // then sleeps 20 ms of real time for work on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Looks for a start recorded on the application first, then on the current activity;
            // at most one new screen is taken per pass.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null && current != null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // Intents without an explicit component are skipped, since there is no class to build.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Each started screen goes through full setup and is captured at once; for
                // example, the second followed activity is written as 3-ClassName.png.
                current = show(Robolectric.buildActivity(type, next).setup().get(), screens.size() + 1);
                screens.add(current);
            }
        }
        // The last screen is captured once more after the loop under the next number, so its state
        // after the whole run sits beside its state on arrival.
        show(current, screens.size() + 1);
    }

    /** Prints the visible text of the screen and writes a PNG of it. */
    private Activity show(Activity activity, int index) throws Exception {
        // Runs pending main-looper work first, so the captured views reflect layout and posted
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = index + "-" + activity.getClass().getSimpleName();
        // A screen that already called finish() is still captured, with a mark on its line.
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("   " + String.join(" | ", texts));
        // Falls back to 720 x 1280 when the root has not been laid out, which matches the
        // configured w360dp-h640dp at xhdpi's 2x density.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // A rerun overwrites files that have the same index and class name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    private void collect(View view, List<String> texts) {
        // Skips INVISIBLE and GONE views together with their whole subtree, so hidden text is
        // never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass counts, so buttons and edit fields add their text too; empty text
        // is left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        // Children are visited in index order, which gives a depth-first, pre-order list of texts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

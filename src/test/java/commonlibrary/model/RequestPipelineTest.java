package commonlibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.Config;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/**
 * A model built by a screen goes through the event bus, the request manager and Volley to the
 * stand-in server, and its answer comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {
    /**
     * Tag given to every GetVersionModel here; loadNetData asserts it, so an answer arriving with
     * any other tag fails the test.
     */
    private static final int GET_VERSION_TAG = 1111;

    /** A screen that asks for the version as the launcher does. */
    public static class VersionActivity extends BaseActivity implements InterfaceLoadData {
        final List<Object> loaded = new ArrayList<>();

        void getVersion(String clientType) {
            RequestMap requestMap = new RequestMap();
            requestMap.put("clientType", clientType);
            // The token is computed from the map after clientType is in it;
            // aWrongSignatureIsRefused computes it before adding clientType and expects code 10002
            // instead.
            requestMap.put("token", MD5.getToken("/version/channelClient", requestMap));
            // Building the model is all the request needs; the instance is not kept.
            new GetVersionModel(this, requestMap, GET_VERSION_TAG);
        }

        @Override
        public void loadNetData(Object data, int actionId) {
            assertEquals(GET_VERSION_TAG, actionId);
            loaded.add(data);
        }
    }

    private final StandInServer server = new StandInServer();
    private final List<ActivityController<VersionActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        // Config.URL is a static field, so setting it here sends every model built in the test to
        // this server.
        Config.URL = server.baseUrl();
        TelephonyManager telephony = (TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getVersion never puts imei into the map, yet the first test expects this value as the
        // imei parameter, so it comes from the device through this shadow.
        shadowOf(telephony).setImei("860000000000001");
    }

    @After
    public void tearDown() {
        // Every screen opened by the test is taken down, so none outlives it into the next test.
        for (ActivityController<VersionActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    private VersionActivity open() {
        // setup() takes the activity through create, start and resume before the test uses it.
        ActivityController<VersionActivity> controller = Robolectric.buildActivity(VersionActivity.class).setup();
        controllers.add(controller);
        return controller.get();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds without failing itself; the test's following assertions then
        // report the missing answer.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Volley hands responses back by posting to the main looper, which Robolectric runs
            // only when idled like this; the sleep lets the network threads work meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs anything posted just as the condition turned true, such as a toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionReachesTheServerOnceAndComesBackToTheScreen() throws Exception {
        VersionActivity first = open();
        VersionActivity second = open();

        second.getVersion("1");
        waitFor(() -> !second.loaded.isEmpty());

        // Exactly one request, even with two screens open.
        assertEquals(1, server.received.size());
        StandInServer.Request request = server.received.get(0);
        assertEquals("/version/channelClient", request.path);
        assertEquals("1", request.param("clientType"));
        assertEquals("860000000000001", request.param("imei"));
        assertEquals(1, second.loaded.size());
        assertTrue(first.loaded.isEmpty());
        GetVersionBean bean = (GetVersionBean) second.loaded.get(0);
        assertEquals("10000", bean.getCode());
        assertEquals("231", bean.getData().getVersionCode());
        // A successful answer shows no toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void anErrorCodeIsShownOnceWhateverTheScreensOpen() throws Exception {
        open();
        VersionActivity screen = open();

        screen.getVersion("9");
        waitFor(() -> !screen.loaded.isEmpty());

        assertEquals("10001", ((GetVersionBean) screen.loaded.get(0)).getCode());
        // One toast, even with a second screen open.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("客户端类型错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void code70000LogsTheUserOut() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so UserData reads "42" at once, as the next line checks.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("user_id", "42").commit();
        assertEquals("42", UserData.getUserID());
        // This path now always answers code 70000, whatever the parameters.
        server.handle("/version/channelClient", r -> StandInServer.fail("70000", "登录已过期"));
        VersionActivity screen = open();

        screen.getVersion("1");
        waitFor(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("-1", UserData.getUserID());
        assertTrue(screen.loaded.isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongSignatureIsRefused() throws Exception {
        VersionActivity screen = open();
        RequestMap requestMap = new RequestMap();
        // The token is computed while the map is still empty and clientType is added afterwards,
        // so the server refuses the signature.
        requestMap.put("token", MD5.getToken("/version/channelClient", requestMap));
        requestMap.put("clientType", "1");
        new GetVersionModel(screen, requestMap, GET_VERSION_TAG);
        waitFor(() -> !screen.loaded.isEmpty());

        // The refusal still reaches the screen as a bean carrying the error code.
        assertNotNull(screen.loaded.get(0));
        assertEquals("10002", ((GetVersionBean) screen.loaded.get(0)).getCode());
    }
}

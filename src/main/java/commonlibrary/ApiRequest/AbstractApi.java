/*
 * Describes one request: a path, a parameter object, a cache flag, an HTTP method and an action
 * id, all set once by the constructor and read back through the getters. getUrl prefixes the path
 * with Config.URL and resets the static IMAGE_URL on each call.
 */
package commonlibrary.ApiRequest;

import com.zalleria.library.Config;

import commonlibrary.application.BaseApplication;
import commonlibrary.volley.Request;

public abstract class AbstractApi implements InterfaceApi<Object> {
    public static boolean isTest;


    public static String IMAGE_URL = Config.URL + "/";
    protected String mUrl;

    protected boolean isCache = true;
    protected Object mObj;
    protected int mMethoid = Request.Method.POST;
    protected int actionId;

    public AbstractApi(String url, Object object, boolean isCache, int method, int actionId) {
        this.mUrl = url;
        this.mObj = object;
        this.isCache = isCache;
        this.mMethoid = method;
        this.actionId = actionId;
    }

    @Override
    public String getUrl() {
        // Copies the application-wide flag into the static field on each call. Both branches below
        // build the same URL, so the flag does not change the result.
        isTest = BaseApplication.isTest;
        String url;
        if (isTest) {
            IMAGE_URL = Config.URL + "/";
            url = getSerurl(Config.URL) + mUrl;//TestEnvironment
        } else {
            IMAGE_URL = Config.URL + "/";
            url = getSerurl(Config.URL) + mUrl;//OfficialEnvironment
        }
        return url;
    }

    /**
     * Returns the given base URL unchanged.
     */
    public static String getSerurl(String url) {
        return url;
    }

    @Override
    public boolean isCache() {
        return isCache;
    }

    @Override
    public int getActionId() {
        return actionId;
    }

    @Override
    public int getMethod() {
        return mMethoid;
    }

    @Override
    public Object getParam() {
        return mObj;
    }
}

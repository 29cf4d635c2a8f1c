/*
 * Base request that adapts Volley's Request to this package's types: it prefixes relative URLs,
 * wraps error callbacks and auth errors, and bridges parsing to a subclass method that returns
 * this package's Response. Cache time and owner are plain fields kept for other code to read.
 */
package commonlibrary.volley;

import com.zalleria.library.Config;

import java.util.Map;

/**
 * 请求基类，在 Volley 的 Request 上加了缓存时间和发起请求的页面；
 * 以 "/" 开头的地址在发请求时拼在 Config.URL 后面（同 AbstractApi）
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    private long cacheTime;
    private Object owner;

    public Request(int method, String url, final Response.ErrorListener listener) {
        // Example: "/user/info" becomes Config.URL + "/user/info", and a full URL is used as is.
        // Volley errors reach the listener wrapped in this package's VolleyError; with a null
        // listener they are dropped.
        super(method, url.startsWith("/") ? Config.URL + url : url, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                if (listener != null) {
                    listener.onErrorResponse(new VolleyError(error));
                }
            }
        });
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public Object getOwner() {
        return owner;
    }

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        try {
            return super.getHeaders();
        } catch (com.android.volley.AuthFailureError e) {
            // Rethrown as this package's subclass to fit the narrower throws clause.
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // No form parameters by default, so Volley builds no form body unless a subclass overrides
        // this.
        return null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            return super.getBody();
        } catch (com.android.volley.AuthFailureError e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        // Final so subclasses implement only the overload below; its result is turned back into a
        // Volley success with its cache entry, or into an error.
        Response<T> parsed = parseNetworkResponse(new NetworkResponse(response));
        if (parsed.isSuccess()) {
            return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
        }
        return com.android.volley.Response.error(parsed.error);
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}

/*
 * Carries one outcome of a request: either a parsed result with its cache entry, or a VolleyError,
 * built only through success or error; the nested interfaces are the callbacks requests report to.
 */
package commonlibrary.volley;

/**
 * 请求结果及回调接口
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    /**
     * 上传进度
     */
    public interface LoadingListener {
        void onLoading(long count, long current);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(null, null, error);
    }

    /**
     * Success means only that no error was set, so success(null, null) still counts as success.
     */
    public boolean isSuccess() {
        return error == null;
    }
}

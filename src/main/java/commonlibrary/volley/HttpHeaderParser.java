/*
 * Parses cache headers through Volley and can replace both expiry times with a fixed lifetime.
 */
package commonlibrary.volley;

/**
 * 解析返回头，可强制指定缓存时间
 */
public class HttpHeaderParser extends com.android.volley.toolbox.HttpHeaderParser {

    /**
     * @param cacheTime 强制缓存时间(毫秒)，0 表示按返回头缓存
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response, long cacheTime) {
        Cache.Entry entry = parseCacheHeaders(response);
        // Example: cacheTime 60000 makes the entry expire one minute after parsing, whatever the
        // headers said; a null entry is returned unchanged.
        if (entry != null && cacheTime > 0) {
            long now = System.currentTimeMillis();
            entry.softTtl = now + cacheTime;
            entry.ttl = entry.softTtl;
        }
        return entry;
    }
}

package commonlibrary.volley;

/**
 * 请求缓存，Cache.Entry 即 Volley 的缓存条目
 */
public interface Cache extends com.android.volley.Cache {
}

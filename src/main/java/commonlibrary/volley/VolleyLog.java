package commonlibrary.volley;

/**
 * 日志，即 Volley 的 VolleyLog
 */
public class VolleyLog extends com.android.volley.VolleyLog {
}

/*
 * Wraps a Volley error as its cause and keeps its network response; getMessage reports the cause's
 * message, or the cause's toString when that is null.
 */
package commonlibrary.volley;

/**
 * 请求错误，包装 Volley 的 VolleyError
 */
public class VolleyError extends com.android.volley.VolleyError {

    public VolleyError(com.android.volley.VolleyError error) {
        super(error.networkResponse);
        initCause(error);
    }

    @Override
    public String getMessage() {
        Throwable cause = getCause();
        String message = cause.getMessage();
        return message != null ? message : cause.toString();
    }
}

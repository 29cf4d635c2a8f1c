/*
 * Subclass of Volley's AuthFailureError, so methods here can throw this package's type while still
 * fitting Volley's signatures.
 */
package commonlibrary.volley;

/**
 * 认证失败，Volley 的 AuthFailureError
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(String message, Exception reason) {
        super(message, reason);
    }
}

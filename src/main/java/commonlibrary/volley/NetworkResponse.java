/*
 * Copies status, body, headers, not-modified flag and network time from a Volley response into
 * this package's response type.
 */
package commonlibrary.volley;

/**
 * 网络返回数据
 */
public class NetworkResponse extends com.android.volley.NetworkResponse {

    public NetworkResponse(com.android.volley.NetworkResponse response) {
        super(response.statusCode, response.data, response.headers, response.notModified, response.networkTimeMs);
    }
}

/*
 * A request whose body is decoded into a String and handed to the listener, with a cache entry
 * built from the response headers and getCacheTime().
 */
package commonlibrary.volley;

import java.io.UnsupportedEncodingException;

/**
 * 返回字符串的请求
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the headers, else UTF-8; an unknown charset name falls
            // back to the platform default below.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response, getCacheTime()));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}

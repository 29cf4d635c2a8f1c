/*
 * Volley request that sends a String, Map or RequestMap body and delivers the raw NetworkResponse
 * to its listener. The constructor takes the entity from a RequestMap body. When that body is an
 * UpLoaderParam, it also registers this request as the progress sink, so transferred calls reach
 * the param's LoadingListener. getBody and getBodyContentType prefer that entity over Volley's
 * default form encoding.
 */
package commonlibrary.volley.multipart;

import commonlibrary.volley.AuthFailureError;
import commonlibrary.volley.HttpHeaderParser;
import commonlibrary.volley.NetworkResponse;
import commonlibrary.volley.Request;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.Response;
import commonlibrary.volley.UpLoaderParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class UploaderRequest extends Request<NetworkResponse> implements
        RequestMap.ProgressListener {

    private Object mPostBody = null;
    private HttpEntity httpEntity = null;
    private final Response.Listener<NetworkResponse> mListener;
    private UpLoaderParam upLoaderParam;
    private Response.LoadingListener loadListener;

    public UploaderRequest(int method, String url, Object postBody, Response.Listener<NetworkResponse> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mPostBody = postBody;
        this.mListener = listener;
        // httpEntity is read once here, so later body and content-type calls use this same entity.
        if (this.mPostBody != null && this.mPostBody instanceof RequestMap) {
            if(mPostBody instanceof UpLoaderParam){
                upLoaderParam = (UpLoaderParam) mPostBody;
                loadListener = upLoaderParam.getLoadingListener();
                // This request is registered before getEntity runs, and progress then arrives
                // through transferred below.
                upLoaderParam.setTransforListerner(this);
            }
            httpEntity = ((RequestMap) mPostBody).getEntity();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The body is returned as form params only when no entity was taken and it is a Map;
        // otherwise this returns null.
        if (httpEntity == null && mPostBody != null && mPostBody instanceof Map) {
            return (Map<String, String>) mPostBody;
        } else {
            return null;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // A default clientId header is added only when the parent gives null or an empty map;
        // other headers are returned unchanged.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
            headers.put("clientId", "YOUR_CLIENT_ID");
        }

        return headers;
    }

    @Override
    public String getBodyContentType() {
        if (httpEntity != null){
            return httpEntity.getContentType().getValue();
        }else{
            return super.getBodyContentType();
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] body = null;
        // A String body wins: an empty one gives a null body, otherwise its UTF-8 bytes. If
        // encoding fails, it falls through to the entity or default body.
        if (mPostBody != null && mPostBody instanceof String) {
            String postString = (String) mPostBody;
            if (postString.length() == 0) {
                return body;
            }

            try {
                return postString.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        if (httpEntity != null) {
            // The whole entity is buffered in memory; on IOException the body is null.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                httpEntity.writeTo(bos);
            } catch (IOException e) {
                e.printStackTrace();
                return body;
            }
            body = bos.toByteArray();
        } else {
            // With neither a String nor an entity, Volley's default encodes getParams, that is,
            // the Map body.
            body = super.getBody();
        }
        return body;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Every response counts as success and carries the raw NetworkResponse, with cache entry
        // from parseCacheHeaders and getCacheTime.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response, getCacheTime()));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    @Override
    public void transferred(long num,int totalsize) {
        // onLoading takes the total first and the transferred count second, the reverse of this
        // method's order; without a listener progress is dropped.
        if(loadListener!=null){
            loadListener.onLoading(totalsize,num);
        }
    }
}

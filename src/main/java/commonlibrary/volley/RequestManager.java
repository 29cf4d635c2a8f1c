/*
 * Turns an AbstractModel into a Volley request and routes the outcome back to the model. setModel
 * calls model.onRequest, reads the model's InterfaceApi for URL, method, parameters and action id,
 * and builds form fields from a RequestMap, adding shared device parameters and optionally
 * AES-encrypting them as one field. It then queues an upload or a string request on the shared
 * queue, which is started on first use. Success and error callbacks call model.onSuccess or
 * model.onError with the final URL and action id.
 */
package commonlibrary.volley;

import com.zalleria.library.IConfig;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.utils.EncryptUtils;
import com.zalleria.library.utils.GsonUtil;

import commonlibrary.ApiRequest.InterfaceApi;
import commonlibrary.application.BaseApplication;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.multipart.UploaderRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 把 model 变成网络请求，结果回调给 model
 */
public class RequestManager {

    /**
     * 请求的类型
     */
    public enum REQUEST {
        STRING, UPLOADER
    }

    /**
     * 请求的回调
     */
    public interface RequestListener {
        void onRequest();

        void onSuccess(String s, Map map, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    private static RequestManager instance;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on first use with a disk cache in a volley folder under the app cache
            // directory, so BaseApplication must have run onCreate first; started once here.
            requestQueue = new RequestQueue(new File(BaseApplication.getMyApplication().getCacheDir(), "volley"));
            requestQueue.start();
        }
        return requestQueue;
    }

    public void setModel(final AbstractModel model) {
        model.onRequest();
        InterfaceApi api = model.getApiResponse();
        final int actionId = api.getActionId();
        // param can be any object; only a RequestMap adds form fields, but the raw param is also
        // handed to UploaderRequest.
        final Object param = api.getParam();
        String url = api.getUrl();
        final Map<String, String> form = new HashMap<String, String>();
        if (param instanceof RequestMap) {
            RequestMap map = (RequestMap) param;
            // Shared parameters are added to the caller's map before encryption, so they end up
            // inside the encrypted payload.
            putCommonParams(map);
            if (map.isAes()) {
                // In AES mode the server gets a single field, Param, holding the encrypted JSON of
                // all parameters instead of separate fields.
                form.put("Param", EncryptUtils.encryptByAES(GsonUtil.toJson(map.getUrlParams())));
            } else {
                form.putAll(map.getUrlParams());
            }
        }
        if (api.getMethod() == Request.Method.GET && !form.isEmpty()) {
            // GET carries the form in the query string, joined with & when the URL already has a
            // query. Example: /a?x=1 with form {b: "c d"} becomes /a?x=1&b=c+d.
            url += (url.contains("?") ? "&" : "?") + encode(form);
        }
        final String requestUrl = url;
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                model.onError(error.getMessage(), requestUrl, actionId);
            }
        };
        Request<?> request;
        if (model.getType() == REQUEST.UPLOADER) {
            request = new UploaderRequest(api.getMethod(), requestUrl, param, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    // Upload responses are decoded as UTF-8 and pass the response headers as the
                    // map, while string responses pass the form that was sent.
                    model.onSuccess(new String(response.data, StandardCharsets.UTF_8), response.headers, requestUrl, actionId);
                }
            }, errorListener);
        } else {
            request = new StringRequest(api.getMethod(), requestUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    model.onSuccess(response, form, requestUrl, actionId);
                }
            }, errorListener) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley uses this map for the body of methods that send one; GET requests
                    // already carry it in the URL.
                    return form;
                }
            };
        }
        request.setShouldCache(api.isCache());
        // Tagged with the action id so requests can be found or cancelled by it; the owner is the
        // model's page.
        request.setTag(actionId);
        request.setOwner(model.getNetActivity());
        getRequestQueue().add(request);
    }

    /**
     * 每个请求都带的参数
     */
    private void putCommonParams(RequestMap map) {
        BaseApplication app = BaseApplication.getMyApplication();
        // RequestMap.put skips null values, so a null from any of these lookups leaves that key
        // out.
        map.put("imei", DeviceUtils.getPhoneIMEI(app));
        map.put("version", "" + DeviceUtils.getCurrentAppVersionCode(app));
        // platform is always sent as the string 1.
        map.put("platform", 1 + "");
        map.put("ch", DeviceUtils.getChannel(app));
        map.put("app_id", IConfig.APP_ID);
        map.put("client_id", IConfig.CLIENT_ID);
    }

    /**
     * Keys and values are form-URL-encoded as UTF-8 and joined with &; because the form is a
     * HashMap, field order is not fixed.
     */
    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}

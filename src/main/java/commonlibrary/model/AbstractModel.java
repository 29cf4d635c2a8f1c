/*
 * Base network model: a subclass supplies the URL and a parser, the model builds the request
 * description, and the request layer reports back through onSuccess or onError, which implement
 * RequestManager.RequestListener. Construction wires an optional error listener, may show a
 * loading dialog, and then registers the model with EventBus. On success, the response code and
 * message go into a ResultBean on the parser, the parser is posted on the bus, and parsed data
 * reaches the InterfaceLoadData callback unless the code calls for a new login. Errors and the
 * cache fallback also fill the parser's error fields and post it.
 */
package commonlibrary.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zalleria.library.Activity.SPIBaseActivity;
import com.zalleria.library.bean.ResultBean;
import com.zalleria.library.tools.HandlerRequestErr;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.ApiRequest.InterfaceApi;
import commonlibrary.ApiRequest.InterfaceRequestError;
import commonlibrary.application.BaseApplication;
import commonlibrary.event.EventBus;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.Cache;
import commonlibrary.volley.Request;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.RequestQueue;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的model
 * 调用api->网络请求ok->回调Parser(解析)
 *
 * {@link AbstResponse}
 *
 */
public abstract class AbstractModel<Res extends AbstResponse> implements InterfaceModel {
    private String TAG = AbstractModel.class.getSimpleName();

    protected Object mObj;
    /**
     * Filled from getParserInterface on every onSuccess and onError call, so getParser returns the
     * parser from the latest callback, or null before any callback.
     */
    public Res res;
    private InterfaceLoadData loadData;
    //加载缓存,默认不加载缓存
    protected boolean isCache = false;
    //获取方法，例如：Get or POST (1: POST)
    protected int mMethoid = Request.Method.POST;
    //当前执行的方法
    protected int actionId;


    /**
     * Taken from a RequestMap argument in the three-argument constructor and used to show and
     * dismiss the loading dialog; the five-argument constructor leaves it null, so no dialog is
     * involved there.
     */
    private Activity netActivity;

    public Activity getNetActivity() {
        return netActivity;
    }

    public AbstractModel(InterfaceLoadData loadData, Object obj, int actionId) {
        this.mObj = obj;
        this.actionId = actionId;
        this.loadData = loadData;
        // When the load callback also implements InterfaceRequestError, it becomes the error
        // listener, and onError notifies it before posting the parser.
        if (loadData instanceof InterfaceRequestError) {
            setOnReuestErrorListener((InterfaceRequestError) loadData);
        }

        // Only a RequestMap carries an activity, so any other request object skips the dialog.
        if (mObj instanceof RequestMap) {
            RequestMap map = (RequestMap) mObj;
            this.netActivity = map.getNetActivity();
            //执行请求前，显示dialog，请求成功后将隐藏dialog
            if (netActivity != null && netActivity instanceof SPIBaseActivity) {
                SPIBaseActivity activity = (SPIBaseActivity) netActivity;
                activity.showDialog(activity, true);
            }
        }
        // Called last, so the bus receives a model whose fields are already set.
        postEventModel();
    }


    public AbstractModel(InterfaceLoadData loadData, Object obj, boolean isCache, int method, int actionId) {
        this.mObj = obj;
        this.isCache = isCache;
        this.mMethoid = method;
        this.actionId = actionId;
        this.loadData = loadData;
        if (loadData instanceof InterfaceRequestError) {
            setOnReuestErrorListener((InterfaceRequestError) loadData);
        }
        postEventModel();
    }

    public boolean isCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    /**
     * 对应的Api类请求返回数据
     *
     * @return
     */
    @Override
    public InterfaceApi getApiResponse() {
        // Passing mMethoid through getMethod lets subclasses replace the stored method code; the
        // GET and POST subclasses return fixed values, so mMethoid only matters where getMethod is
        // not overridden.
        return new AbstractApi(getApiUrl(), mObj, isCache, getMethod(mMethoid), actionId) {};
    }

    /**
     * 设置请求方法
     *
     * @return
     */
    public int getMethod(int mMethoid) {
        return mMethoid;
    }

    /***********************
     * 需要用户去实例化的对象
     ************************/
    //获取Api路径
    public abstract String getApiUrl();

    //请求返回数据对应的解析类
    public abstract Res getParserInterface();

    /**
     * 解析类的获取方式
     *
     * @return
     */
    @Override
    public Res getParser() {
        return res;
    }

    /**************
     * 请求回调的方法
     **********************/
    @Override
    public void onRequest() {

    }


    /**
     * With a non-empty body, this reads code and message into a ResultBean, posts the parser on
     * the bus, and then parses s with Gson. Non-null parsed data goes to loadData. When code
     * equals HandlerRequestErr.RELOGIN, it instead stores user_id "-1" in the user_data
     * preferences and shows a re-login toast. An empty body only records 数据为空 on the parser,
     * without posting it.
     */
    @Override
    public void onSuccess(String s, Map map, String url, int actionId) {
        Log.i("ODBReader", "onSuccess-url--" + url + "--response--" + s);
        Log.e("eeee", "onSuccess-url--" + url + "--response--" + s);

        res = getParserInterface();
        if (netActivity != null && netActivity instanceof SPIBaseActivity) {
            SPIBaseActivity activity = (SPIBaseActivity) netActivity;
            activity.dismissDialog();
        }

        if (res != null) {
            if (!TextUtils.isEmpty(s)) {
                // Stays empty when the body has no code field or is not a JSON object.
                String code = "";

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    ResultBean resultBean = new ResultBean();
                    if (jsonObject.has("code")) {
                        resultBean.setCode(jsonObject.getString("code"));
                        code = jsonObject.getString("code");
                    }
                    if (jsonObject.has("message")) {
                        resultBean.setMessage(jsonObject.getString("message"));
                    }
                    res.setResultBean(resultBean);
                    // actionId is boxed to Integer, so contains compares values. Results for ids
                    // listed in noResponse are not posted here, but the parse-failure branch below
                    // still posts them.
                    if (!Arrays.asList(noResponse).contains(actionId)) {
                        EventBus.getDefault().post(res);//noResponse里的ACTION不在此处发送结果
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object marks the parser with the exception text
                    // and posts it, and Gson parsing still runs afterwards.
                    res.getError(e.toString(), url, actionId);
                    EventBus.getDefault().post(res);
                }
                Gson gson = new Gson();
                //先回调解析，得到数据对象Object，如果为null，表示当前json数据正常但是没有额外的数据返回给UI层
                Object object = res.parserData(s, gson);
                if (object != null) {
                    if (code.equals(HandlerRequestErr.RELOGIN)) {
                        SharedPreferences sharedPreferences = BaseApplication.getMyApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putString("user_id", "-1").commit();
                        Toast.makeText(BaseApplication.getMyApplication(), "请重新登录", Toast.LENGTH_SHORT).show();
                    } else {
                        loadData.loadNetData(object, actionId);
                    }
                }
            } else {
                res.getError("数据为空", url, actionId);
            }
        } else {
            new IllegalArgumentException("您还没有实例化解析类");
        }
    }

    /**
     * Action ids whose well-formed successful responses are not posted on the bus by onSuccess.
     */
    Integer[] noResponse = new Integer[]{
            632678,
            401,
            402,
            403,
            404,
            40000
    };

    /**
     * Notifies the error listener first, then takes a parser, stores the message, URL and action
     * id in it, and posts it on the bus. A null parser skips only the bus step.
     */
    @Override
    public void onError(String errorMsg, String url, int actionId) {
        Log.i("sssaaaasss", "onError-url--" + url + "--errorMsg--" + errorMsg);
        Log.i("ODBReader", "onError-url--" + url + "--errorMsg--" + errorMsg);
        if (errorListener != null) {
            errorListener.onErrorCallBack(errorMsg, url, actionId);
        }

        res = getParserInterface();
        if (res != null) {
            res.getError(errorMsg, url, actionId);
            EventBus.getDefault().post(res);
        }
    }

    //////////////////////////////////////////使用内置的请求缓存进行数据解析
    private InterfaceRequestError errorListener;

    private void setOnReuestErrorListener(InterfaceRequestError errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Fallback for a failed request. It looks up the request queue's cache by url, and when an
     * entry with data exists, it parses that data with parser, hands the result to loadData and
     * returns true. With no url, queue, cache or cached data, it records errorMsg on parser, posts
     * parser when it is non-null, and returns false.
     */
    public boolean justHasCacheData(Res parser, String errorMsg, String url, int actionId) {
        boolean isHaveCacheData = false;
        if (!TextUtils.isEmpty(url)) {
            RequestQueue mVolleyQueue = RequestManager.getInstance().getRequestQueue();
            if (mVolleyQueue != null) {
                Cache cache = mVolleyQueue.getCache();
                if (cache != null) {
                    Cache.Entry entry = cache.get(url);
                    byte[] bytes = entry == null ? null : entry.data;
                    if (bytes == null) {
                        isHaveCacheData = false;
                    } else {
                        Gson gson = new Gson();
                        String returnString = new String(bytes);
                        Object object = parser.parserData(returnString, gson);
                        loadData.loadNetData(object, actionId);
                        isHaveCacheData = true;
                        return isHaveCacheData;
                    }
                }
            }
        }

        if (parser != null) {
            parser.getError(errorMsg, url, actionId);
            EventBus.getDefault().post(parser);
        }
        return isHaveCacheData;
    }

    /**
     * Bus开始监听事件
     */
    public void postEventModel() {
        EventBus.getDefault().postModel(this);
    }
}

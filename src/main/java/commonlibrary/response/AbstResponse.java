/*
 * Base parser and error holder. The model fills a ResultBean with the response code and message,
 * and on failures records the message, URL and action id here before posting the object on the
 * event bus for the UI. Subclasses implement parserData and can use getStatus and getBean, both of
 * which return fallback values instead of throwing.
 */
package commonlibrary.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalleria.library.bean.ResultBean;

import org.json.JSONObject;

/**
 * 所有错误Response，集中在此收集，并抛到UI层处理
 *
 */
abstract public class AbstResponse<Data> implements InterfaceResponse{

    private static final String ENCODING = "UTF-8";
    private ResultBean resultBean;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    //错误失败返回maessage
    private String errorMsg = "";
    private String errorUrl = "";
    private int errorActionId;

    public String getErrorUrl() {
        return errorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorActionId() {
        return errorActionId;
    }

    public void setErrorActionId(int errorActionId) {
        this.errorActionId = errorActionId;
    }

    /**
     * Overwrites all three error fields in one call. The model calls it on request failure, on an
     * empty body, on a body that is not JSON, and when no cached data exists.
     */
    public void getError(String error, String url, int actionId) {
        errorMsg = error;
        errorUrl = url;
        errorActionId = actionId;
    }


    /**
     * 格式化Status返回的Code
     *
     * @param res
     * @return
     */
    public String getStatus(String res) {
        String code = "";

        // Any failure, such as a non-JSON string or a missing Status key, is swallowed and yields
        // the empty code.
        try {
            JSONObject obj = new JSONObject(res);
            code = obj.getString("Status");
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * 获取对象
     *
     * @param res
     * @param gson
     * @param cls
     * @return
     */
    public Object getBean(String res, Gson gson, Class cls) {
        // Returns null for a null or empty string, or when Gson throws while mapping it to cls.
        Object object = null;
        if (!TextUtils.isEmpty(res)) {
            try {
                object = gson.fromJson(res, cls);
            } catch (Exception e) {

            }
        }
        return object;
    }

}

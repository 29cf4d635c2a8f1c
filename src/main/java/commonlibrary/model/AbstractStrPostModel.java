/*
 * POST model for string requests: getType reports RequestManager.REQUEST.STRING, and getMethod
 * always returns POST regardless of the method code stored in the base model.
 */
package commonlibrary.model;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.Request;
import commonlibrary.volley.RequestManager;

/**
 * String类型的Request请求
 *
 */
public abstract class AbstractStrPostModel extends AbstractModel{
    public AbstractStrPostModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public int getMethod(int mMethoid) {
        return Request.Method.POST;
    }

    @Override
    public RequestManager.REQUEST getType() {
        return RequestManager.REQUEST.STRING;
    }
}

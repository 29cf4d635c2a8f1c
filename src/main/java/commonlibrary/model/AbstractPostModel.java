/*
 * POST variant of AbstractModel: getMethod always returns Request.Method.POST, whatever method
 * code is stored.
 */
package commonlibrary.model;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.Request;

/**
 * POST,继承此类
 * 

 */
public abstract class AbstractPostModel  extends AbstractModel {

    public AbstractPostModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public int getMethod(int mMethoid) {
        return Request.Method.POST;
    }
}

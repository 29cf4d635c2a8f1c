/*
 * GET variant of AbstractModel: getMethod ignores the stored method code and always returns
 * Request.Method.GET.
 */
package commonlibrary.model;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.Request;

/**
 * GET,继承此类
 *
 *
 */
public abstract class AbstractGetModel extends AbstractModel {


    public AbstractGetModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public int getMethod(int mMethoid) {
        return Request.Method.GET;
    }


}

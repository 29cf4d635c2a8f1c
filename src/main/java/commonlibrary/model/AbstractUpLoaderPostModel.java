/*
 * Model typed for uploads: getType reports RequestManager.REQUEST.UPLOADER, and getMethod always
 * returns POST regardless of the method code stored in the base model.
 */
package commonlibrary.model;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.Request;
import commonlibrary.volley.RequestManager;

/**
 * 上传文件使用的post
 *
 */
public abstract class AbstractUpLoaderPostModel extends AbstractModel {

    public AbstractUpLoaderPostModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public int getMethod(int mMethoid) {
        return Request.Method.POST;
    }

    @Override
    public RequestManager.REQUEST getType() {
        return RequestManager.REQUEST.UPLOADER;
    }
}

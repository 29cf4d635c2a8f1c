package commonlibrary.ApiRequest;

import commonlibrary.volley.Request;

public abstract class AbstractGetApi extends AbstractApi {

    public AbstractGetApi(String url, Object object, boolean isCache, int method, int actionId) {
        super(url, object, isCache, method, actionId);
    }

    // GET requests ignore the method passed to the constructor
    @Override
    public int getMethod() {
        return Request.Method.GET;
    }

}

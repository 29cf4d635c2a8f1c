package commonlibrary.model;

import commonlibrary.ApiRequest.InterfaceApi;
import commonlibrary.response.InterfaceResponse;
import commonlibrary.volley.RequestManager;

/**
 *
 *获取请求的所有数据
 *
 */
public interface InterfaceModel<Api extends InterfaceApi,Parser extends InterfaceResponse<Object>> extends RequestManager.RequestListener{
    /**
     * 获取请求Api
     * @return
     */
    public Api getApiResponse();

    /**
     * 获取解析对象
     * @return
     */
    public Parser getParser();

    /**
     * 设置不同类型的请求方式
     * @return
     */
    public RequestManager.REQUEST getType();
}

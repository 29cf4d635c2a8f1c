/*
 * Parser contract: parserData turns a JSON string into data using the Gson instance passed in.
 */
package commonlibrary.response;

import com.google.gson.Gson;

/**
 * 主线程UI层 不管是网络，还是本地获取数据，其他线程回调得到JSON，在此类进行解析成JavaBean，然后传回UI层
 *
 */
public interface InterfaceResponse<Data> {
    int NO_NETWORK = 1;
    int NO_DATA=2;

    public Data parserData(String res, Gson gson);
}

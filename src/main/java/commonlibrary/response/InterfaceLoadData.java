/*
 * Callback that receives parsed response data together with the action id of the request.
 */
package commonlibrary.response;

/**
 * 加载数据
 *
 */
public interface InterfaceLoadData<Data> {

    public void loadNetData(Data data, int actionId);
}

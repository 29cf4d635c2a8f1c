/*
 * Callback for a failed request, given HTTP code, message and action number.
 */
package commonlibrary.ApiRequest;

public interface InterfaceRequestError {
    void onErrorCallBack(String httpCode, String msg, int action);
}

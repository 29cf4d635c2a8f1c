/*
 * Contract for a request: address, caching, HTTP method, parameter and action id.
 */
package commonlibrary.ApiRequest;

public interface InterfaceApi<Param> {

    String getUrl();

    boolean isCache();

    int getMethod();

    Param getParam();

    int getActionId();
}

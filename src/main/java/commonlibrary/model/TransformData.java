/*
 * Stores a JSON string passed to its constructor; getGsonObject and getGsonArray both return null
 * for any argument.
 */
package commonlibrary.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json数据更改
 *
 *
 */
public class TransformData {
    private String obj;

    public TransformData(String obj) {
        this.obj = obj;
    }

    public JSONObject getGsonObject(String obj) {
        return null;
    }

    public JSONArray getGsonArray(String obj) {
        return null;
    }

}

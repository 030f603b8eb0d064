/*
 * Reuses APITRequest's method choice, headers and envelope handling, and overrides only how Data
 * becomes a list.
 */
package ucux.app.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;

import ucux.pb.APIResult;

/** A request of the main API whose Data is a list of T. */
public class APIListTRequest<T> extends APITRequest<List<T>> {

    public APIListTRequest(String url, Map<String, String> params, Class<T> cls, Response.Listener<List<T>> listener, Response.ErrorListener errorListener) {
        super(url, params, cls, listener, errorListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<T> toData(APIResult result) {
        // Data turns back into JSON text and is parsed as an array whose elements are of mClass,
        // which the constructor filled from its Class<T> argument; a null Data delivers null.
        return result.Data == null ? null : JSON.parseArray(JSON.toJSONString(result.Data), (Class<T>) mClass);
    }
}

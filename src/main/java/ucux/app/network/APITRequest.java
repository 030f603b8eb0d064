/*
 * Volley calls getHeaders and getParams while sending and parseNetworkResponse on its network
 * thread, then passes the parsed value to deliverResponse. toData is the one step subclasses
 * override to shape T.
 */
package ucux.app.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import ucux.frame.FrameApp;
import ucux.lib.config.BaseConfig;
import ucux.mgr.cache.AppDataCache;
import ucux.pb.APIResult;

/**
 * A request of the main API over Volley: GET, or POST of the params when there are any; sends the token of
 * the session it was made in and the cloud header; delivers the envelope's Data as T, or its Msg as the error.
 */
public class APITRequest<T> extends Request<T> {
    protected final Class<?> mClass;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;
    /**
     * Read once at construction, so a request made before a login or logout still carries the
     * token of that moment.
     */
    private final String mToken = AppDataCache.instance().getToken();

    public APITRequest(String url, Map<String, String> params, Class<?> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null params map selects GET; any non-null map, even an empty one, selects POST.
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        mClass = cls;
        mParams = params;
        mListener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The cloud id goes on every request, the token only when the cache held one.
        headers.put(BaseConfig.API_HEADER_KEY_CLOUD, FrameApp.instance().getAreaConfig().getAppCloudId());
        if (mToken != null) headers.put(BaseConfig.API_HEADER_KEY_TOKEN, mToken);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @SuppressWarnings("unchecked")
    protected T toData(APIResult result) {
        // Data goes through JSON text to become an instance of mClass; a null Data delivers null
        // to the listener, not an error.
        return result.Data == null ? null : (T) JSON.parseObject(JSON.toJSONString(result.Data), mClass);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8 whatever charset the response declares.
            APIResult result = JSON.parseObject(new String(response.data, StandardCharsets.UTF_8), APIResult.class);
            // Any nonzero Code goes to the error listener with Msg as the error message, even when
            // Data is present.
            if (result.Code != 0) return Response.error(new VolleyError(result.Msg));
            // A null cache entry: Volley stores nothing of this response.
            return Response.success(toData(result), null);
        } catch (Exception e) {
            // Malformed JSON, an empty body (result null), or a failure inside toData all end here
            // as a ParseError wrapping the exception.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}

package ucux.app.network;

import com.android.volley.Response;

import java.util.Map;

import ucux.pb.APIResult;

/** A request of the main API that delivers the whole envelope. */
public class APIRequest extends APITRequest<APIResult> {

    public APIRequest(String url, Map<String, String> params, Response.Listener<APIResult> listener, Response.ErrorListener errorListener) {
        super(url, params, APIResult.class, listener, errorListener);
    }

    @Override
    protected APIResult toData(APIResult result) {
        return result;
    }
}

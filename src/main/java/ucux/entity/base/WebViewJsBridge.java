package ucux.entity.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The parameters a web page passes with a bridge call (a JSON object). */
public class WebViewJsBridge {
    private final JSONObject params;

    public WebViewJsBridge(String json) {
        params = JSON.parseObject(json);
    }

    public int getParamsInt(String name) {
        return params == null ? 0 : params.getIntValue(name);
    }
}

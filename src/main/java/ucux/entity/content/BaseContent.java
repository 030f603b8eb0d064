package ucux.entity.content;

import com.alibaba.fastjson.JSON;

/**
 * A message or post content, stored as JSON.
 */
public class BaseContent {
    private String Desc;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    /**
     * @throws com.alibaba.fastjson.JSONException on bad JSON
     */
    public static BaseContent toRealContent(String json) {
        return JSON.parseObject(json, BaseContent.class);
    }
}

package ucux.entity.content;

import com.alibaba.fastjson.JSON;

import ucux.enums.ContentType;

/**
 * A message or post content, stored as JSON; its type tells which kind it is.
 */
public class BaseContent {
    private String Desc;
    private ContentType Type = ContentType.Unknow;

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public ContentType getType() {
        return Type;
    }

    public void setType(ContentType type) {
        Type = type == null ? ContentType.Unknow : type;
    }

    /**
     * The content as the class of its type.
     * @throws com.alibaba.fastjson.JSONException on bad JSON
     */
    public static BaseContent toRealContent(String json) {
        return JSON.parseObject(json, JSON.parseObject(json, BaseContent.class).getType().getContentClass());
    }
}

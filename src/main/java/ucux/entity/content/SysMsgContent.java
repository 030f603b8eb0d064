package ucux.entity.content;

import ucux.enums.ContentType;

/** A system notice; Url is the page it opens. */
@com.alibaba.fastjson.annotation.JSONType(naming = com.alibaba.fastjson.PropertyNamingStrategy.PascalCase)
public class SysMsgContent extends BaseContent {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public SysMsgContent() {
        setType(ContentType.SysMsg);
    }
}

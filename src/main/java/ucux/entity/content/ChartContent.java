package ucux.entity.content;

import ucux.enums.ContentType;

/** A picture-and-text item; Action is the link it opens. */
@com.alibaba.fastjson.annotation.JSONType(naming = com.alibaba.fastjson.PropertyNamingStrategy.PascalCase)
public class ChartContent extends BaseContent {
    public String Action;

    public String getAction() {
        return Action;
    }

    public ChartContent() {
        setType(ContentType.Chart);
    }
}

/*
 * Links each content kind's server code to the class that holds it. BaseContent.toRealContent
 * first reads the type from the JSON, then parses the same JSON again as that type's
 * getContentClass.
 */
package ucux.enums;

import ucux.entity.content.BaseContent;
import ucux.entity.content.ChartContent;
import ucux.entity.content.FileContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.SysMsgContent;
import ucux.entity.content.TextContent;
import ucux.entity.content.VideoContent;

/** The kind of a content (BaseContent.type), with the class that holds it. */
public enum ContentType {
    /**
     * Unknow is the default type of BaseContent and maps to BaseContent itself. Adding a kind here
     * also requires its class to set that type in its constructor.
     */
    Unknow(0, BaseContent.class), Text(1, TextContent.class), Image(2, ImageContent.class), File(3, FileContent.class),
    Video(4, VideoContent.class), Chart(5, ChartContent.class), SysMsg(6, SysMsgContent.class);

    private final int value;
    private final Class<? extends BaseContent> contentClass;

    ContentType(int value, Class<? extends BaseContent> contentClass) {
        this.value = value;
        this.contentClass = contentClass;
    }

    public int getValue() {
        return value;
    }

    public Class<? extends BaseContent> getContentClass() {
        return contentClass;
    }
}

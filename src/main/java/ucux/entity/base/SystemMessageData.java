package ucux.entity.base;

import ucux.entity.content.BaseContent;

/**
 * Common base of the messages shown by the system-message style lists (SysMsg, CloudMsg): each
 * carries its content as JSON, and the list shows the content object parsed from it.
 */
public abstract class SystemMessageData {

    /** The message content as JSON. */
    public abstract String getContent();

    /** The content object of the JSON, or null when there is none or it cannot be parsed. */
    public BaseContent getBaseContent() {
        String content = getContent();
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            return BaseContent.toRealContent(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

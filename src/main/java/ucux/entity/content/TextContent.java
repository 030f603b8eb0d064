/*
 * A plain text content whose constructor marks its type as Text.
 */
package ucux.entity.content;

import ucux.enums.ContentType;

/** A text. */
public class TextContent extends BaseContent {
    public TextContent() {
        setType(ContentType.Text);
    }
}

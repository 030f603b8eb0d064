/*
 * A picture content whose JSON uses PascalCase property names.
 */
package ucux.entity.content;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

import ucux.enums.ContentType;

/** A picture: its local file until uploaded, then its thumbnail and full-size URLs and size. */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class ImageContent extends BaseContent {
    public String LocalPath, SchemaPath, ThumbImg, LUrl;
    public int Width, Height;

    public ImageContent() {
        // Because the type is set here, the JSON carries Image, and BaseContent.toRealContent
        // reads that back to rebuild this class.
        setType(ContentType.Image);
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    public String getSchemaPath() {
        return SchemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        SchemaPath = schemaPath;
    }

    public String getThumbImg() {
        return ThumbImg;
    }

    public void setThumbImg(String thumbImg) {
        ThumbImg = thumbImg;
    }

    /**
     * LUrl, Width and Height have setters only, so code reads them through the public fields.
     */
    public void setLUrl(String url) {
        LUrl = url;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public void setHeight(int height) {
        Height = height;
    }
}

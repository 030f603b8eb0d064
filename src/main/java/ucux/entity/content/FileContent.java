package ucux.entity.content;

import com.alibaba.fastjson.PropertyNamingStrategy;
import com.alibaba.fastjson.annotation.JSONType;

import ucux.enums.ContentType;

/** A shared file: its id, name and size. */
@JSONType(naming = PropertyNamingStrategy.PascalCase)
public class FileContent extends BaseContent {
    public long Fid, Size;
    public String Name;

    public FileContent() {
        setType(ContentType.File);
    }
}

package ucux.frame.bean;

/** A picture in a send grid: type 0 is already uploaded (schemaPath its URL), 1 a local file. */
public class ImageItem {
    private int type;
    private String schemaPath, localPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public void setSchemaPath(String schemaPath) {
        this.schemaPath = schemaPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}

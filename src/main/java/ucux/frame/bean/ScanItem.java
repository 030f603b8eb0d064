package ucux.frame.bean;

/** A picture to preview: its placeholder, path and type. */
public class ScanItem {
    public int PlaceholderRes, Type;
    public String Path;

    public ScanItem(int placeholderRes, String path, int type) {
        PlaceholderRes = placeholderRes;
        Path = path;
        Type = type;
    }
}

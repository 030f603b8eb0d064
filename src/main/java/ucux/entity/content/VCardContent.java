package ucux.entity.content;

/** A contact card; Url is its web page. */
public class VCardContent extends BaseContent {
    public String Url;

    public String getUrl() {
        return Url;
    }
}

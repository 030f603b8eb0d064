package ucux.entity.content;

/** A web page's preview (title of the page at Url). */
public class WebPageContent extends BaseContent {
    public String Title;
    public String Url;

    public String getUrl() {
        return Url;
    }
}

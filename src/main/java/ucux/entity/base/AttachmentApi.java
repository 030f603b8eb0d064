package ucux.entity.base;

/** An uploaded attachment: where the server serves it. */
public class AttachmentApi {
    public String Url, ThumbUrl;
    public int SWidth, SHeight;

    public String getUrl() {
        return Url;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public int getSWidth() {
        return SWidth;
    }

    public int getSHeight() {
        return SHeight;
    }
}

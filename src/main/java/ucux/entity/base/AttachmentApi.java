package ucux.entity.base;

/** An uploaded attachment: where the server serves it. */
public class AttachmentApi {
    public String Url;

    public String getUrl() {
        return Url;
    }
}

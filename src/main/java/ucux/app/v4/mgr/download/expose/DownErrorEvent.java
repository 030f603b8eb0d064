package ucux.app.v4.mgr.download.expose;

/** Posted (tag "tag_down_error_event") when the download of url fails. */
public class DownErrorEvent {
    public final String url;
    public final Exception error;

    public DownErrorEvent(String url, Exception error) {
        this.url = url;
        this.error = error;
    }
}

package ucux.app.v4.mgr.download.expose;

/** Posted (tag "tag_down_error_event") when a download fails. */
public class DownErrorEvent {
    public final Exception error;

    public DownErrorEvent(Exception error) {
        this.error = error;
    }
}

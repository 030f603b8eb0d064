package ucux.app.v4.mgr.download.expose;

/** Posted (tag "tag_down_progress_event") each time a download has received more bytes. */
public class DownProgressEvent {
}

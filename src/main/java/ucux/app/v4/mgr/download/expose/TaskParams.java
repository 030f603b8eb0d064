package ucux.app.v4.mgr.download.expose;

import java.io.Serializable;

/** What DownloadService fetches (remoteUrl) and where it puts it (localUrl). */
public class TaskParams implements Serializable {
    public final String remoteUrl, localUrl, fileDisplayName;
    public final boolean showNotify;
    public final int type;

    private TaskParams(Builder b) {
        remoteUrl = b.remoteUrl;
        localUrl = b.localUrl;
        fileDisplayName = b.fileDisplayName;
        showNotify = b.showNotify;
        type = b.type;
    }

    public static class Builder {
        private String remoteUrl, localUrl, fileDisplayName;
        private boolean showNotify;
        private int type;

        public Builder remoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder localUrl(String localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public Builder fileDisplayName(String fileDisplayName) {
            this.fileDisplayName = fileDisplayName;
            return this;
        }

        public Builder showNotify(boolean showNotify) {
            this.showNotify = showNotify;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public TaskParams build() {
            return new TaskParams(this);
        }
    }
}

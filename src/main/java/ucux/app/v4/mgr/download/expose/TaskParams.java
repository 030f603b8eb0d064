package ucux.app.v4.mgr.download.expose;

import java.io.Serializable;

/** What DownloadService fetches (remoteUrl) and where it puts it (localUrl); it shows no notification, so the other values go unused. */
public class TaskParams implements Serializable {
    public final String remoteUrl, localUrl;

    private TaskParams(Builder b) {
        remoteUrl = b.remoteUrl;
        localUrl = b.localUrl;
    }

    public static class Builder {
        private String remoteUrl, localUrl;

        public Builder remoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public Builder localUrl(String localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public Builder fileDisplayName(String fileDisplayName) {
            return this;
        }

        public Builder showNotify(boolean showNotify) {
            return this;
        }

        public Builder type(int type) {
            return this;
        }

        public TaskParams build() {
            return new TaskParams(this);
        }
    }
}

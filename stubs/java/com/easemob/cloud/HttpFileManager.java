// Stands in for the Easemob IM SDK's file transfer (com.easemob, no registry serves it): downloads over HTTP
// to a local path with the given headers, telling the progress in percent; a path without a scheme is taken
// on the storage server.
package com.easemob.cloud;

import android.content.Context;

import com.easemob.chat.EMChatConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {
    private final String mServer;

    public HttpFileManager(Context context) {
        this(context, EMChatConfig.getInstance().getStorageUrl());
    }

    public HttpFileManager(Context context, String storageUrl) {
        mServer = storageUrl;
    }

    public void downloadFile(String url, String localPath, Map<String, String> headers, CloudOperationCallback callback) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url.contains("://") ? url : mServer + url).openConnection();
            for (Map.Entry<String, String> h : headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + c.getResponseCode());
            long total = c.getContentLengthLong(), done = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(new File(localPath))) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) callback.onProgress((int) (done * 100 / total));
                }
            }
            callback.onSuccess(localPath);
        } catch (IOException e) {
            callback.onError(e.getMessage());
        }
    }
}

/*
 * Runs each download on a new thread, copying the remote stream to the local path in 8 KB chunks.
 * startDownload and stopDownload reach running threads only through a shared set of stopped URLs,
 * checked before each chunk and again at the end. A stopped or failed download has its partial
 * file deleted. Only a failed download posts an error, and only a successful download that was not
 * stopped posts completion. Each thread stops the service with its own start id.
 */
package ucux.app.v4.mgr.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ucux.app.v4.mgr.download.expose.DownErrorEvent;
import ucux.app.v4.mgr.download.expose.DownProgressEvent;
import ucux.app.v4.mgr.download.expose.TaskParams;

/**
 * Downloads a file on its own thread and posts on the event bus: a DownProgressEvent per chunk, the remote url
 * when complete, a DownErrorEvent on failure. A stopped download ends quietly and leaves no file.
 */
public class DownloadService extends Service {
    private static final String EXTRA_PARAMS = "params";
    /**
     * Keyed by remote URL, so stopping a URL stops every running download of it. It is
     * synchronized because download threads read it while callers write to it.
     */
    private static final Set<String> sStopped = Collections.synchronizedSet(new HashSet<String>());

    public static void startDownload(Context context, TaskParams params) {
        // Cleared before starting so that an earlier stop of the same URL does not end the new
        // download.
        sStopped.remove(params.remoteUrl);
        context.startService(new Intent(context, DownloadService.class).putExtra(EXTRA_PARAMS, params));
    }

    public static void stopDownload(Context context, String remoteUrl) {
        // Only marks the URL; the thread notices at its next chunk. A mark for a URL that is not
        // downloading stays until startDownload clears it.
        sStopped.add(remoteUrl);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final TaskParams params = (TaskParams) intent.getSerializableExtra(EXTRA_PARAMS);
        new Thread(() -> {
            File file = new File(params.localUrl);
            Exception error = null;
            try (InputStream in = new URL(params.remoteUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // The loop ends at end of stream, where read returns -1, or once the URL is marked
                // stopped.
                for (int n; (n = in.read(buffer)) > 0 && !sStopped.contains(params.remoteUrl); ) {
                    out.write(buffer, 0, n);
                    // One progress event per chunk, carrying no byte counts.
                    EventBus.getDefault().post(new DownProgressEvent(), "tag_down_progress_event");
                }
            } catch (Exception e) {
                error = e;
            }
            // Runs after try-with-resources has closed both streams.
            if (error != null || sStopped.contains(params.remoteUrl)) file.delete();
            if (error != null) EventBus.getDefault().post(new DownErrorEvent(params.remoteUrl, error), "tag_down_error_event");
            else if (!sStopped.contains(params.remoteUrl)) EventBus.getDefault().post(params.remoteUrl, "tag_down_complete_event");
            // stopSelf(startId) stops the service only if no later start has arrived, so one
            // finished thread does not end the others.
            stopSelf(startId);
        }).start();
        // Not restarted with these params if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

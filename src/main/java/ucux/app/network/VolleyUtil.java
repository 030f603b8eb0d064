package ucux.app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import ms.frame.network.MSApiClient;

/**
 * One request queue for the app. When the system property ucux.api.host (e.g. http://127.0.0.1:8080) is set,
 * every request goes to that host instead (scheme, host and port replaced), as the Retrofit clients do.
 */
public class VolleyUtil {
    private static RequestQueue sQueue;

    public static synchronized void addToQueue(Context context, Request<?> request) {
        if (sQueue == null) {
            File dir = new File(context.getApplicationContext().getCacheDir(), "volley");
            sQueue = new RequestQueue(new DiskBasedCache(dir), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return MSApiClient.hosted(originalUrl);
                }
            })));
            sQueue.start();
        }
        sQueue.add(request);
    }

    public static void start(Context context, Request<?> request) {
        addToQueue(context, request);
    }

    public static synchronized void cancleRequest(Context context, Object tag) {
        if (sQueue != null) sQueue.cancelAll(tag);
    }
}

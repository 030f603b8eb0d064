package ucux.frame.manager.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import ms.frame.network.MSApiClient;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network off the main thread and shows them on it. The ucux.api.host setting
 * (see MSApiClient) redirects them too.
 */
public class ImageLoader {
    private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void load(final ImageView view, int placeholderRes, final String url) {
        view.setImageResource(placeholderRes);
        view.setTag(url);
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                String host = System.getProperty(MSApiClient.HOST_PROPERTY);
                try (InputStream in = (host == null ? new URL(url) : new URL(new URL(host), new URL(url).getFile())).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && url.equals(view.getTag())) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

package ucux.frame.manager.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network off the main thread and shows them on it.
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
                try (InputStream in = new URL(url).openStream()) {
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

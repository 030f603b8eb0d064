package ucux.frame.manager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ms.frame.network.MSApiClient;
import okhttp3.HttpUrl;

/**
 * Loads pictures from the network off the main thread and shows them on it. The ucux.api.host setting
 * (see MSApiClient) redirects them too.
 */
public class ImageLoader {
    private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public interface DrawableListener {
        void onDrawableLoaded(Drawable drawable);

        default void onLoadFailed(Exception e) {
        }
    }

    /** The url with its host replaced by the ucux.api.host setting, when set (as MSApiClient does). */
    private static String hosted(String url) {
        String host = System.getProperty(MSApiClient.HOST_PROPERTY);
        if (host == null) return url;
        HttpUrl to = HttpUrl.get(host);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /** Loads the picture at url and hands it, or the failure, to the listener on the main thread. */
    public static void load(final Context context, final String url, final DrawableListener listener) {
        sPool.execute(() -> {
            try (InputStream in = new URL(hosted(url)).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) throw new IllegalArgumentException("Not a picture: " + url);
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                sHandler.post(() -> listener.onDrawableLoaded(drawable));
            } catch (Exception e) {
                sHandler.post(() -> listener.onLoadFailed(e));
            }
        });
    }

    public static void load(final ImageView view, int placeholderRes, final String url) {
        view.setImageResource(placeholderRes);
        view.setTag(url);
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(hosted(url)).openStream()) {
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

/*
 * Loads pictures on a three-thread pool and delivers them on the main thread, either into an
 * ImageView or to a DrawableListener. Each URL passes through MSApiClient.hosted before it is
 * opened. A view is tagged with its URL, so a late result for a reused or cancelled view is
 * dropped. A flinging list sets one shared pause flag, and every fetch that starts meanwhile, for
 * any list or caller, waits on the lock until the fling ends.
 */
package ucux.frame.manager.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ms.frame.network.MSApiClient;
import ucux.frame.R;

/**
 * Loads pictures from the network off the main thread and shows them on it. The ucux.api.host setting
 * (see MSApiClient) redirects them too. While a list flings, new loads wait.
 */
public class ImageLoader {
    /**
     * With three fixed threads at most three downloads run at once, and further loads queue.
     */
    private static final ExecutorService sPool = Executors.newFixedThreadPool(3);
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Object sPauseLock = new Object();
    /**
     * Read and written only while holding sPauseLock.
     */
    private static boolean sPaused;

    private static Bitmap fetch(String url) throws Exception {
        // The wait sits in a loop so that a spurious wakeup, or a new fling begun before the
        // thread resumes, makes it wait again. A waiting fetch keeps its pool thread, so later
        // loads queue behind it.
        synchronized (sPauseLock) {
            while (sPaused) sPauseLock.wait();
        }
        // try-with-resources closes the stream after decoding, also when decoding fails.
        try (InputStream in = new URL(MSApiClient.hosted(url)).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data that is not an image, and throwing sends that
            // case down the callers' failure path.
            if (bitmap == null) throw new IllegalArgumentException("不是图片: " + url);
            return bitmap;
        }
    }

    /** Told of the picture once it is loaded, or of the failure. */
    public interface DrawableListener {
        void onDrawableLoaded(Drawable drawable);

        /**
         * Empty by default, so a listener only has to implement onDrawableLoaded.
         */
        default void onLoadFailed(Exception e) {
        }
    }

    public static void load(final ImageView view, int placeholderRes, final String url) {
        view.setImageResource(placeholderRes);
        // The tag is set on the calling thread before the work is queued, so the check after the
        // download compares against this view's newest request.
        view.setTag(url);
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = fetch(url);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was reused for another URL, or cancel cleared its tag,
                            // the tags no longer match and the bitmap is dropped, so the newer
                            // load wins.
                            if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // A failure is only logged, and the placeholder stays.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void load(final Context context, final String url, final DrawableListener listener) {
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decoding and creating the drawable happen on the pool thread, and only the
                    // listener calls are posted to the main thread.
                    final Drawable drawable = new BitmapDrawable(context.getResources(), fetch(url));
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDrawableLoaded(drawable);
                        }
                    });
                } catch (final Exception e) {
                    // Failures also reach the listener on the main thread, and the default
                    // onLoadFailed ignores them.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadFailed(e);
                        }
                    });
                }
            }
        });
    }

    public static void loadProfile(String url, ImageView view) {
        load(view, R.drawable.skin_ph_avatar, url);
    }

    /** A load still running for the view no longer shows its result. */
    public static void cancel(ImageView view) {
        // Only clears the tag. The download still runs, and the tag check in load drops its
        // result.
        view.setTag(null);
    }

    public static void setPauseOnScrollListener(ListView listView) {
        // Replaces any scroll listener the list already had, because a ListView holds only one.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                synchronized (sPauseLock) {
                    // Only a fling pauses; idle or touch scrolling resumes the loads, and
                    // notifyAll wakes every waiting fetch.
                    sPaused = scrollState == SCROLL_STATE_FLING;
                    sPauseLock.notifyAll();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}

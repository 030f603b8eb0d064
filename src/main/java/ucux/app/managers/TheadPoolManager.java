/*
 * Hands each runnable to one shared cached thread pool, reached through a single eagerly built
 * instance; start returns at once without waiting.
 */
package ucux.app.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TheadPoolManager {
    private static final TheadPoolManager sInstance = new TheadPoolManager();
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static TheadPoolManager getInstance() {
        return sInstance;
    }

    public void start(Runnable runnable) {
        mPool.execute(runnable);
    }
}

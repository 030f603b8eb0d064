package ms.frame.app;

import android.app.Application;

/**
 * Base of the application chain: MSApp -> LibApp -> FrameApp -> UXApp -> App.
 */
public abstract class MSApp extends Application {
}

/*
 * The app names are read once, when this class is first loaded, from LibApp's area config, and
 * they keep the values they had at that moment.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class AppConfig {
    /**
     * Set by LibApp.onCreate from the application's debuggable flag.
     */
    public static boolean isDebuggable = false;

    public static final String APP_NAME = LibApp.Companion.instance().getAreaConfig().getAppName();
    public static final String APP_NAME_EN = LibApp.Companion.instance().getAreaConfig().getAppEnName();
    public static final String APP_NAME_LITE = LibApp.Companion.instance().getAreaConfig().getAppLiteName();
}

/*
 * Environment-independent API path segments and a version, plus app ids and help or service URLs
 * taken from LibApp's area configs. DevConfig and TestConfig extend it, so initializing either of
 * them runs these LibApp lookups first.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class EnvConfig {
    /**
     * The AppEnv prefix URLs spell out their service segment and v3 as literals rather than using
     * these values, so editing API_VERSION or an API_PATH_ value alone leaves those prefixes
     * unchanged.
     */
    public static final String API_VERSION = "v3";
    public static final String API_PATH_BASE = "base";
    public static final String API_PATH_INFO = "info";
    public static final String API_PATH_COMMENT = "comment";
    public static final String API_PATH_EXT = "ext";
    public static final String API_PATH_COURSE = "course";
    public static final String API_PATH_FBLOG = "fblog";
    public static final String API_PATH_MP = "mp";
    public static final String API_PATH_PM = "pm";
    public static final String API_PATH_NVR = "nvr";
    public static final String API_PATH_SNS = "sns";
    public static final String API_PATH_PUBLIC = "public";

    public static final int UX_APP_ID = LibApp.Companion.instance().getAreaEnvConfig().getAppId();
    public static final String MTA_KEY = LibApp.Companion.instance().getAreaEnvConfig().getTencentMTAKey();
    public static final String QQ_APP_ID = LibApp.Companion.instance().getAreaEnvConfig().getQqAppId();
    public static final String WX_APP_ID = LibApp.Companion.instance().getAreaEnvConfig().getWxAppId();

    public static final String URL_HELP = LibApp.Companion.instance().getAreaConfig().getAppUrlHelp();
    public static final String URL_QUICK_HELP = LibApp.Companion.instance().getAreaConfig().getAppIntroductionUrl();
    public static final String URL_SUBSCRIBE_SERVICE = LibApp.Companion.instance().getAreaConfig().getAppUrlService();
    /**
     * This is a literal constant, so AppEnvDev and AppEnvTest read it without triggering this
     * class's LibApp lookups.
     */
    public static final String URL_SUBSCRIBE_SERVICE_TEST = "http://lapp.test.app.example/charge/index.html";

}

/*
 * Dev-environment hosts, keys and a database name prefix, read by AppEnvDev. Initializing this
 * class first initializes EnvConfig. The app secret and push values then come from LibApp's area
 * env config, while the string literals are constants that can be read without initializing the
 * class at all.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class DevConfig extends EnvConfig {

    /* Links */
    public static final String WEB_SITE = "http://apidev.app.example";
    public static final String HX_APP_KEY = "YOUR_HX_APP_KEY_DEV";

    public static final String DB_NAME_PRE = "ux_db_dev_";

    public static final String URL_HD = "http://hd.dev.app.example/acmobile/ActiveCenter/Index.html?AccessToken={token}";
    public static final String URL_SHUO = "http://shuo.dev.app.example/webapp/uxlogin.php?AccessToken={token}";

    public static final String APP_SECRET = LibApp.Companion.instance().getAreaEnvConfig().getDevAppSecret();
    public static final String XG_PUSH_KEY = LibApp.Companion.instance().getAreaEnvConfig().getDevXGAccessKey();
    public static final long XG_PUSH_ID = LibApp.Companion.instance().getAreaEnvConfig().getDevXGAccessId();

    public static final String FU_DOU_URL = "http://h5.dev.app.example/point?BROWSERMENU=1";
}

/*
 * Test-environment counterpart of DevConfig, with the same fields plus a questionnaire URL.
 * AppEnvTest reads it, and AppEnvDev reads it for the questionnaire only. The secret and push
 * values come from LibApp's area env config when the class is first initialized.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class TestConfig extends EnvConfig {
    /* Links */
    public static final String WEB_SITE = "https://apitest.app.example";
    public static final String HX_APP_KEY = "YOUR_HX_APP_KEY_TEST";

    public static final String DB_NAME_PRE = "ux_db_test_";

    public static final String URL_HD = "http://hd.test.app.example/acmobile/ActiveCenter/Index.html?AccessToken={token}";
    public static final String URL_SHUO = "http://shuo.test.app.example/webapp/uxlogin.php?AccessToken={token}";

    public static final String APP_SECRET = LibApp.Companion.instance().getAreaEnvConfig().getTestAppSecret();
    public static final String XG_PUSH_KEY = LibApp.Companion.instance().getAreaEnvConfig().getTestXGAccessKey();
    public static final long XG_PUSH_ID = LibApp.Companion.instance().getAreaEnvConfig().getTestXGAccessId();

    public static final String FU_DOU_URL = "http://h5.test.app.example/point?BROWSERMENU=1";

    /**
     * This is a constant, so AppEnvDev's use of it is copied in place and never initializes
     * TestConfig.
     */
    public static final String QUESTIONNAIRE_URL = "http://hd.test.app.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote";
}

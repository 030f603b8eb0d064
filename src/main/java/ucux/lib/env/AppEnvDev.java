/*
 * Supplies the dev environment's settings through AppEnvBase's getters: the API root, per-service
 * prefix URLs, keys, push ids, a database prefix and page URLs. Most values come from constants
 * here or in DevConfig. The questionnaire comes from TestConfig, and the subscribe page comes from
 * EnvConfig's test URL. The getters contain no logic, only returns.
 */
package ucux.lib.env;

import ucux.lib.config.DevConfig;
import ucux.lib.config.EnvConfig;
import ucux.lib.config.TestConfig;

public class AppEnvDev extends AppEnvBase {
    /**
     * The root ends in a slash. Each PRE_URL below is this root followed by a service segment and
     * /v3, with no trailing slash, and is written out in full rather than built from the root. A
     * host change must therefore be made in every field.
     */
    private String baseUrl="http://apidev.app.example/";
    public static final String BASE_PRE_URL = "http://apidev.app.example/base/v3";
    public static final String AUTH_PRE_URL = "http://apidev.app.example/auth/v3";
    public static final String SNS_PRE_URL = "http://apidev.app.example/sns/v3";
    public static final String FBLOG_PRE_URL = "http://apidev.app.example/fblog/v3";
    public static final String PUBLIC_PRE_URL = "http://apidev.app.example/public/v3";
    public static final String PM_PRE_URL= "http://apidev.app.example/pm/v3";
    public static final String INFO_PRE_URL= "http://apidev.app.example/info/v3";
    public static final String COMMENT_PRE_URL= "http://apidev.app.example/comment/v3";
    public static final String MP_PRE_URL= "http://apidev.app.example/mp/v3";
    //相关应用
    public static final String CORRELATION_URL = "http://h5.dev.app.example/Correlation";

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }


    public AppEnvDev(){
        // Stores the text of AppEnvType.DEV in appEnvName, inherited from AppEnvBase; getEnvType
        // returns the enum itself without reading that field.
        appEnvName= AppEnvType.DEV.toString();
    }

    @Override
    public String getDesc() {
        return "(开发版)";
    }

    @Override
    public String getAuthPreUrl() {
        return AUTH_PRE_URL;
    }

    @Override
    public String getBasePreUrl() {
        return BASE_PRE_URL;
    }

    @Override
    public String getSnsPreUrl() {
        return SNS_PRE_URL;
    }

    @Override
    public String getFBlogPreUrl() {
        return FBLOG_PRE_URL;
    }

    @Override
    public String getPublicPreUrl() {
        return PUBLIC_PRE_URL;
    }


    @Override
    public String getPMPreUrl() {
        return PM_PRE_URL;
    }

    @Override
    public String getInfoPreUrl() {
        return INFO_PRE_URL;
    }

    @Override
    public String getCommentPreUrl() {
        return COMMENT_PRE_URL;
    }

    @Override
    public String getMpPreUrl() {
        return MP_PRE_URL;
    }

    @Override
    public String getDbNamePre() {
        return DevConfig.DB_NAME_PRE;
    }

    /**
     * Unlike the literal getters, reading DevConfig.APP_SECRET, XG_PUSH_KEY or XG_PUSH_ID
     * initializes DevConfig and then EnvConfig on first use, which calls LibApp.
     */
    @Override
    public String getAppSecret() {
        return DevConfig.APP_SECRET;
    }

    @Override
    public String getHXAppKey() {
        return DevConfig.HX_APP_KEY;
    }

    @Override
    public String getFDPointUrl() {
        return DevConfig.FU_DOU_URL;
    }

    /**
     * DevConfig has no questionnaire URL, so the test one is reused; because it is a constant,
     * TestConfig is not initialized by this call.
     */
    @Override
    public String getQuestionnaire() {
        return TestConfig.QUESTIONNAIRE_URL;
    }

    @Override
    public String getSubscribeServiceUrl() {
        return EnvConfig.URL_SUBSCRIBE_SERVICE_TEST;
    }

    @Override
    public String getHDUrl() {
        return DevConfig.URL_HD;
    }

    @Override
    public String getShuoUrl() {
        return DevConfig.URL_SHUO;
    }

    @Override
    public String getCorrelationUrl() {
        return CORRELATION_URL;
    }

    @Override
    public String getPushKey() {
        return DevConfig.XG_PUSH_KEY;
    }

    @Override
    public long getPushID() {
        return DevConfig.XG_PUSH_ID;
    }

    @Override
    public AppEnvType getEnvType() {
        return AppEnvType.DEV;
    }

}

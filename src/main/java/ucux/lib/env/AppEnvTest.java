/*
 * Supplies the test environment's settings through AppEnvBase's getters, in the same shape as
 * AppEnvDev. Prefix URLs are kept here, and keys, the database prefix and page URLs come from
 * TestConfig. The subscribe page comes from EnvConfig's test URL, which dev shares. The API
 * prefixes use https, while the correlation page and TestConfig's page URLs use http.
 */
package ucux.lib.env;

import ucux.lib.config.EnvConfig;
import ucux.lib.config.TestConfig;

public class AppEnvTest extends AppEnvBase {

    /**
     * The root ends in a slash. Each PRE_URL below is the root followed by a service segment and
     * /v3, written out in full, so a host change must be repeated in every field.
     */
    private String baseUrl="https://apitest.app.example/";

    public static final String BASE_PRE_URL= "https://apitest.app.example/base/v3";
    public static final String AUTH_PRE_URL= "https://apitest.app.example/auth/v3";
    public static final String SNS_PRE_URL= "https://apitest.app.example/sns/v3";
    public static final String FBLOG_PRE_URL= "https://apitest.app.example/fblog/v3";
    public static final String PUBLIC_PRE_URL= "https://apitest.app.example/public/v3";
    public static final String PM_PRE_URL= "https://apitest.app.example/pm/v3";
    public static final String INFO_PRE_URL= "https://apitest.app.example/info/v3";
    public static final String COMMENT_PRE_URL= "https://apitest.app.example/comment/v3";
    public static final String MP_PRE_URL= "https://apitest.app.example/mp/v3";
    //相关应用
    public static final String CORRELATION_URL = "http://h5.test.app.example/Correlation";
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public AppEnvTest(){
        // Stores the text of AppEnvType.TEST in the inherited appEnvName; getEnvType does not
        // consult it.
        appEnvName=AppEnvType.TEST.toString();
    }

    @Override
    public String getDesc() {
        return "(测试版)";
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
        // DB_NAME_PRE, HX_APP_KEY, FU_DOU_URL, QUESTIONNAIRE_URL, URL_HD and URL_SHUO are
        // constants and are copied in place. APP_SECRET and the push key and id are not, so the
        // first of those getters to run initializes TestConfig and EnvConfig, which runs their
        // LibApp lookups.
        return TestConfig.DB_NAME_PRE;
    }

    @Override
    public String getAppSecret() {
        return TestConfig.APP_SECRET;
    }

    @Override
    public String getHXAppKey() {
        return TestConfig.HX_APP_KEY;
    }

    @Override
    public String getFDPointUrl() {
        return TestConfig.FU_DOU_URL;
    }

    @Override
    public String getQuestionnaire() {
        return TestConfig.QUESTIONNAIRE_URL;
    }

    @Override
    public String getSubscribeServiceUrl() {
        // This URL is shared with AppEnvDev; production returns PrdConfig's URL instead.
        return EnvConfig.URL_SUBSCRIBE_SERVICE_TEST;
    }

    @Override
    public String getHDUrl() {
        return TestConfig.URL_HD;
    }

    @Override
    public String getShuoUrl() {
        return  TestConfig.URL_SHUO;
    }

    @Override
    public String getCorrelationUrl() {
        return CORRELATION_URL;
    }

    @Override
    public String getPushKey() {
        return TestConfig.XG_PUSH_KEY;
    }

    @Override
    public long getPushID() {
        return TestConfig.XG_PUSH_ID;
    }

    @Override
    public AppEnvType getEnvType() {
        return AppEnvType.TEST;
    }

}

/*
 * Supplies the production environment's settings through the same AppEnvBase getters as the dev
 * and test classes. Unlike those, most values are written inline here. Only the app secret,
 * subscribe page, push key and push id come from PrdConfig. The API prefixes, HD URL and Shuo URL
 * use https, while the correlation, FD point and questionnaire pages use http.
 */
package ucux.lib.env;

import ucux.lib.config.PrdConfig;

public class AppEnvPRD extends AppEnvBase {
    /**
     * The production API root ends in a slash. Each PRE_URL below repeats its host, followed by a
     * service segment and /v3 without a trailing slash, so all of them must change together.
     */
    private String baseUrl="https://api.app.example/";
    public static final String BASE_PRE_URL = "https://api.app.example/base/v3";
    public static final String AUTH_PRE_URL = "https://api.app.example/auth/v3";
    public static final String SNS_PRE_URL = "https://api.app.example/sns/v3";
    public static final String FBLOG_PRE_URL = "https://api.app.example/fblog/v3";
    public static final String PUBLIC_PRE_URL = "https://api.app.example/public/v3";
    public static final String PM_PRE_URL= "https://api.app.example/pm/v3";
    public static final String INFO_PRE_URL= "https://api.app.example/info/v3";
    public static final String COMMENT_PRE_URL= "https://api.app.example/comment/v3";
    public static final String MP_PRE_URL= "https://api.app.example/mp/v3";
    //相关应用
    public static final String CORRELATION_URL = "http://h5.app.example/Correlation";
    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public AppEnvPRD(){
        // Records the text of AppEnvType.PRD in the inherited appEnvName; getEnvType returns the
        // enum directly.
        appEnvName= AppEnvType.PRD.toString();
    }

    @Override
    public String getDesc() {
        // Returns an empty description, where the dev and test classes return a bracketed label.
        return "";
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
        // This prefix differs from DevConfig's and TestConfig's, so each environment gets distinct
        // database name prefixes.
        return "ux_db_pre_";
    }

    @Override
    public String getAppSecret() {
        return PrdConfig.APP_SECRET;
    }

    @Override
    public String getHXAppKey() {
        return "YOUR_HX_APP_KEY_PRD";
    }

    @Override
    public String getFDPointUrl() {
        return "http://h5.app.example/point?BROWSERMENU=1";
    }

    @Override
    public String getQuestionnaire() {
        return "http://hd.app.example/acmobile/ActiveCenter/AppCircle/index.html?contentjscall=GetVote";
    }

    @Override
    public String getSubscribeServiceUrl() {
        return PrdConfig.URL_SUBSCRIBE_SERVICE;
    }



    @Override
    public String getHDUrl() {
        // Returned with {token} still in place, the same text as UriConfig.PLACE_HOLDER_TOKEN.
        return "https://hd.app.example/acmobile/ActiveCenter/Index.html?AccessToken={token}";
    }

    @Override
    public String getShuoUrl() {
        return "https://shuo.app.example/webapp/uxlogin.php?AccessToken={token}";
    }

    @Override
    public String getCorrelationUrl() {
        return CORRELATION_URL;
    }

    @Override
    public String getPushKey() {
        return PrdConfig.XG_PUSH_KEY;
    }

    @Override
    public long getPushID() {
        return PrdConfig.XG_PUSH_ID;
    }

    @Override
    public AppEnvType getEnvType() {
        return AppEnvType.PRD;
    }
}

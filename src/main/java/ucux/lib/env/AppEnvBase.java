/*
 * Describes one server environment through abstract getters for its URLs, keys, push ids and
 * database name prefix, and each subclass supplies its own values. instance is the single place
 * that maps an AppEnvType to its subclass.
 */
package ucux.lib.env;

import ucux.lib.config.EnvConfig;

/**
 * One server environment: its URLs, keys and database name prefix.
 */
public abstract class AppEnvBase {
    protected String appEnvName;

    /**
     * DEV and TEST each get their own class, while PRD and any other value fall through to
     * AppEnvPRD. A null type throws, because a switch on an enum reads the enum's ordinal.
     */
    public static AppEnvBase instance(AppEnvType type) {
        switch (type) {
            case DEV:
                return new AppEnvDev();
            case TEST:
                return new AppEnvTest();
            default:
                return new AppEnvPRD();
        }
    }

    /**
     * Every environment shares this id unless a subclass overrides the method.
     */
    public int getAppID() {
        return EnvConfig.UX_APP_ID;
    }

    public abstract String getBaseUrl();

    public abstract String getDesc();

    public abstract String getAuthPreUrl();

    public abstract String getBasePreUrl();

    public abstract String getSnsPreUrl();

    public abstract String getFBlogPreUrl();

    public abstract String getPublicPreUrl();

    public abstract String getPMPreUrl();

    public abstract String getInfoPreUrl();

    public abstract String getCommentPreUrl();

    public abstract String getMpPreUrl();

    public abstract String getDbNamePre();

    public abstract String getAppSecret();

    public abstract String getHXAppKey();

    public abstract String getFDPointUrl();

    public abstract String getQuestionnaire();

    public abstract String getSubscribeServiceUrl();

    public abstract String getHDUrl();

    public abstract String getShuoUrl();

    public abstract String getCorrelationUrl();

    public abstract String getPushKey();

    public abstract long getPushID();

    public abstract AppEnvType getEnvType();
}

/*
 * Request settings, header key names, folder names and a few fixed texts shared across the app.
 * Every value except DIR_ROOT is a literal constant. DIR_ROOT is read from LibApp's area config
 * once, when the class is first initialized, so later changes to that config are not seen here.
 */
package ucux.lib.config;

import java.util.concurrent.TimeUnit;

import ucux.lib.LibApp;

public class BaseConfig {
    public final static byte DEVICE_TYPE_ANDROID = 3;
    /**
     * This is the same 30-second span as API_TIME_OUT in API_TIME_OUT_UNIT, read as milliseconds,
     * so change the two together.
     */
    public static final int API_TIME_MS = 30000;
    public static final int API_TIME_OUT = 30;
    public static final TimeUnit API_TIME_OUT_UNIT = TimeUnit.SECONDS;
    public static final String API_CHARSET = "utf-8";

    public static final String API_HEADER_KEY_CLOUD = "cloud";
    public static final String API_HEADER_KEY_TOKEN = "token";

    public static final String DIR_ROOT = LibApp.Companion.instance().getAreaConfig().getDirRoot();
    public static final String DIR_CACHE = "Cache";
    public static final String DIR_LOG = "Log";
    public static final String DIR_IMAGE = "Image";
    public static final String DIR_AUDIO = "Audio";
    public static final String DIR_SKIN = "Skin";
    public static final String DIR_Video = "Video";

    public static final int SMS_VERIFY_CODE_LENGTH = 4;

    public static final String NO_NETWORK_CONNECTION = "当前无网络连接，请检查您的网络设置。";

    /**
     * 加入白名单引导界面
     */
    public static final String GUIDE_JOIN_WHITELIST_URL = "https://www.app.example/whitelist/index.html";

}

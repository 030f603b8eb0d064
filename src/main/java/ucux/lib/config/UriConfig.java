/*
 * Names the parts of the app's own URIs: scheme, hosts, paths, query keys, placeholders, a command
 * name and an intent action. SCHEMA and SCHEMA_URL_PRE are read once from LibApp's area config
 * when the class initializes, and VCARD_TITLE is built from AppConfig.APP_NAME_LITE. Every other
 * value is a string or int literal.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class UriConfig {
    public static final String SCHEMA = LibApp.Companion.instance().getAreaConfig().getAppUriSchema();
    public static final String SCHEMA_URL_PRE = LibApp.Companion.instance().getAreaConfig().getAppUriSchemaUrlPre();

    public static final String HOST_NVR = "nvr";
    public static final String HOST_WEB_URL = "weburl";
    public static final String HOST_EVENT = "event";
    public static final String HOST_VCARD = "vcard";
    public static final String HOST_ADD_FRIEND = "addfriend";
    public static final String HOST_SEND_PM = "sendpm";
    public static final String HOST_SEND_GROUP_CHAT = "groupchat";
    public static final String HOST_SEND_INFO = "sendinfo";
    public static final String HOST_VIEWING_INFO = "info";
    public static final String HOST_SEND_FBLOG = "sendfblog";
    public static final String HOST_VIEWING_FBLOG = "viewfblog";
    public static final String HOST_ALBUM = "album";
    public static final String HOST_SCAN_QRCODE = "getqrcode";
    public static final String HOST_DRAFT_BOX = "draftbox";
    public static final String HOST_SYSTEM = "system";
    public static final String HOST_COURSE = "course";
    public static final String HOST_PLAYER = "player";
    public static final String HOST_WORK = "work";
    public static final String HOST_PAY = "pay";
    public static final String HOST_GROUP_FILE = "gfile";
    public static final String HOST_VIDEO = "video";

    /**
     * Path values come in mixed forms: some start with a slash and some do not, and PATH_DETAIL
     * and PATH_NVR_DETAIL hold the same text. A new value should match the form of the group it
     * joins, because the separator is not added here.
     */
    public static final String PATH_CMD = "/cmd";
    public static final String PATH_COURSE_DETAIL = "detail";
    public static final String PATH_COURSE_HOME = "home";
    public static final String PATH_COURSE_RAISE_LIST = "raiselist";
    public static final String PATH_LECTURE_DETAIL = "lecture";
    public static final String PATH_NVR_DETAIL = "/detail";
    public static final String PATH_NVR_HOME = "/home";
    public static final String PATH_DETAIL = "/detail";
    public static final String PATH_HOME = "home";
    public static final String PATH_MONITOR = "monitor";
    public static final String PATH_FEEDBACK = "feedback";
    public static final String PATH_SYNC_FUNC = "syncfunc";
    public static final String PATH_VIDEO_RECORD = "/record";
    public static final String PATH_VIDEO_ALL = "/all";
    public static final String PATH_VIDEO_PICKER = "/picker";

    public static final String PATH_OPEN_APP = "/openapp";

    public static final String EVENT_GOTO_UPDATE = "gotoupdate";

    /**
     * Each placeholder keeps its braces, matching the {token} left in the HD and Shuo URLs of the
     * AppEnv classes, so a replacement must target the braced text.
     */
    public static final String PLACE_HOLDER_UID = "{uid}";
    public static final String PLACE_HOLDER_TOKEN = "{token}";
    public static final String METHOD_ADD_MP_ACCOUNT = "addmpaccount";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_URL = "url";
    public static final String PARAM_PKG = "pkg";
    public static final String PARAM_APKID = "apkid";
    public static final String PARAM_DESC = "desc";
    public static final String PARAM_MODUAL = "modual";
    public static final String PARAM_MP_ID = "mpid";
    public static final String PARAM_SCHEME = "scheme";
    public static final String PARAM_GID = "gid";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_PMSID = "pmsid";
    /**
     * PARAM_COURSE_ID, PARAM_NVR_CID and PARAM_CID all name the key cid, so one query value
     * answers all three, and they cannot be separate case labels in one switch.
     */
    public static final String PARAM_COURSE_ID = "cid";
    public static final String PARAM_NVR_CID = "cid";
    public static final String PARAM_CID = "cid";
    public static final String PARAM_LECTURE_ID = "lid";
    public static final String PARAM_TASKID = "id";
    public static final String PARAM_SECTION_ID = "sid";
    /**
     * Same key text as PARAM_VIDEO_MAX_DURATION.
     */
    public static final String PARAM_MAX_DURATION = "maxduration";
    public static final String PARAM_ROOMID = "roomid";
    public static final String PARAM_VIDEO_MAX_DURATION = "maxduration";

    /**
     * Protected, so only this package and subclasses see it; it is AppConfig.APP_NAME_LITE
     * followed by a fixed suffix.
     */
    protected static final String VCARD_TITLE = AppConfig.APP_NAME_LITE + "名片";
    protected static final int VCARD_DESC_MAX_LENGTH = 60;

    /**
     * A custom action string, separate from the platform's own view action.
     */
    public static final String ACTION_VIEW= "ucux.intent.action.VIEW";


    /**
     * Like the NVR and video paths, the player paths carry a leading slash.
     */
    public static final String PLAYER_PATH_MEDIA = "/videoplay";
    public static final String PLAYER_PATH_LIVEPUSH = "/livepush";
    public static final String PLAYER_PATH_LIVEPLAY = "/liveplay";

}

/*
 * Shared numeric codes and limits grouped by topic: push sources, image and tip kinds, app entry,
 * status and type codes, verification code kinds, ad source and operation, gender and region
 * levels, plus page sizes, a push interval and a stored-push cap. Only static constants; there is
 * no state or call order.
 */
package ucux.util;

public class BLConst {
    //推送服务类型
    public static final int PUSH_SOURCE_PUSH = 0;
    public static final int PUSH_SOURCE_GET = 1;

    //图片类型
    public static final int IMAGE_TYPE_URL = 0;
    public static final int IMAGE_TYPE_PATH = 1;

    //tip类型
    public static final int TIP_NONE = -1;
    public static final int TIP_POINT = 0;
    /**
     * TIP_NONE is -1 so that 0 can mean a point tip; codes differ within a group but repeat across
     * groups.
     */
    public static final int TIP_TEXT = 1;

    //应用入口类型
    public static final int APP_ENTRY_TYPE_HOME = 1;
    public static final int APP_ENTRY_TYPE_GROUP = 2;

    //时间间隔
    public static final int PUSH_INTERVAL = 15 * 60 * 1000;

    //数据库保存数量
    public static final int PUSH_DB_SAVE_COUNT = 500;

    //远程获取推送分页大小
    public static final int PUSH_GET_PAGE_SIZE = 200;

    //从数据库获取数据的缺省页大小
    public static final int PAGE_SIZE_VALUE_LIST = 200;

    // 成员列表页大小
    public static final int PAGE_SIZE_MEMBER = 500;

    // 群列表页大小
    public static final int PAGE_SIZE_GROUP = 100;

    // 用户加录状态
    public static final int USER_BOOK_STATUS_ADD = 1;
    public static final int USER_BOOK_STATUS_DELETE = 2;

    /**
     * App status codes run 1 to 3, so 0 is not one of them.
     */
    public static final int APP_STATUS_APP = 1;
    public static final int APP_STATUS_SMS = 2;
    public static final int APP_STATUS_NONE = 3;

    // 校验码类型
    public static final byte VERIFY_CODE_TYPE_PUBLIC = 1;
    /**
     * Declared as byte, so comparing with an int widens without a cast.
     */
    public static final byte VERIFY_CODE_TYPE_EXTERNAL = 2;
    public static final byte VERIFY_CODE_TYPE_INNER = 3;

    // 广告来源
    public static final int AD_SRC_SELF = 1;
    public static final int AD_SRC_ADHUB = 2;

    // 广告操作类型
    public static final int AD_OP_TYPE_VIEW = 1;
    public static final int AD_OP_TYPE_CLICK = 2;

    // 应用类型
    public static final short APP_TYPE_FIX = 1;
    /**
     * Declared as short; assigning to a byte needs an explicit cast.
     */
    public static final short APP_TYPE_EXT = 2;
    public static final short APP_TYPE_PLUGIN = 3;

    // 应用动作类型
    public static final int SUB_APP_ACTION_TYPE_COMMAND = 1;
    public static final int SUB_APP_ACTION_TYPE_URL = 2;

    /**
     * Zero is a real gender here, female, while unknown is -1.
     */
    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 0;
    public static final byte GENDER_UNKNOWN = -1;

    // 省 市 区 地区类型
    public static final byte REGION_TYPE_PROVENCE = 1;
    /**
     * Region levels grow finer as the code rises, from 1 to 3.
     */
    public static final byte REGION_TYPE_CITY = 2;
    public static final byte REGION_TYPE_AREA = 3;
}

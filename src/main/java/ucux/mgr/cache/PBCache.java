/*
 * Keeps app-wide values that are not tied to one user in the shared "pb_xml" SharedPreferences
 * file: the first-run flag, the white list check time, the stored app version, the last login uid,
 * user code, password hash and environment, the quick help flag, the push token, the APK download
 * id and cached ad JSON. Every method opens the file by name; writes use apply, so they are
 * visible in memory at once and reach disk later. AppDataCache reads the last login uid and
 * environment to choose which per-user file to load, and logout resets the uid to
 * NO_LAST_LOGIN_UID.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import ms.tool.ManifestUtil;

import ucux.frame.api.BaseApi;
import ucux.lib.LibApp;
import ucux.lib.env.AppEnvType;

/**
 * 记录基本的信息在本地文件
 */

public class PBCache {

    public static final String TAG = "InitialLoader";
    /**
     * Sentinel for "no user"; AppDataCache passes it as the default and compares against it.
     */
    public static final long NO_LAST_LOGIN_UID = -1;
    public static final long NO_DOWNLOAD_APK_TASTK_ID = -1l;

    //是否第一次使用APP
    public static boolean isFirstRunApp() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so a fresh install reports a first run until
        // setFirstAppValue(false) is called.
        boolean isFirst = sp.getBoolean("first_run_app", true);
        Log.d(TAG, "第一次使用APP：" + isFirst);
        return isFirst;
    }
    public static void setFirstAppValue(boolean isFirstApp) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("first_run_app", isFirstApp);
        Log.d(TAG, "更改第一次使用APP标记值：" + isFirstApp);
        editor.apply();
    }

    //最后一次白名单校验时间
    public static long getLastWhiteListCheckTime() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // Returns 0 when no check was ever recorded.
        return sp.getLong("last_check_white_list", 0);
    }
    /**
     * Always records the current time; there is no way to store another value.
     */
    public static void setLastWhiteListCheckTime() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        sp.edit().putLong("last_check_white_list", System.currentTimeMillis()).apply();
    }

    /**
     * 如果本地缓存的版本号小于 3.0.604211，则需要各个用户刷新一次
     * 注意：只要小于这个版本号，就认为应该刷新，具体是否刷新由 isNeedRefreshContactBy201604211() 方法控制
     * */
    public static boolean isNeedRefreshWhenUpdate201604211() {
        // With a stored version that compares lower than the threshold, UserCache decides for the
        // current uid, and when it answers false its setter is called for that uid. An equal,
        // higher or missing stored version returns false without touching UserCache.
        boolean isNeedRefresh = false;
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        String versionCache = sp.getString("app_version", "");

        if (TextUtils.isEmpty(versionCache)) {
            versionCache = "3.0.604211"; //无缓存版本号时视为不需要刷新
        }

        int result = ManifestUtil.compareVersionName(versionCache, "3.0.604211");

        //小于 3.0.604211 的版本
        if (result < 0) {
            isNeedRefresh = UserCache.isNeedRefreshContactBy201604211(AppDataCache.instance().getUID());

            if (!isNeedRefresh)
                UserCache.setIsNeedRefreshContactBy201604211(AppDataCache.instance().getUID());
        }

        return isNeedRefresh;
    }

    //首次安装App或升级App（即版本号改变），则视为新版本
    public static boolean isNewVersion(boolean isWriteCahce) {
        // Cases: no stored version means new; stored lower than current means new; equal means not
        // new. A stored version higher than the current one returns false, but it is still
        // overwritten when isWriteCahce is true, because isVersionEqual stays false.
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        String versionCache = sp.getString("app_version", "");
        String curVersion = ManifestUtil.getAppVersionName(LibApp.Companion.instance());

        boolean isNewVersion = false;
        boolean isVersionEqual = false;

        if (TextUtils.isEmpty(versionCache)) {
            Log.d(TAG, "本地无版本号数据记录，视为刚安装App，则为新版本");
            isNewVersion = true;
        }
        else {
            int result = ManifestUtil.compareVersionName(versionCache, curVersion);
            if (result < 0) {     //本地版本号  <  当前版本号
                Log.d(TAG, "本地缓存版本 < App版本");
                isNewVersion = true;
            }
            else if (result == 0) { //版本号相同
                Log.d(TAG, "本地缓存版本 = App版本");
                isVersionEqual = true;
            }
        }

        // When the versions are equal there is nothing to write, so the write is skipped.
        if (isWriteCahce && !isVersionEqual) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("app_version", curVersion);
            editor.apply();
            Log.d(TAG, "缓存版本号到本地文件：" + curVersion);
        }

        return isNewVersion;
    }

    //最后一次登录得到的UUID
    public static long getLastLoginUID(long defValue) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // defValue comes back when no uid was ever stored.
        return sp.getLong("last_login_uuid", defValue);
    }
    public static void setLastLoginUID(long UUID) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("last_login_uuid", UUID);
        editor.apply();
    }

    //最后一次登录成功的用户名
    public static String getLastLoginUserCode() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        return sp.getString("last_login_usercode", "");
    }
    public static void setLastLoginUserCode(String userCode) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null user code is stored as "".
        editor.putString("last_login_usercode", userCode == null ? "" : userCode);
        editor.apply();
    }

    //最后一次登录成功的密码：存其 MD5（登录时原样发送），不存明文
    public static String getLastLoginPsd()
    {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        return sp.getString("last_login_psd", "");
    }
    public static void setLastLoginPsd(String psd) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // An empty or null password is stored as "" without hashing. If hashing throws, apply is
        // never reached and the old value stays.
        editor.putString("last_login_psd", TextUtils.isEmpty(psd) ? "" : BaseApi.wrapMd5Password(psd));
        editor.apply();
    }

    //最后一次登录成功的服务器环境
    public static AppEnvType getLastLoginAppEnv()
    {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // Stored as the enum's int value; PRD's value is the default when nothing was saved.
        return AppEnvType.valueOf(sp.getInt("last_login_env", AppEnvType.PRD.getValue()));
    }
    public static void setLastLoginAppEnv(AppEnvType appEnv) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("last_login_env", appEnv.getValue());
        editor.apply();
    }

    //是否显示过快速上手引导
    public static boolean haveShowedQuickHelp() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // false until setShowedQuickHelp is called; nothing here sets it back.
        return sp.getBoolean("is_show_quick_help", false);
    }
    public static void setShowedQuickHelp() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_show_quick_help", true);
        editor.apply();
    }

    //当前App的设备Push Token
    public static String getPushToken() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        return sp.getString("device_push_token", "");
    }
    public static void setPushToken(String pushToken) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Passing null to putString removes the key, after which getPushToken returns "".
        editor.putString("device_push_token", pushToken);
        editor.apply();
    }

    //最后一次下载APK的任务ID，-1：表示之前从未使用下载APK的框架下载过新版本的Apk
    public static long getDownloadApkId() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        // NO_DOWNLOAD_APK_TASTK_ID is returned when no task id was stored.
        return sp.getLong("down_load_apk_id", NO_DOWNLOAD_APK_TASTK_ID);
    }
    public static void setDownloadApkId(long taskId) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("down_load_apk_id", taskId);
        editor.apply();
    }

    //登出之后需要将UUID置为-1
    public static void logout() {
        // Only the uid is reset; the stored user code, password hash and environment remain.
        setLastLoginUID(NO_LAST_LOGIN_UID);
    }

    //Json序列化的ADResponse缓存
    public static String getADResponsesTempJson() {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        return sp.getString("ADResponse", "");
    }
    public static void setADResponsesTempJson(String json) {
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences("pb_xml", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as given; getADResponsesTempJson returns "" when nothing was stored.
        editor.putString("ADResponse", json);
        editor.apply();
    }
}

/*
 * Holds the current app data in one process-wide instance: the login token, uid, server
 * environment, user code and password hash, plus a cached User. The data is loaded lazily from a
 * per-user SharedPreferences file chosen by the last login uid that PBCache stores; every accessor
 * first calls checkData, which runs loadCache when nothing is held yet. Setters change memory
 * only, and saveCache writes the JSON and records the uid as the last login. logout swaps in an
 * empty AppData and resets the last uid, so the next load takes the not-logged-in path.
 */
package ucux.mgr.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import ucux.biz.UserBiz;
import ucux.entity.base.AccessToken;
import ucux.entity.base.UpdateVer;
import ucux.entity.relation.user.User;
import ucux.frame.api.BaseApi;
import ucux.lib.LibApp;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvType;

/**
 * APP数据的缓存<br>
 * 包括 AppEnv，AccessToken
 */
public class AppDataCache {
    public static final String TAG = "AppDataCache";

    //Save the app data json to sharePref
    //保存AppData到SharePre
    private AppData m_AppData;

    //Cached user of the current uid
    private User m_user;

    public boolean isInitFromLogin() {
        return isInitByLogin;
    }
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean isInitByLogin = false;

    public void setInitFromLogin(boolean isLogin) {
        isInitByLogin = isLogin;
    }

    /**
     * The holder idiom creates the instance on the first call to instance(), and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        static final AppDataCache instance = new AppDataCache();
    }

    public static AppDataCache instance() {
        return Holder.instance;
    }

    /**
     * Each user gets a separate file and key: uid 42 gives file "user_cache_42" and key
     * "app_data_42".
     */
    public static String getFileName(long uuid) {
        return "user_cache_" + uuid;
    }
    public static String getAppDataKey(long uuid) {
        return "app_data_" + uuid;
    }

    /**
     * The saved file is left in place; only memory and PBCache's last uid are reset.
     */
    public void logout() {
        m_AppData = new AppData();
        PBCache.logout();
    }

    /**
     * Returns "" when the file has no entry for this uid.
     */
    public String getAppDataJson(Context context, long uuid) {
        String fileName = getFileName(uuid);
        String key = getAppDataKey(uuid);
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Return codes: -1 when no uid was ever recorded, -2 when the stored JSON is empty, -3 when
     * parsing yields null, -404 when the login is more than five days old, and 100 when the data
     * is loaded. On -3, m_AppData keeps its previous value.
     */
    public int loadCache() {
        int load;
        Log.d(TAG, "loadCache");
        long lastUUID = PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        if (lastUUID == PBCache.NO_LAST_LOGIN_UID) {
            //-1 before have't login
            //之前未登陆生成一个空缓存
            Log.d(TAG, "之前未登陆过");
            m_AppData = new AppData();
            load = -1;
        } else {
            String json = getAppDataJson(LibApp.Companion.instance(), lastUUID);

            if (TextUtils.isEmpty(json)) {
                m_AppData = new AppData();
                // The empty data still gets the last login environment, so the env getters below
                // read that environment's values.
                m_AppData.setAppEnv(AppEnvBase.instance(PBCache.getLastLoginAppEnv()));
                Log.d(TAG, "本地文件数据为空");
                load = -2;
            } else {
                AppData newData = JSON.parseObject(json, AppData.class);
                if (newData != null) {
                    //如果其中有数据过期（5天）的强制用户去登陆
                    long lastDate = UserCache.getLastLoginDate(newData.getUid());
                    // 5*24*60*60*1000 is 432,000,000 ms, which fits in an int. A login six days
                    // ago gives 518,400,000 and takes this branch. The date is read from
                    // UserCache, not from the parsed AppData.
                    if (System.currentTimeMillis() - lastDate > 5 * 24 * 60 * 60 * 1000) {
                        // Marks the user's first-load flag in UserCache before the stored data is
                        // discarded.
                        UserCache.setFirstLoadValue(newData.getUid(), true);
                        m_AppData = new AppData();
                        m_AppData.setAppEnv(AppEnvBase.instance(PBCache.getLastLoginAppEnv()));
                        load = -404;
                    } else {
                        m_AppData = newData;
                        Log.d(TAG, "DataJson：uid=" + m_AppData.getUid());
                        load = 100;
                    }
                } else {
                    load = -3;
                }
            }
        }
        return load;
    }

    //Load cache
    public AppData loadAppDataCache(){
        // Runs the same checks as loadCache but only returns the result: null when there is no
        // uid, no JSON, a failed parse or a stale login. Neither m_AppData nor UserCache is
        // changed.
        long lastUUID = PBCache.getLastLoginUID(PBCache.NO_LAST_LOGIN_UID);
        AppData newData = null;
        if (lastUUID == PBCache.NO_LAST_LOGIN_UID) {
            newData = null;
        } else {
            String json = getAppDataJson(LibApp.Companion.instance(), lastUUID);
            if (TextUtils.isEmpty(json)) {
                newData = null;
            } else {
                newData = JSON.parseObject(json, AppData.class);
                if (newData != null) {
                    long lastDate = UserCache.getLastLoginDate(newData.getUid());
                    if (System.currentTimeMillis() - lastDate > 5 * 24 * 60 * 60 * 1000) {
                        newData = null;
                    }
                }
            }
        }
        return newData;
    }


    /**
     * apply() writes to disk in the background, but the values are visible in memory at once. A
     * uid of 0 is still written, to the file "user_cache_0".
     */
    public void saveCache() {
        checkData();

        Log.d(TAG, "saveCache");
        String fileName = getFileName(m_AppData.getUid());
        String key = getAppDataKey(m_AppData.getUid());
        Log.d(TAG, "fileName:" + fileName + "  keyName:" + key);
        SharedPreferences sp = LibApp.Companion.instance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String json = JSON.toJSONString(m_AppData);
        editor.putString(key, json);
        editor.apply();

        //cache the user uid if it is > 0
        if (m_AppData.getUid() > 0) {
            Log.d(TAG, "uid = " + m_AppData.getUid());
            // Only positive uids become the last login uid, which is what lets loadCache find this
            // file on the next start.
            PBCache.setLastLoginUID(m_AppData.getUid());
        }
    }

    public void checkData() {
        if (m_AppData == null)
            loadCache();
    }

    /**
     * Logged in means the held uid is positive; the empty AppData from logout or a failed load
     * counts as logged out.
     */
    public boolean isLogin() {
        checkData();
        return m_AppData.getUid() > 0;
    }

    public long getUID() {
        checkData();
        return m_AppData.getUid();
    }

    public String getToken() {
        checkData();
        return m_AppData.getToken();
    }

    /**
     * Copies the token, uid and version out of accessToken and stamps the current time; nothing is
     * persisted until saveCache. The staleness check in loadCache reads UserCache's date, not this
     * one.
     */
    public void setAccessToken(AccessToken accessToken) {
        checkData();

        m_AppData.setAccessToken(accessToken);
        m_AppData.setToken(accessToken.getToken());
        m_AppData.setUid(accessToken.getUID());
        m_AppData.setVer(accessToken.getVer());
        m_AppData.setLastLoginDate(new Date(System.currentTimeMillis()));
    }

    public AccessToken getAccessToken() {
        checkData();
        return m_AppData.getAccessToken();
    }


    public UpdateVer getUpdateVer() {
        checkData();
        return m_AppData.getVer();
    }

    public void setUpdateVer(UpdateVer ver, boolean saveCache) {
        checkData();

        m_AppData.setVer(ver);
        if (saveCache) saveCache();
    }

    public void setAppEnv(AppEnvBase appEnv) {
        checkData();

        m_AppData.setAppEnv(appEnv);
    }

    public void setUserCode(String userCode) {
        checkData();

        m_AppData.setUserCode(userCode);
    }

    /**
     * Reloads from the database when no user is cached or the cached one belongs to a different
     * uid, and falls back to an empty User, so getUser and getTel always have an object to read.
     */
    private void checkUser() {
        if (m_user == null || m_AppData.getUid() != m_user.getUID()) {
            m_user = UserBiz.getUserDB(m_AppData.getUid());
            if (m_user == null) m_user = new User();
        }
    }

    /**
     * No uid check here; the next getUser reloads if this user's uid differs from the held uid.
     */
    public void setUser(User user) {
        m_user = user;
    }

    public User getUser() {
        checkData();
        checkUser();
        return m_user;
    }

    public String getTel() {
        checkData();
        checkUser();
        return m_user.getTel();
    }

    public String getUserCode() {
        checkData();
        return m_AppData.getUserCode();
    }

    public String getPassword() {
        checkData();
        return m_AppData.getPsd();
    }

    // Kept as the MD5 that login sends, never in plain text.
    public void setPassword(String psd) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        checkData();

        // If hashing throws, the stored password stays unchanged.
        m_AppData.setPsd(BaseApi.wrapMd5Password(psd));
    }

    /**
     * This getter and the ones below read the AppEnvBase inside AppData, which setAppEnv replaces
     * and which loadCache fills from the last login environment on its fallback paths.
     */
    public String getAppEnvDesc() {
        checkData();
        return m_AppData.getAppEnv().getDesc();
    }

    public AppEnvType getAppEnvType() {
        checkData();
        return m_AppData.getAppEnv().getEnvType();
    }

    public long getPushID() {
        checkData();

        return m_AppData.getAppEnv().getPushID();
    }

    public String getPushKey() {
        checkData();

        return m_AppData.getAppEnv().getPushKey();
    }

    public String getHXAppKey() {
        checkData();
        return m_AppData.getAppEnv().getHXAppKey();
    }

    public String getBaseUrl() {
        checkData();
        return m_AppData.getAppEnv().getBaseUrl();
    }

    public String getSubscribeServiceUrl() {
        checkData();
        return m_AppData.getAppEnv().getSubscribeServiceUrl();
    }

    //////////////////////////////////////////////////////////
    //  以下为AppEnv中的扩展信息                            //
    //////////////////////////////////////////////////////////

    public String getBasePreUrl() {
        checkData();

        return m_AppData.getAppEnv().getBasePreUrl();
    }

    public String getAuthPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getAuthPreUrl();
    }

    public String getMpPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getMpPreUrl();
    }

    public String getSnsPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getSnsPreUrl();
    }

    public String getInfoPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getInfoPreUrl();
    }

    public String getFBlogPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getFBlogPreUrl();
    }

    public String getPublicPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getPublicPreUrl();
    }

    public String getPMPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getPMPreUrl();
    }

    public String getCommentPreUrl() {
        checkData();

        return m_AppData.getAppEnv().getCommentPreUrl();
    }

    public String getFDPointUrl() {
        checkData();

        return m_AppData.getAppEnv().getFDPointUrl();
    }

    public String getHDUrl() {
        checkData();

        return m_AppData.getAppEnv().getHDUrl();
    }

    public String getShuoUrl() {
        checkData();

        return m_AppData.getAppEnv().getShuoUrl();
    }

    public String getQuestionnaireUrl() {
        checkData();

        // Delegates to getQuestionnaire on the environment.
        return m_AppData.getAppEnv().getQuestionnaire();
    }

    public String getDBName() {
        checkData();

        Log.d(TAG, "dbname=" + m_AppData.getDbName());
        return m_AppData.getDbName();
    }

    public int getAppID() {
        checkData();
        return m_AppData.getAppEnv().getAppID();
    }

    public String getAppSecret() {
        checkData();

        return m_AppData.getAppEnv().getAppSecret();
    }
    public String getCorrelationUrl() {
        checkData();
        return m_AppData.getAppEnv().getCorrelationUrl();
    }

    //  End  //////////////////////////////////////////////////////////


}

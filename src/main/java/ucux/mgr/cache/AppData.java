/*
 * Holds the logged-in session as bean properties for fastjson. The environment object itself is
 * kept out of JSON and travels as a number through getAppEnvType and setAppEnvType; getDbName
 * builds the database name from the environment's prefix and uid.
 */
package ucux.mgr.cache;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

import ucux.entity.base.AccessToken;
import ucux.entity.base.UpdateVer;
import ucux.lib.env.AppEnvBase;
import ucux.lib.env.AppEnvType;

/**
 * The logged-in session, stored as JSON by AppDataCache. The environment is stored by its type.
 */
public class AppData {
    private long uid;
    private String token;
    private AccessToken accessToken;
    private UpdateVer ver;
    private Date lastLoginDate;
    private String userCode;
    private String psd;
    private AppEnvBase appEnv;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public UpdateVer getVer() {
        return ver;
    }

    public void setVer(UpdateVer ver) {
        this.ver = ver;
    }

    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPsd() {
        return psd;
    }

    public void setPsd(String psd) {
        this.psd = psd;
    }

    /**
     * The last login's environment when none was set.
     */
    @JSONField(serialize = false, deserialize = false)
    public AppEnvBase getAppEnv() {
        // Filled on first read and then cached, so later changes in PBCache are not seen until
        // setAppEnv or setAppEnvType replaces it.
        if (appEnv == null) appEnv = AppEnvBase.instance(PBCache.getLastLoginAppEnv());
        return appEnv;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAppEnv(AppEnvBase appEnv) {
        this.appEnv = appEnv;
    }

    public int getAppEnvType() {
        // Serializing calls this, so a session saved without an environment stores the fallback's
        // type.
        return getAppEnv().getEnvType().getValue();
    }

    public void setAppEnvType(int type) {
        // On load this rebuilds the environment from the stored number and replaces any cached
        // one.
        appEnv = AppEnvBase.instance(AppEnvType.valueOf(type));
    }

    @JSONField(serialize = false)
    public String getDbName() {
        // A prefix of db_ and uid 1001 give db_1001; uid is read at call time, so it must be set
        // first.
        return getAppEnv().getDbNamePre() + uid;
    }
}

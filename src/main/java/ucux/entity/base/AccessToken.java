/*
 * Holds the login session the server returns: the token, the id of its user and the update offer
 * in Ver. Each field is private and is read and written only through its plain getter and setter.
 */
package ucux.entity.base;

/**
 * The session the server issues at login.
 */
public class AccessToken {
    private String Token;
    private long UID;
    private UpdateVer Ver;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public long getUID() {
        return UID;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }

    public UpdateVer getVer() {
        return Ver;
    }

    public void setVer(UpdateVer ver) {
        Ver = ver;
    }
}

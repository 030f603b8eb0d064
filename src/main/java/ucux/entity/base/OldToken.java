package ucux.entity.base;

/**
 * The credentials an old app version saved in files/UserAccessToken.xml (as JSON).
 */
public class OldToken {
    public String UserCode;
    public String Password;
}

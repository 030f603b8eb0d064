package ucux.entity.base;

/** App and user facts handed to web pages (JSON). */
public class WebViewParams {
    public String AppName;
    public String AppEName;
    public String AccessToken;
    public String Token;
    public String UserID;
    public String UserCode;
    public String AppEnv;
    public String CurAppVer;
    public int DevType;
    public String AppCloudID;
    public String AppID;
}

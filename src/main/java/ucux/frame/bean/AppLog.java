package ucux.frame.bean;

/** A client log entry uploaded by Common/SetAppLogs. */
public class AppLog {
    public String Content;
}

package ucux.pb;

/** The main API's envelope as Volley reads it: {"Code":0,"Msg":"","Data":...}; Code 0 is success. */
public class APIResult {
    public int Code;
    public String Msg;
    public Object Data;
}

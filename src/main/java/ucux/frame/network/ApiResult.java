package ucux.frame.network;

/**
 * The main API's envelope: {"Code":0,"Msg":"","Data":...}; Code 0 is success.
 */
public class ApiResult<T> {
    public int Code;
    public String Msg;
    public T Data;
}

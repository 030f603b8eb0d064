package ucux.frame.network;

import rx.functions.Func1;

public class ApiConfig {
    /** Turns a failed result into the error the caller gets, carrying the server's message. */
    public static final Func1<ApiResult<?>, Throwable> RET_DEF_HANDLER =
            result -> new Exception(result.Msg != null ? result.Msg : "请求失败(" + result.Code + ")");
}

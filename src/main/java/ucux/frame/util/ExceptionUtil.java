package ucux.frame.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ExceptionUtil {

    /** Text for the user: network failures in plain words, otherwise the exception's message. */
    public static String getMessage(Throwable e) {
        if (e instanceof SocketTimeoutException) return "网络连接超时，请稍后再试。";
        if (e instanceof UnknownHostException || e instanceof ConnectException) return "网络连接失败，请检查您的网络设置。";
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}

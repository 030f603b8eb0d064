package ucux.app.utils;

/** The frame's user-facing exception text, under the app's package. */
public class ExceptionUtil extends ucux.frame.util.ExceptionUtil {
}

package ucux.lib;

/** A failure whose message is meant for the user. */
public class UxException extends Exception {
    public UxException(String msg) {
        super(msg);
    }
}

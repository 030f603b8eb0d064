package ucux.frame.delegate;

/** Where shared content goes. */
public class ShareConfig {
    public enum ShareType {
        OutUX
    }
}

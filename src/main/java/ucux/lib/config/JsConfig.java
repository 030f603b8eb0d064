package ucux.lib.config;

/** Scheme of the commands web pages send to the in-app browser (e.g. SCHEMA + "webview?action=close"). */
public class JsConfig {
    public static final String SCHEMA = UriConfig.SCHEMA;
}

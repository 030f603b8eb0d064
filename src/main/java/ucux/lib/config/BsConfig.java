package ucux.lib.config;

/** In-app browser settings carried in the page URL. */
public class BsConfig {
    public static final String PARAM_BROWSER_MENU = "BROWSERMENU";

    /** Adds the browser-menu flag, so the page opens with the in-app browser's menu. */
    public static String wrapBrowserMenuForUrl(String url, String flag) {
        return url + (url.contains("?") ? "&" : "?") + PARAM_BROWSER_MENU + "=" + flag;
    }
}

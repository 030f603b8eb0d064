/*
 * Production keys for the app and the XG push service, read once from LibApp's area environment
 * config when the class first loads.
 */
package ucux.lib.config;

import ucux.lib.LibApp;

public class PrdConfig extends EnvConfig {

    public static final String APP_SECRET = LibApp.Companion.instance().getAreaEnvConfig().getPrdAppSecret();
    public static final String XG_PUSH_KEY = LibApp.Companion.instance().getAreaEnvConfig().getPrdXGAccessKey();
    public static final long XG_PUSH_ID = LibApp.Companion.instance().getAreaEnvConfig().getPrdXGAccessId();
}

/*
 * Declares per-region keys that vary by environment: one app id, then an app secret and three push
 * credentials each for dev, test and prd, plus single ids for other services.
 */
package ucux.lib.config

interface AreaEnvConfig {
    val appId: Int
    val devAppSecret: String
    val devXGAccessId: Long
    val devXGAccessKey: String
    val devXGSecretKey: String
    val huaweiPushId: String
    val prdAppSecret: String
    val prdXGAccessId: Long
    val prdXGAccessKey: String
    val prdXGSecretKey: String
    val qqAppId: String
    val tencentMTAKey: String
    val testAppSecret: String
    val testXGAccessId: Long
    val testXGAccessKey: String
    val testXGSecretKey: String
    val wxAppId: String
}

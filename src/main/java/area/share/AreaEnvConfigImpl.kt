/*
 * Supplies AreaEnvConfig with the area's app id and credentials: for each of the dev, test and prd
 * sets an app secret plus an XG access id, access key and secret key, and single huaweiPushId,
 * qqAppId, tencentMTAKey and wxAppId values shared by all sets.
 */
package area.share

import ucux.lib.config.AreaEnvConfig

/**
 * Area ids and secrets. The secrets and keys are not part of the source: empty here.
 */
object AreaEnvConfigImpl : AreaEnvConfig {
    override val appId: Int = 0
    override val devAppSecret: String = ""
    override val devXGAccessId: Long = 0
    override val devXGAccessKey: String = ""
    override val devXGSecretKey: String = ""
    override val huaweiPushId: String = ""
    override val prdAppSecret: String = ""
    override val prdXGAccessId: Long = 0
    override val prdXGAccessKey: String = ""
    override val prdXGSecretKey: String = ""
    override val qqAppId: String = ""
    override val tencentMTAKey: String = ""
    override val testAppSecret: String = ""
    override val testXGAccessId: Long = 0
    override val testXGAccessKey: String = ""
    override val testXGSecretKey: String = ""
    override val wxAppId: String = ""
}

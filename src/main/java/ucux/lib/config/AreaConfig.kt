package ucux.lib.config

/**
 * App name, contact, URI scheme and web link values that vary by area configuration.
 */
interface AreaConfig {
    val appName: String
    val appContactBookMenuName: String
    val appEnName: String
    val appCopyRight: String
    val appServiceTel: String
    val appUriSchema: String
    val appUriSchemaUrlPre: String//外部连接打开app的路径
    val appUserCode: String
    val appCloudId: String
    val appLiteName: String
    val applicationId: String//包名
    val browserUserAgent: String
    val appUrlAgreement: String//用户协议
    val appIntroductionUrl: String
    val appUrlService: String
    val appUrlHelp: String

    val dirRoot: String
    val showMineMidLayout: Boolean
}

/*
 * Fixed values that AreaConfig reads for this build: the app, short and English names, the contact
 * book menu name, the user code label, the URI scheme and a URL prefix ending in "url=", the
 * application id, the browser user agent, the storage folder name, the agreement, introduction,
 * service and help pages, and the showMineMidLayout flag.
 */
package area.share

import ucux.lib.config.AreaConfig

/**
 * Brand and area values of this build.
 */
object AreaConfigImpl : AreaConfig {
    override val appName: String = "校园社区"
    override val appContactBookMenuName: String = "通讯录"
    override val appEnName: String = "schoolcommunity"
    override val appCopyRight: String = "Copyright © app.example"
    override val appServiceTel: String = ""
    override val appUriSchema: String = "ucux://"
    override val appUriSchemaUrlPre: String = "http://www.app.example/open?url="
    override val appUserCode: String = "用户号"
    override val appCloudId: String = ""
    override val appLiteName: String = "校园"
    override val applicationId: String = "ucux.app"
    override val browserUserAgent: String = "ucux"
    override val appUrlAgreement: String = "http://www.app.example/agreement.html"
    override val appIntroductionUrl: String = "http://www.app.example/introduction.html"
    override val appUrlService: String = "http://lapp.app.example/charge/index.html"
    override val appUrlHelp: String = "http://www.app.example/help.html"
    override val dirRoot: String = "ucux"
    override val showMineMidLayout: Boolean = true
}

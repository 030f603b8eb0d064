/*
 * Supplies this flavor's guide prompts to BaseFlavors. Five guides each pass HelpDialogHelper a
 * preference key and a Chinese message for the contact, circle, app, message and group-creation
 * screens. The whitelist guide instead builds an AlertDialog on every call, whose positive button
 * opens BaseConfig.GUIDE_JOIN_WHITELIST_URL through ACTION_VIEW and whose negative button only
 * closes it.
 */
package area.share

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import ucux.app.BaseFlavors
import ucux.app.views.alerts.HelpDialogHelper
import ucux.lib.config.BaseConfig

/**
 * The guides of this flavor: a one-time help message each.
 */
class ProductFlavor(context: Context) : BaseFlavors(context) {

    override fun showIndexContactGuide() =
            HelpDialogHelper.showHelp(ctx, PREF_KEY_INDEX_CONTACT, "点击右上角可以添加联系人或加入群组。")

    override fun showCircleGuide() =
            HelpDialogHelper.showHelp(ctx, PREF_KEY_INDEX_CIRCLE, "点击右上角可以发表动态。")

    override fun showIndexAppGuide() =
            HelpDialogHelper.showHelp(ctx, PREF_KEY_INDEX_APP, "这里是您的全部应用，点击即可使用。")

    override fun showIndexMessageGuide() =
            HelpDialogHelper.showHelp(ctx, PREF_KEY_INDEX_MESSAGE, "这里可以查看您的全部消息。")

    override fun showCreateGroupGuide() =
            HelpDialogHelper.showHelp(ctx, PREF_KEY_CONTACT_JOIN_GROUP, "创建群组后，可以邀请成员加入。")

    override fun showWhiteListGuide() {
        AlertDialog.Builder(ctx)
                .setMessage("将应用加入手机的白名单，才能及时收到消息。")
                .setPositiveButton("去设置") { _, _ ->
                    ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BaseConfig.GUIDE_JOIN_WHITELIST_URL)))
                }
                .setNegativeButton("取消", null)
                .show()
    }
}

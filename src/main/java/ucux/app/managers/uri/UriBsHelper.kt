package ucux.app.managers.uri

import android.content.Context
import android.net.Uri
import ucux.app.activitys.PlainActivity

object UriBsHelper {
    fun syncFuncControl(context: Context, uri: Uri) = context.startActivity(PlainActivity.newIntent(context, "同步功能").setData(uri))
}

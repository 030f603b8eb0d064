/*
 * Callbacks the launcher screen implements for each outcome: ads or their load error, the guide,
 * login with optional data, home, or a toast.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import ucux.entity.common.AD

interface LauncherView {
    fun renderADView(ads: List<AD>)
    fun renderADErrorView(e: Throwable)
    fun renderGuideViews()
    fun renderLoginView(data: Bundle?)
    fun renderHomeView()
    fun renderToast(msg: String)
}

package ucux.frame

import android.app.Activity
import android.content.Context
import ucux.lib.LibApp

abstract class FrameApp : LibApp() {

    private val mActivities = mutableListOf<Activity>()

    /** Activities from onCreate to onDestroy, oldest first. */
    val activities: List<Activity> get() = mActivities

    fun addActivity(activity: Activity) { mActivities.add(activity) }

    fun removeActivity(activity: Activity) { mActivities.remove(activity) }

    /** Opens links and the inner browser for frame screens; the app sets it. */
    interface UxDelegate {
        fun onLinkTextUrlClick(context: Context, url: String)
        fun runInnerBrowser(context: Context, url: String)
    }

    lateinit var uxDelegate: UxDelegate

    /** Called whenever a BaseActivity resumes; the app module overrides it. */
    open fun onActivityResume() {}

    companion object {
        @JvmStatic
        fun instance(): FrameApp = LibApp.instance() as FrameApp
    }
}

package ucux.frame

import android.app.Activity
import ucux.frame.delegate.UxDelegate
import ucux.lib.LibApp

abstract class FrameApp : LibApp() {

    private val mActivities = mutableListOf<Activity>()

    /** Activities from onCreate to onDestroy, oldest first. */
    val activities: List<Activity> get() = mActivities

    fun addActivity(activity: Activity) { mActivities.add(activity) }

    fun removeActivity(activity: Activity) { mActivities.remove(activity) }

    /** Navigation the app module supplies. */
    abstract val uxDelegate: UxDelegate

    /** Called whenever a BaseActivity resumes; the app module overrides it. */
    open fun onActivityResume() {}

    companion object {
        @JvmStatic
        fun instance(): FrameApp = LibApp.instance() as FrameApp
    }
}

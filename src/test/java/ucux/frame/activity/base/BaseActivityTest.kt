/*
 * Drives PlainActivity through Robolectric to check what its base class does across the lifecycle.
 * The activity joins and leaves the app's activity list, unsubscribes the subscriptions added to
 * it when destroyed, tints the status bar, and sets an exit animation on finish. Through baseView
 * it also shows and hides a loading dialog and turns request errors into toasts.
 */
package ucux.frame.activity.base

import android.app.ProgressDialog
import android.os.Looper
import android.support.v4.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rx.subscriptions.BooleanSubscription
import ucux.app.activitys.PlainActivity
import ucux.frame.FrameApp
import ucux.frame.R
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    @Test
    fun livesInTheStackAndReleasesItsSubscriptionsOnDestroy() {
        val controller = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val screen = controller.get()
        assertTrue(FrameApp.instance().activities.contains(screen))
        val s = BooleanSubscription()
        screen.addSubscription(s)

        screen.applyThemeColorStatusBar()
        assertEquals(ContextCompat.getColor(screen, R.color.skin_color_primary), screen.window.statusBarColor)
        screen.finish()
        // finish() is expected to set slide_out_right as the pending exit transition, which the
        // shadow reports back.
        assertEquals(android.R.anim.slide_out_right, shadowOf(screen).pendingTransitionExitAnimationResourceId)

        // The activity list and the subscription are checked only after destroy, because finish
        // alone is not expected to release them.
        controller.destroy()
        assertFalse(FrameApp.instance().activities.contains(screen))
        assertTrue(s.isUnsubscribed)
    }

    @Test
    fun loadingDialogShowsAndHidesAndErrorsAreToasted() {
        val screen = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        screen.baseView.showRequestLoading("加载中")
        val dialog = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(dialog.isShowing)
        screen.baseView.hideRequestLoading()
        assertFalse(dialog.isShowing)

        screen.baseView.showRequestError(SocketTimeoutException())
        // The main looper is idled before the toast is read, so the error toast may be posted
        // rather than shown inline.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("网络连接超时，请稍后再试。", ShadowToast.getTextOfLatestToast())
    }
}

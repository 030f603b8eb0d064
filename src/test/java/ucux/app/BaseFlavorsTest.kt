/*
 * Drives the two BaseFlavors dialog helpers on a bare activity. A second call must leave the same
 * object as the latest dialog, which shows that no new dialog was shown.
 */
package ucux.app

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The flavor guides through ProductFlavor. */
@RunWith(RobolectricTestRunner::class)
class BaseFlavorsTest {

    @Test
    fun aGuideShowsOnceAndTheWhiteListAtMostWeekly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BaseFlavors.tryShowIndexAppGuide(activity)
        val guide = ShadowDialog.getLatestDialog()
        assertEquals("这里是您的全部应用，点击即可使用。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        BaseFlavors.tryShowIndexAppGuide(activity)
        // assertSame rather than assertEquals: the guide shows only once, so the latest dialog is
        // still the first one.
        assertSame(guide, ShadowDialog.getLatestDialog())

        BaseFlavors.tryShowWhiteListAlert(activity)
        val whiteList = ShadowDialog.getLatestDialog()
        // The white-list alert is its own dialog. Its repeat call comes with no time passing, so
        // it must not show again.
        assertNotSame(guide, whiteList)
        BaseFlavors.tryShowWhiteListAlert(activity)
        assertSame(whiteList, ShadowDialog.getLatestDialog())
    }
}

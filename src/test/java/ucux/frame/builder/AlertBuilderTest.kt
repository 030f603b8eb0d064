/*
 * Builds dialogs with AlertBuilder and with the toError, toSuccess and tryHide calls on a
 * Robolectric PlainActivity. Each dialog is checked through the in-order texts of its content view
 * and by clicking views found by their text. The tests cover an alert's ok and cancel handling, a
 * loading dialog rewritten in place for error and success, and an action sheet's item listener.
 */
package ucux.frame.builder

import android.app.Dialog
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ucux.app.TestSession.click
import ucux.app.TestSession.texts
import ucux.app.activitys.PlainActivity

@RunWith(RobolectricTestRunner::class)
class AlertBuilderTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own activity.
     */
    private val screen = Robolectric.buildActivity(PlainActivity::class.java).setup().get()

    /** The dialog's own views. */
    private fun content(d: Dialog) = d.findViewById<View>(android.R.id.content)

    @Test
    fun alertRunsItsOkCallbackAndCancelWithoutOneDismisses() {
        var ok = false
        val alert = AlertBuilder.buildAlert(screen, "清空消息？", "提示", "清空" to { _ -> ok = true }, autoShow = true)
        assertEquals(listOf("!", "提示", "清空消息？", "取消", "清空"), texts(content(alert)))
        click(content(alert), "清空")
        assertTrue(ok)
        // The ok button runs its callback but leaves the dialog showing, while cancel, given no
        // callback, dismisses it.
        assertTrue(alert.isShowing)
        click(content(alert), "取消")
        assertFalse(alert.isShowing)

        // Without autoShow the alert is built but not shown. With both pairs null, only the icon
        // and message are laid out.
        val noButtons = AlertBuilder.buildAlert(screen, "只读", okPair = null, cancelPair = null)
        assertFalse(noButtons.isShowing)
        assertEquals(listOf("!", "只读"), texts(content(noButtons)))
    }

    @Test
    fun loadingAlertTurnsIntoErrorOrSuccessInPlaceAndTryHideHidesIt() {
        val loading = AlertBuilder.buildLoadingAlert(screen)
        loading.show()
        assertEquals(listOf("…", "正在加载，请稍后"), texts(content(loading)))

        var exit = false
        // toError hands back the same dialog, so the loading dialog is reused. The exit callback
        // receives that dialog and records whether it was still showing when called.
        assertSame(loading, toError(loading, "获取数据失败", false, "退出" to { exit = it.isShowing }))
        assertEquals(listOf("×", "获取数据失败", "退出"), texts(content(loading)))
        click(content(loading), "退出")
        assertTrue(exit)

        loading.toSuccess("已保存", cancelPair = "关闭" to null)
        // With only a cancel pair given, toSuccess still places a confirm button after it.
        assertEquals(listOf("✓", "已保存", "关闭", "确定"), texts(content(loading)))
        tryHide(loading)
        assertFalse(loading.isShowing)
        // tryHide accepts null without throwing.
        tryHide(null)
    }

    @Test
    fun actionSheetClickReachesTheListener() {
        var picked = -1
        AlertBuilder.buildActionSheet(screen, arrayOf("拍照", "相册")) { _, index -> picked = index }.show()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("拍照", "相册", "取消"), texts(content(sheet)))
        click(content(sheet), "相册")
        assertEquals(1, picked)
        assertFalse(sheet.isShowing)
    }
}

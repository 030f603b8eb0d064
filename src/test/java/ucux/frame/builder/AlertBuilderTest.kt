package ucux.frame.builder

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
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
import ucux.frame.activity.base.Screen

@RunWith(RobolectricTestRunner::class)
class AlertBuilderTest {
    private val screen = Robolectric.buildActivity(Screen::class.java).setup().get()

    /** What the dialog shows: visible texts in order, "…" for a spinner. */
    private fun shown(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        v is ProgressBar -> listOf("…")
        else -> emptyList()
    }

    private fun shown(d: Dialog) = shown(d.findViewById<View>(android.R.id.content))

    private fun click(d: Dialog, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(d.findViewById(android.R.id.content))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alertRunsItsOkCallbackAndCancelWithoutOneDismisses() {
        var ok = false
        val alert = AlertBuilder.buildAlert(screen, "清空消息？", "提示", "清空" to { _ -> ok = true }, autoShow = true)
        assertEquals(listOf("!", "提示", "清空消息？", "取消", "清空"), shown(alert))
        click(alert, "清空")
        assertTrue(ok)
        assertTrue(alert.isShowing)
        click(alert, "取消")
        assertFalse(alert.isShowing)

        val noButtons = AlertBuilder.buildAlert(screen, "只读", okPair = null, cancelPair = null)
        assertFalse(noButtons.isShowing)
        assertEquals(listOf("!", "只读"), shown(noButtons))
    }

    @Test
    fun loadingAlertTurnsIntoErrorOrSuccessInPlaceAndTryHideHidesIt() {
        val loading = AlertBuilder.buildLoadingAlert(screen)
        loading.show()
        assertEquals(listOf("…", "正在加载，请稍后"), shown(loading))

        var exit = false
        assertSame(loading, toError(loading, "获取数据失败", false, "退出" to { exit = it.isShowing }))
        assertEquals(listOf("×", "获取数据失败", "退出"), shown(loading))
        click(loading, "退出")
        assertTrue(exit)

        loading.toSuccess("已保存", cancelPair = "关闭" to null)
        assertEquals(listOf("✓", "已保存", "关闭", "确定"), shown(loading))
        tryHide(loading)
        assertFalse(loading.isShowing)
        tryHide(null)
    }

    @Test
    fun actionSheetClickReachesTheListener() {
        var picked = -1
        AlertBuilder.buildActionSheet(screen, arrayOf("拍照", "相册")) { _, index -> picked = index }.show()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("拍照", "相册", "取消"), shown(sheet))
        click(sheet, "相册")
        assertEquals(1, picked)
        assertFalse(sheet.isShowing)
    }
}

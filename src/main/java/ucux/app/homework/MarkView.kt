package ucux.app.homework

import android.content.Context
import android.graphics.Color
import android.widget.TextView

/**
 * One mark on a picture, a glyph per type: right (0-2), wrong (3-5), text (6), voice (7), not yet typed
 * (Integer.MAX_VALUE); types 1, 2, 4 and 5 are complained about. A right mark can be flipped to "complained".
 */
class MarkView(context: Context, val type: Int) : TextView(context) {
    var isChanged = false
        private set

    init {
        textSize = 22f
        restore()
    }

    fun changeToComplainType() {
        isChanged = true
        show("?", COMPLAINED)
    }

    fun restore() {
        isChanged = false
        when (type) {
            0, 1, 2 -> show("✓", if (type == 0) Color.rgb(67, 160, 71) else COMPLAINED)
            3, 4, 5 -> show("✗", if (type == 3) Color.RED else COMPLAINED)
            6 -> show("T", Color.BLUE)
            7 -> show("♪", Color.BLUE)
            else -> show("+", Color.GRAY)
        }
    }

    private fun show(glyph: String, color: Int) {
        text = glyph
        setTextColor(color)
    }

    companion object {
        private val COMPLAINED = Color.rgb(255, 152, 0)
    }
}

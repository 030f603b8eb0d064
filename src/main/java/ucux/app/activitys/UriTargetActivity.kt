package ucux.app.activitys

import android.os.Bundle
import android.widget.TextView
import ucux.frame.activity.base.BaseActivity

/**
 * The plain screen of link targets this build only opens (chat, contact card, album, group files, pay...):
 * shows the link (intent data) and extras it was handed.
 */
open class UriTargetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = StringBuilder(intent.dataString ?: "")
        intent.extras?.let { e -> e.keySet().forEach { text.append('\n').append(it).append(": ").append(e.get(it)) } }
        setContentView(TextView(this).apply { id = android.R.id.text1; setPadding(32, 32, 32, 32); setText(text) })
    }
}

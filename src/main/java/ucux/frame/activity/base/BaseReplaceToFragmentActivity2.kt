/*
 * A base screen that fills the shared navigation bar from hooks that subclasses can override, then
 * puts the subclass's content fragment into fragmentContainer.
 */
package ucux.frame.activity.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import ucux.frame.R

/** A screen with a navigation bar (back, title, "more") over the one fragment getContentFragment gives. */
abstract class BaseReplaceToFragmentActivity2 : BaseActivityWithSkin() {
    protected lateinit var navMore: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_fragment)
        findViewById<View>(R.id.navBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.navTitle).text = getNavigationTitle()
        navMore = findViewById(R.id.navMore)
        navMore.text = getNavigationMoreText()
        navMore.setOnClickListener { onNavMoreClick() }
        // preInitViews runs after the bar is wired and before the fragment transaction, so a
        // subclass can adjust navMore or other views first.
        preInitViews()
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // previous fragment, and replacing it would throw away that fragment and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, getContentFragment()).commit()
        }
    }

    open fun preInitViews() {}

    abstract fun getContentFragment(): Fragment

    open fun getNavigationTitle(): String = ""

    open fun getNavigationMoreText(): String = ""

    open fun onNavMoreClick() {}
}

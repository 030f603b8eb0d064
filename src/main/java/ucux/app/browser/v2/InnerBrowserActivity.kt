/*
 * Hosts one InnerBrowserFragment, built from the InnerBrowserEntity and home-tab flag in the
 * launching intent, and passes back presses to it. A later intent whose extra_type equals
 * TYPE_SERVER_MAINTAIN replaces the data and makes the fragment reload, so onCreate must have
 * assigned mFragment first. Orientation changes switch between a theme-coloured status bar in
 * portrait and a transparent, fullscreen window in landscape.
 */
package ucux.app.browser.v2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import easy.widget.StatusBarCompat

import ucux.app.R
import ucux.app.entity.InnerBrowserEntity
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

class InnerBrowserActivity : BaseActivityWithSkin() {

    lateinit var mData:InnerBrowserEntity
    var mIsHomeTabType = true
    lateinit var mFragment:InnerBrowserFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        try{
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_base_only_group_item)
            applyThemeColorStatusBar()

            mData = intent.getParcelableExtra<InnerBrowserEntity>("extra_data")
            // A missing flag means home-tab mode, whereas newIntent always writes the flag and
            // defaults it to false.
            mIsHomeTabType = intent.getBooleanExtra("extra_boolean", true)

            mFragment = InnerBrowserFragment.newInstance(mData, mIsHomeTabType)
            val fs = supportFragmentManager.beginTransaction()
            fs.add(R.id.guidContent, mFragment)
            fs.commit()

        }catch (e:Exception){
            e.printStackTrace()
            // Any failure while building the screen goes to the shared load-error handler.
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // Intents made by newIntent carry no extra_type, so they read 0 and change nothing
            // here; only the value -1 triggers a reload.
            val type = intent.getIntExtra("extra_type", 0)
            if (type == TYPE_SERVER_MAINTAIN) {
                // reload from the data the new intent brings
                val data = intent.getParcelableExtra<InnerBrowserEntity>("extra_data")
                // A maintenance intent without data keeps the current page.
                if (data != null) {
                    mData = data
                    mFragment.resetData(mData)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        try {
            super.onConfigurationChanged(newConfig)
            // Portrait restores the themed status bar and leaves fullscreen mode; landscape goes
            // fullscreen with a transparent status bar; any other orientation value changes
            // nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyThemeColorStatusBar()
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The getColor overload that takes a theme exists only from API 23 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent, theme))
                } else {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent))
                }
                this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    override fun onBackPressed() {
        // The fragment either goes back in web history or finishes the activity, so the default
        // back handling is never called.
        mFragment.onBackPressed()
    }

    companion object {

        var TYPE_SERVER_MAINTAIN = -1
            private set

        fun newIntent(ctx: Context, data: InnerBrowserEntity, isHomeTabType: Boolean = false): Intent {
            val i = Intent(ctx, InnerBrowserActivity::class.java)
            i.putExtra("extra_data", data)
            i.putExtra("extra_boolean", isHomeTabType)
            return i
        }

        /**
         * Wraps a plain string in an InnerBrowserEntity; home-tab mode stays off unless it is
         * asked for.
         */
        fun newIntent(ctx: Context, data: String, isHomeTabType: Boolean = false): Intent {
            return newIntent(ctx,InnerBrowserEntity(data),isHomeTabType)
        }
    }

}

package ucux.frame.activity.base

import android.view.View
import android.widget.TextView
import easy.skin.SkinManager
import ucux.lib.util.SkinUtil

/** BaseActivity with the skin-change hook (onSkinChanged). */
open class BaseActivityWithSkin : BaseActivity(), SkinManager.OnSkinChangedListener {

    override fun onSkinChanged() {
    }

    /** Tints the view's compound drawables (a menu button's icon) with the skin's primary color. */
    fun tryApplySkinView(view: View) {
        val color = SkinManager.getInstance().resourceManager.getColor(SkinUtil.getResourceEntryName(this, ucux.frame.R.color.skin_color_primary))
        (view as? TextView)?.compoundDrawables?.forEach { it?.mutate()?.setTint(color) }
    }
}

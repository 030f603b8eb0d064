package ucux.frame.activity.base

import android.os.Bundle
import easy.skin.SkinManager

/** BaseActivity told of skin changes (onSkinChanged) from onCreate to onDestroy. */
open class BaseActivityWithSkin : BaseActivity(), SkinManager.OnSkinChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SkinManager.getInstance().addChangedListener(this)
    }

    override fun onDestroy() {
        SkinManager.getInstance().removeChangedListener(this)
        super.onDestroy()
    }

    override fun onSkinChanged() {
    }
}

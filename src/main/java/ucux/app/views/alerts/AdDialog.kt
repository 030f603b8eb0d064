package ucux.app.views.alerts

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import ucux.app.R
import ucux.entity.common.AD
import ucux.frame.manager.imageloader.ImageLoader

/**
 * The opening ad: its picture and a close button.
 */
class AdDialog(context: Context, val ad: AD, val listener: ADDialogListener) : Dialog(context) {

    interface ADDialogListener {
        fun onADCloseListener(parent: AdDialog)
        fun onADClickListener(parent: AdDialog, isHandle: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad)
        val image = findViewById<ImageView>(R.id.iv_ad)
        ImageLoader.load(image, R.drawable.ph_img_loading, ad.thumb)
        image.setOnClickListener { listener.onADClickListener(this, false) }
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { listener.onADCloseListener(this) }
    }
}

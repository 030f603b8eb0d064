/*
 * Shows one ad in a dialog and hands both user actions to the listener: a picture click, with
 * ADImageView's handled flag, and the close button. Nothing here dismisses the dialog; the
 * listener receives the dialog so it can close it.
 */
package ucux.app.views.alerts

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import ucux.app.R
import ucux.entity.common.AD
import ucux.frame.manager.ad.ADImageView

/**
 * The opening ad: its picture (a click opens the ad) and a close button.
 */
class AdDialog(context: Context, val ad: AD, val listener: ADDialogListener) : Dialog(context) {

    interface ADDialogListener {
        fun onADCloseListener(parent: AdDialog)
        fun onADClickListener(parent: AdDialog, isHandle: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad)
        val image = findViewById<ADImageView>(R.id.iv_ad)
        image.setADData(ad)
        image.setOnClickCallback { listener.onADClickListener(this, it) }
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { listener.onADCloseListener(this) }
    }
}

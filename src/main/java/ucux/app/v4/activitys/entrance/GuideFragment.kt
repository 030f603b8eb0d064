/*
 * Inflates the guide layout and wires its start button. The host activity must implement
 * OnGuideFinishedListener to be told; a host that does not is skipped by the safe cast.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.mgr.cache.PBCache

/**
 * First-run introduction; its button ends the first run and hands on to the listener (the host activity).
 */
class GuideFragment : Fragment() {

    interface OnGuideFinishedListener {
        fun onGuideFinished()
    }

    companion object {
        fun newInstance() = GuideFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_guide, container, false)
        view.findViewById<View>(R.id.btn_start).setOnClickListener {
            // Cleared before the host is notified, so the flag is stored even when the host does
            // not implement the listener.
            PBCache.setFirstAppValue(false)
            (activity as? OnGuideFinishedListener)?.onGuideFinished()
        }
        return view
    }
}

package ucux.frame.delegate

import ucux.entity.content.BaseContent

/** What to share, where to (type) and the link that goes with it. */
class ShareConfig(val type: ShareType, val content: BaseContent, val targetUrl: String) {
    enum class ShareType { OutUX }
}

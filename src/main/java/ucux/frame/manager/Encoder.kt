/*
 * URL-encodes and decodes strings as UTF-8, through static calls on the companion.
 */
package ucux.frame.manager

import java.net.URLDecoder
import java.net.URLEncoder

class Encoder {
    companion object {
        fun urlEncode(s: String): String = URLEncoder.encode(s, "UTF-8")
        fun urlDecode(s: String): String = URLDecoder.decode(s, "UTF-8")
    }
}

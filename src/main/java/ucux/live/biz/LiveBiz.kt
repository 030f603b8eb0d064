/*
 * Maps numeric player error codes to user-facing messages for three contexts: live streams, camera
 * monitoring and recorded video. All three functions handle the same ten codes and differ only in
 * wording; any unlisted code yields the unknown-error message.
 */
package ucux.live.biz

object LiveBiz {

    fun getLivePlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            -5 -> "网络异常"
            -11 -> "连接已断开"
            -110 -> "连接超时."
            -2 -> "资源不可用."
            -2002 -> "直播暂停或网络异常."
            -2001 -> "直播还未开始或网络异常."
            -541478725 -> "没有可以使用的资源."
            -111 -> "您没有权限访问资源"
            -825242872 -> "认证失败(Unauthorized Error)"
            -875574520 -> "资源不可用404"
            else -> {
                "未知错误."
            }
        }
    }

    /**
     * Same codes as the live mapping, but the timeout, -2001, -2002 and -111 messages refer to the
     * camera.
     */
    fun getMonitorPlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            -5 -> "网络异常"
            -11 -> "连接已断开"
            -110 -> "连接摄像头超时."
            -2 -> "资源不可用."
            -2002 -> "摄像头已断开或网络异常."
            -2001 -> "连接摄像头失败或网络异常."
            -541478725 -> "没有可以使用的资源."
            -111 -> "您没有权限查看此摄像头"
            -825242872 -> "认证失败(Unauthorized Error)"
            -875574520 -> "资源不可用404"
            else -> {
                "未知错误."
            }
        }
    }

    /**
     * Here -2001 and -2002 both read as a plain network error, with no mention of a stream
     * starting or pausing.
     */
    fun getVideoPlayErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            -5 -> "网络异常"
            -11 -> "连接已断开"
            -110 -> "连接超时."
            -2 -> "资源不可用."
            -2002 -> "网络异常."
            -2001 -> "网络异常"
            -541478725 -> "没有可以使用的资源."
            -111 -> "您没有权限访问资源"
            -825242872 -> "认证失败(Unauthorized Error)"
            -875574520 -> "资源不可用404"
            else -> {
                "未知错误."
            }
        }
    }
}

package ucux.app.browser

import java.util.concurrent.ConcurrentHashMap

/** Hosts the server called trusted or untrusted, for this run of the app. */
object BsHostCacheMgr {
    private val trusted = ConcurrentHashMap.newKeySet<String>()
    private val unTrusted = ConcurrentHashMap.newKeySet<String>()

    @JvmStatic
    fun instance() = this

    fun isTrustHost(host: String) = host in trusted

    fun isUnTrustHost(host: String) = host in unTrusted

    fun addTrustHost(host: String) = trusted.add(host)

    fun addNoTrustHost(host: String) = unTrusted.add(host)
}

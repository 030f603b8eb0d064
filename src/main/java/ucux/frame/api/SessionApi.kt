/*
 * Exposes the cloud subscription endpoints of SessionService as RxJava Observables. Each method
 * first makes sure the Retrofit service exists, creating it on the first call. It then passes the
 * raw ApiResult stream through ApiCheckResultFunc with the default handler, so callers receive the
 * payload type instead of the wrapper.
 */
package ucux.frame.api

import rx.Observable
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg
import ucux.frame.api.impl.SessionService
import ucux.frame.network.ApiCheckResultFunc
import ucux.frame.network.ApiClient
import ucux.frame.network.ApiConfig

object SessionApi {

    /**
     * This is public and mutable, so another implementation can be assigned from outside;
     * checkService only fills it while it is still null.
     */
    var service: SessionService? = null
    private fun checkService() {
        if (service == null) service = ApiClient.getInstance().retrofit.create(SessionService::class.java)
    }

    fun getCloudSDs(): Observable<List<AppSD>> {
        checkService()
        return service!!.getCloudSDs().flatMap(ApiCheckResultFunc<List<AppSD>>(ApiConfig.RET_DEF_HANDLER))
    }

    fun getCloudSD(sdid: Long): Observable<AppSD> {
        checkService()
        // Named arguments are required because sdid follows the path and apiVersion parameters,
        // which keep their defaults.
        return service!!.getCloudSD(sdid = sdid).flatMap(ApiCheckResultFunc<AppSD>(ApiConfig.RET_DEF_HANDLER))
    }

    fun getCloudSDMsgs(sdid: Long): Observable<CloudSDMsg> {
        checkService()
        return service!!.getCloudSDMsgs(sdid = sdid).flatMap(ApiCheckResultFunc<CloudSDMsg>(ApiConfig.RET_DEF_HANDLER))
    }

    ///删除订阅号消息
    fun delCloudSDMsg(sdid: Long, maxMsgID: Long): Observable<Any> {
        checkService()
        // The server call is a POST that sends sdid and maxMsgID in the query string.
        return service!!.delCloudSDMsg(sdid = sdid, maxMsgID = maxMsgID)
                .flatMap(ApiCheckResultFunc<Any>(ApiConfig.RET_DEF_HANDLER))
    }
}

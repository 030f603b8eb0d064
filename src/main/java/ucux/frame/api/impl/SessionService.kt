/*
 * Retrofit interface for cloud subscription accounts under {path}/{v}/Sns/. The path segments
 * default to "sns" and "v3", so calling getCloudSDs() with no arguments requests
 * sns/v3/Sns/GetCloudSDs relative to the client's base URL.
 */
package ucux.frame.api.impl

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudSDMsg
import ucux.frame.network.ApiResult

interface SessionService {

    //获取公众号列表
    @GET("{path}/{v}/Sns/GetCloudSDs")
    fun getCloudSDs(@Path("path") path: String = "sns", @Path("v") apiVersion: String = "v3"): Observable<ApiResult<List<AppSD>?>>

    //获取公众号信息
    @GET("{path}/{v}/Sns/GetCloudSD")
    fun getCloudSD(@Path("path") path: String = "sns", @Path("v") apiVersion: String = "v3", @Query("sdid") sdid: Long): Observable<ApiResult<AppSD?>>

    //获取公众号消息
    @GET("{path}/{v}/Sns/GetCloudSDMsg")
    fun getCloudSDMsgs(@Path("path") path: String = "sns", @Path("v") apiVersion: String = "v3", @Query("sdid") sdid: Long): Observable<ApiResult<CloudSDMsg?>>

    ///删除订阅号消息
    @POST("{path}/{v}/Sns/DelCloudSDMsg")
    fun delCloudSDMsg(@Path("path") path: String = "sns", @Path("v") apiVersion: String = "v3", @Query("sdid") sdid: Long, @Query("maxMsgID") maxMsgID: Long): Observable<ApiResult<Any?>>
}

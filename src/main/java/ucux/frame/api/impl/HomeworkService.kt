/*
 * Declares Retrofit POST endpoints for homework details, follow-up questions to the teacher,
 * feedback reasons, complaints, explanation details, and accepting or refusing an explanation.
 * Each endpoint sends its request as a single "data" query string. Each returns an Observable of
 * this interface's own ApiResult wrapper.
 */
package ucux.frame.api.impl

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi

interface HomeworkService {

    ///获取作业详情
    @POST("youxin/homework/getone")
    fun getHomeworkDetail(@Query("data") data: String?): Observable<ApiResult<Homework?>>


    ///追问老师
    @POST("youxin/homework/homeworkappendask")
    fun appendHomeworkAsk(@Query("data") data: String?): Observable<ApiResult<Any?>>

    /**
     * This overload uses the same path as the one above but also sends a multipart request body
     * alongside the data query. Retrofit uses whichever Kotlin overload the caller invokes.
     */
    @POST("youxin/homework/homeworkappendask")
    fun appendHomeworkAsk(@Query("data") data: String?, @Body multipartBody: MultipartBody): Observable<ApiResult<Any?>>

    ///获取反馈原因列表
    @POST("youxin/homework/explainfeedbackreasons")
    fun getFeedbackReasons(@Query("data") data: String?): Observable<ApiResult<List<HomeworkApi.Reason>?>>

    ///投诉老师
    @POST("youxin/homework/complainthomework")
    fun complaintHomework(@Query("data") data: String?): Observable<ApiResult<Any>>

    ///点评详情
    @POST("youxin/homework/explain")
    fun getHomeworkExplain(@Query("data") data: String?): Observable<ApiResult<ExplainDetail?>>

    ///确认老师点评效果满意
    @POST("youxin/homework/adopt")
    fun adopt(@Query("data") data: String?): Observable<ApiResult<Any?>>

    ///不满意老师点评
    @POST("youxin/homework/refuse")
    fun refuse(@Query("data") data: String?): Observable<ApiResult<Any?>>

    /**
     * This wrapper is nested in this interface, and code, msg and data are all defaulted, so it
     * can be built with no arguments. SessionService uses ucux.frame.network.ApiResult, which is a
     * separate type.
     */
    class ApiResult<T>(
            public var code: Int = 0,
            public var msg: String? = null,
            public var data: T? = null)
}

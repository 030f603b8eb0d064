/*
 * Singleton facade over the Retrofit HomeworkService for homework requests. Each call first makes
 * sure the service exists, then serializes a small request class to JSON with toJson. The
 * ApiResult envelope in the response goes through ApiCheckResultFunc, which turns it into either
 * the payload or an error. Follow-up questions can also upload local sound files as a multipart
 * body.
 */
package ucux.frame.api

import android.text.TextUtils

import easy.kotlin.isNullOrEmpty

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable
import rx.functions.Func1

import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.impl.HomeworkService
import ucux.frame.network.HomeworkApiClient
import ucux.json.toJson

object HomeworkApi {

    var service: HomeworkService? = null

    /**
     * Synchronized so that concurrent first calls create only one service; every request method
     * calls this before dereferencing service.
     */
    @Synchronized
    private fun checkService() {
        if (service == null) {
            service = HomeworkApiClient.instance.retrofit.create(HomeworkService::class.java)
        }
    }

    /**
     * The property names of these request classes become the JSON keys of the request body.
     */
    class PointId(var pointid: Long)
    class TaskId(var taskid: Long)

    fun getHomeworkDetail(taskId: Long): Observable<Homework> {
        checkService()
        return service!!.getHomeworkDetail(TaskId(taskId).toJson())
                .flatMap(ApiCheckResultFunc())
    }

    fun getHomeworkExplain(pointId: Long): Observable<ExplainDetail> {
        checkService()
        return service!!.getHomeworkExplain(PointId(pointId).toJson())
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * Code 0 emits data, for example a Homework for getHomeworkDetail. Any other code emits an
     * error whose Exception message is apiResult.msg.
     */
    class ApiCheckResultFunc<T> : Func1<HomeworkService.ApiResult<T>, Observable<T>> {
        override fun call(apiResult: HomeworkService.ApiResult<T>): Observable<T> {
            return if (apiResult.code == 0) Observable.just(apiResult.data)
            else Observable.error(Exception(apiResult.msg))
        }

    }

    class Adopt(
            var taskid: Long,
            var satisfaction: Float,
            var comment: String,
            var vote: Int
    )

    fun adoptHomework(taskid: Long, satisfaction: Float, comment: String, vote: Int): Observable<Any> {
        checkService()
        return service!!.adopt(Adopt(taskid, satisfaction, comment, vote).toJson()).flatMap(ApiCheckResultFunc())
    }

    class Refuse(
            var taskid: Long,
            var comment: String
    )

    fun refuseHomework(taskid: Long, comment: String): Observable<Any> {
        checkService()
        return service!!.refuse(Refuse(taskid, comment).toJson()).flatMap(ApiCheckResultFunc())
    }

    /**
     * toString returns content, so converting a reason to a string shows its text; reading content
     * before it is set throws.
     */
    class Reason {
        lateinit var content: String
        var type: Int = 0

        override fun toString(): String = content
    }

    fun getFeedbackReasons(): Observable<List<Reason>> {
        checkService()
        return service!!.getFeedbackReasons(Any().toJson())
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * The two complaintHomework overloads fill only one of checkpointid or checkpointids and leave
     * the other null.
     */
    class Complain(
            var complaint_type: Int,
            var checkpointid: Long? = null,
            var checkpointids: String? = null,
            var taskid: Long,
            var reasons: List<Reason>? = null
    )

    fun complaintHomework(complaint_type: Int, checkpointId: Long, taskId: Long, reasons: List<Reason>): Observable<Any> {
        checkService()
        return service!!.complaintHomework(Complain(complaint_type, checkpointId, null, taskId, reasons).toJson())
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * Here the checkpoint id is a string and goes into checkpointids; reasons stays null.
     */
    fun complaintHomework(complaint_type: Int, checkpointId: String, taskId: Long): Observable<Any> {
        checkService()
        return service!!.complaintHomework(Complain(complaint_type, checkpointids = checkpointId, taskid = taskId).toJson())
                .flatMap(ApiCheckResultFunc())
    }

    class Ask(var checkpointid: Long, var explainlist: List<Explain>)

    fun appendHomeworkAsk(checkpointid: Long, explainList: List<Explain>): Observable<Any> {
        checkService()
        val data = Ask(checkpointid, explainList).toJson()
        /**
         * Only explains whose sndLocalpath is non-empty and names an existing file are uploaded as
         * files; every explain still goes into the JSON data. For example, with three explains of
         * which one has an existing file, one file part is sent.
         */
        val files = explainList.filter { !TextUtils.isEmpty(it.sndLocalpath) && File(it.sndLocalpath).exists() }
                .map { File(it.sndLocalpath) }

        /**
         * With no files, the overload without a multipart body is used.
         */
        return if (files.isNullOrEmpty()) service!!.appendHomeworkAsk(data).flatMap(ApiCheckResultFunc())
        else service!!.appendHomeworkAsk(data, filesToMultipartBody(files)).flatMap(ApiCheckResultFunc())
    }

    /**
     * Each file becomes a form part named "file" under its own file name, so all parts share that
     * one field name.
     */
    private fun filesToMultipartBody(files: List<File>): MultipartBody {
        val builder = MultipartBody.Builder()
        for (file in files) {
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            builder.addFormDataPart("file", file.getName(), requestBody)
        }
        // FORM sets the multipart/form-data content type for the whole body.
        builder.setType(MultipartBody.FORM)
        return builder.build()
    }
}

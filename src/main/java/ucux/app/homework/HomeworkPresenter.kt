/*
 * Runs homework requests through HomeworkApi and reports the results to a HomeworkMvpView. Every
 * public method follows the same pattern: call checkViewAttached, usually show a loading message,
 * run the request on the io scheduler, deliver callbacks on the Android main thread, and add the
 * subscription to compositeSubscription. onError hides loading and shows the text from
 * ExceptionUtil. onCompleted hides loading and, for the submitting calls, also shows a success
 * message. All view calls go through mvpView?, so the calls are skipped when no view is present as
 * the response arrives.
 */
package ucux.app.homework

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import ucux.app.utils.ExceptionUtil
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.BasePresenter

class HomeworkPresenter : BasePresenter<HomeworkMvpView>() {

    /**
     * Loads one task's homework. The emitted value, which may be null, goes straight to
     * renderHomework.
     */
    fun getHomeworkDetail(taskId: Long) {
        checkViewAttached()
        mvpView?.showLoading("加载中...")
        // subscribeOn runs the request on the io scheduler, and observeOn moves every callback to
        // the main thread so the view can be updated there.
        val subscription = HomeworkApi.getHomeworkDetail(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Homework>() {
                    override fun onError(e: Throwable?) {
                        // An RxJava 1 subscriber receives either onError or onCompleted, never
                        // both, so loading is hidden exactly once on either path.
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                    override fun onNext(t: Homework?) {
                        mvpView?.renderHomework(t)
                    }
                })
        // Added to compositeSubscription with the other requests this presenter has started.
        compositeSubscription.add(subscription)
    }

    /**
     * Follows the same flow as getHomeworkDetail, but for the explanation of one point id, which
     * goes to renderExplainDetail.
     */
    fun getHomeworkExplainList(pointId: Long) {
        checkViewAttached()
        mvpView?.showLoading("加载中...")
        val subscription = HomeworkApi.getHomeworkExplain(pointId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ExplainDetail>() {
                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                    override fun onNext(t: ExplainDetail?) {
                        mvpView?.renderExplainDetail(t)
                    }

                })
        compositeSubscription.add(subscription)
    }

    /**
     * Submits the adoption with a satisfaction rating, a comment and a vote. The response value is
     * ignored, and unlike refuseHomework, completion only hides loading and shows no success
     * message.
     */
    fun adoptHomework(taskid: Long, satisfaction: Float, comment: String, vote: Int) {
        checkViewAttached()
        val subscription = HomeworkApi.adoptHomework(taskid, satisfaction, comment, vote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any>() {
                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                    override fun onNext(t: Any) {
                    }

                })
        compositeSubscription.add(subscription)
    }

    /**
     * Sends a refusal with a comment. Success is reported only from onCompleted, after the request
     * has finished without error.
     */
    fun refuseHomework(taskid: Long, comment: String) {
        checkViewAttached()
        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi.refuseHomework(taskid, comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any>() {
                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                    }

                    override fun onNext(t: Any) {
                    }

                })
        compositeSubscription.add(subscription)
    }

    /**
     * Loads the selectable complaint reasons with an empty loading message. The list may be null
     * and is passed to the view unchanged.
     */
    fun getFeedbackReasons() {
        checkViewAttached()
        mvpView?.showLoading("")
        val subscription = HomeworkApi.getFeedbackReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<List<HomeworkApi.Reason>?>() {
                    override fun onNext(t: List<HomeworkApi.Reason>?) {
                        mvpView?.renderFeedbackReasons(t)
                    }

                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                    }

                })
        compositeSubscription.add(subscription)
    }

    /**
     * Files a complaint about one checkpoint of a task with the chosen reasons. complaint_type is
     * forwarded unchanged.
     */
    fun complaintHomework(complaint_type:Int,checkpointId: Long, taskId: Long, reasons: List<HomeworkApi.Reason>) {
        checkViewAttached()
        mvpView?.showLoading("正在提交...")
        val subscription = HomeworkApi.complaintHomework(complaint_type,checkpointId, taskId, reasons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(t: Any?) {

                    }

                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                    }

                })
        compositeSubscription.add(subscription)
    }

    /**
     * 投诉多张作业
     */
    fun complaintHomework(complaint_type:Int,checkpointIds: String, taskId:Long) {
        checkViewAttached()
        mvpView?.showLoading("正在提交...")
        // Works like the single-checkpoint overload, except that several checkpoints arrive as one
        // string and no reason list is sent.
        val subscription = HomeworkApi.complaintHomework(complaint_type, checkpointIds,taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(t: Any?) {

                    }

                    override fun onError(e: Throwable?) {
                        mvpView?.hideLoading()
                        mvpView?.showError(ExceptionUtil.getMessage(e))
                    }

                    override fun onCompleted() {
                        mvpView?.hideLoading()
                        mvpView?.showSuccess("提交成功")
                    }

                })
        compositeSubscription.add(subscription)
    }


}

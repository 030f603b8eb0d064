/*
 * Callbacks the homework presenter uses to push results into a screen. Each has an empty default,
 * so a view overrides only the ones it needs.
 */
package ucux.app.homework

import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.HomeworkApi
import ucux.frame.mvp.MvpView

interface HomeworkMvpView : MvpView {

    fun renderHomework(t: Homework?) {}

    fun renderExplainDetail(detail: ExplainDetail?) {}

    fun showSuccess(message: String) {}

    fun renderFeedbackReasons(reasonList: List<HomeworkApi.Reason>?) {}
}

/*
 * Shows the cloud messages of one AppSD in the base system-message list. The AppSD travels as JSON
 * in the launching intent. Cached rows are shown first; then the server fetch is saved to the
 * database, the list is read again and redrawn, and the server is told the highest message ID it
 * may delete. Opening the screen also sets the AppSD unread count to zero and publishes the
 * change.
 */
package ucux.app.v4.activitys.session

import android.content.Context
import android.content.Intent

import easy.kotlin.isNullOrEmpty

import ms.frame.network.MSApi

import rx.Observable

import ucux.app.managers.UnreadHelper
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.frame.api.SessionApi
import ucux.frame.biz.AppSdBiz
import ucux.frame.biz.SessionBiz
import ucux.json.toObject
import ucux.lib.util.JsonUtil

/**
 * 云平台 APPSD 消息
 * 该对象采用 session 的数据格式模式
 * 但是展示格式 采用 system 的消息模式
 * 备注：
 * 1：本展示容器中的通用消息处理已在基类中实现
 * 2：这里只写独立的业务代码；
 */
class CloudSdMessageActivity : BaseSystemMessageActivity<CloudMsg>() {

    /**
     * Set in beforeInitViews; every later hook and data task reads SDID or Title from it.
     */
    lateinit var mAppSd: AppSD

    companion object {
        /**
         * This pairs with beforeInitViews, which parses the same "extra_data" key back into an
         * AppSD.
         */
        fun newIntent(context: Context, sd: AppSD): Intent {
            val intent = Intent(context, CloudSdMessageActivity::class.java)
            intent.putExtra("extra_data", JsonUtil.toJson(sd))
            return intent
        }
    }

    override fun beforeInitViews() {
        // A missing or unparsable extra throws here, and the base onCreate catches it and reports
        // a load error.
        mAppSd = intent.getStringExtra("extra_data").toObject(AppSD::class.java) ?: throw IllegalArgumentException("")
    }

    override fun createInitDataAsyncTask(): Observable<List<CloudMsg>> {
        val localTask = loadSysMsgFromLocal()

        val remoteTask = fetchSysMsgFromRemote()

        // concat subscribes to the remote task only after the local one completes, so the database
        // rows appear before the network result replaces them.
        return Observable.concat(localTask, remoteTask)
    }

    private fun loadSysMsgFromLocal(): Observable<List<CloudMsg>> {
        // fromCallable defers the query to subscription, so it runs on the scheduler applied later.
        return Observable.fromCallable { SessionBiz.queryCloudMessagesDB() }
    }

    private fun fetchSysMsgFromRemote(): Observable<List<CloudMsg>> {
        // A null response becomes an empty list. After saving, the database is queried again, so
        // the list passed on is everything stored locally rather than just the fetched batch, and
        // that list drives the server-side delete.
        return SessionApi.getCloudSDMsgs(mAppSd.SDID)
                .map { it ?: emptyList<CloudMsg>() }
                .doOnNext { SessionBiz.saveCloudMessagesDB(it) }
                .flatMap { Observable.just(SessionBiz.queryCloudMessagesDB()) }
                .doOnNext { sysMsgList -> delSysMsgAsync(sysMsgList) }
    }

    //删除远程 消息
    private fun delSysMsgAsync(sysMsgs: List<CloudMsg>?) {
        if (!sysMsgs.isNullOrEmpty()) {
            // Only the highest ID is sent: for IDs 3, 7 and 5 the request carries 7. The call runs
            // on its own subscription, and failures are only printed.
            val msg = sysMsgs!!.maxBy { it.CloudMsgID }
            if (msg != null) {
                val maxId = msg.CloudMsgID
                SessionApi.delCloudSDMsg(mAppSd.SDID, maxId).compose(MSApi.ApiSchedulers<Any>())
                        .subscribe({ }, { e -> e.printStackTrace() })
            }
        }
    }

    //删除本地消息
    override fun deleteAllMessage() {
        SessionBiz.deleteAllCloudMessageDB(mAppSd.SDID)
        mAdapter.clear()
    }


    override fun afterInitViews() {
        navTitle.text = mAppSd.Title
        emptyView.text = "暂无相关信息."
    }

    override fun clearSessionUnreadCountOnCreate() {
        // The zeroed count is saved to the database and then posted through UnreadHelper.
        mAppSd.UnReadCnt = 0
        AppSdBiz.saveAppSdDB(mAppSd)
        UnreadHelper.instance().postUpdateAppSd(mAppSd)
    }
}

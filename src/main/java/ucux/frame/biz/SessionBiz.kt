/*
 * Local database operations for cloud custom sessions, cloud messages, system messages and PM
 * session results. Two Observable chains fetch data from SessionApi and save it through AppSdBiz.
 * A server list of cloud sessions replaces the local set, and a new cloud message desc updates one
 * session and adds one to its unread count. Writes run inside map, so nothing is saved until the
 * Observable is subscribed.
 */
package ucux.frame.biz

import easy.kotlin.isNullOrEmpty

import rx.Observable

import ucux.entity.base.SysMsg
import ucux.entity.dao.AppSDDao
import ucux.entity.dao.CloudMsgDao
import ucux.entity.dao.PMSessionResultDao
import ucux.entity.dao.SysMsgDao
import ucux.entity.session.sd.AppSD
import ucux.entity.session.sd.CloudMsg
import ucux.enums.SDType
import ucux.frame.api.SessionApi
import ucux.mgr.db.DBManager

 object SessionBiz {

    fun saveCloudSds(sds: List<AppSD>?) {
        val dao = DBManager.instance().daoSession.appSDDao
        // A null or empty server list deletes every CloudCustom session.
        if (sds.isNullOrEmpty()) {
            dao.queryBuilder().where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom.value)).buildDelete().executeDeleteWithoutDetachingEntities()
        } else {
            // Stale rows are deleted before saving. Example: with local ids 1, 2 and 3 and server
            // ids 2 and 3, row 1 is removed, and saveAppSDs then merges 2 and 3.
            val sdsIdLst = sds!!.map { it.sdid }
            dao.queryBuilder()
                    .where(AppSDDao.Properties.SDType.eq(SDType.CloudCustom.value), AppSDDao.Properties.SDID.notIn(sdsIdLst))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            AppSdBiz.saveAppSDs(sds)
        }
    }

    fun updateCloudSdsFromServer(): Observable<List<AppSD>> {
        // The list is saved and then passed downstream unchanged.
        return SessionApi.getCloudSDs().map {
            saveCloudSds(it)
            it
        }
    }

    fun updateCloudSdMessageFromServer(sdid: Long , desc:String): Observable<AppSD> {
        val appSd = AppSdBiz.queryAppSdDB(sdid)
        // Uses the local row when one exists, otherwise it fetches the session from the server.
        val ob =
                if (appSd == null)
                SessionApi.getCloudSD(sdid) else Observable.just(appSd)
        return ob.map {
            // The desc is set after merging, because mergeAppSd would restore the stored desc over
            // the new one.
            AppSdBiz.mergeAppSd(it,1)
            it?.desc = desc
            AppSdBiz.saveAppSdDB(it)
            it
        }
    }

    fun queryCloudMessagesDB(): List<CloudMsg> {
        val dao = DBManager.instance().daoSession.cloudMsgDao
        // Newest first.
        return dao.queryBuilder().orderDesc(CloudMsgDao.Properties.Date).list()
    }

    fun saveCloudMessagesDB(msgs: List<CloudMsg>?) {
        if (msgs.isNullOrEmpty())
            return
        val dao = DBManager.instance().daoSession.cloudMsgDao
        // Rows with an existing key are overwritten, not duplicated.
        dao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllCloudMessageDB(sdid:Long) {
        val dao = DBManager.instance().daoSession.cloudMsgDao
        dao.queryBuilder().where(CloudMsgDao.Properties.SDID.eq(sdid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun querySysMsgsDB(): List<SysMsg> {
        val dao = DBManager.instance().daoSession.sysMsgDao
        return dao.queryBuilder().orderDesc(SysMsgDao.Properties.Date).list()
    }

    fun saveSysMsgsDB(msgs: List<SysMsg>?) {
        if (msgs.isNullOrEmpty())
            return
        val dao = DBManager.instance().daoSession.sysMsgDao
        dao.insertOrReplaceInTx(msgs)
    }

    fun deleteAllSystemMessageDB() {
        val dao = DBManager.instance().daoSession.sysMsgDao
        // Clears every system message, not only those of one session.
        dao.deleteAll()
    }

    fun deletePMSessionResultDB(pmsid: Long) {
        val dao = DBManager.instance().daoSession.pmSessionResultDao
        // AppSdBiz passes a session's bid as pmsid.
        dao.queryBuilder().where(PMSessionResultDao.Properties.PMSID.eq(pmsid)).buildDelete().executeDeleteWithoutDetachingEntities()
    }
}

/*
 * Stores AppSD session rows in the local database and merges incoming ones with rows already
 * saved. Incoming sessions pass through mergeAppSd, which keeps the saved row's desc, date,
 * sdWarn, sno and unread count so server data does not overwrite local state. saveAppSDs then
 * writes the whole list in one transaction. Deleting a session also removes its dependent rows
 * through SessionBiz, picked by sdid or sdType.
 */
package ucux.frame.biz

import easy.kotlin.isNullOrEmpty

import ucux.entity.dao.AppSDDao
import ucux.entity.session.sd.AppSD
import ucux.enums.MPFollowStatus
import ucux.enums.SDType
import ucux.lib.config.BLConfig
import ucux.mgr.db.DBManager

 object AppSdBiz {

    const val NONE_RECENT_MESSAGE:String = "暂未有新的消息"

    /**
     * Only Info sessions with a null or empty desc get the placeholder text.
     */
    private fun shouldCompleteAppSDRecentMessage(sd:AppSD):Boolean{
        return sd.desc.isNullOrEmpty() && sd.sdType == SDType.Info.value
    }

    fun queryAppSdDB(sdid: Long): AppSD? {
        // Returns null when no row has this SDID; if several match, only the first one is
        // returned.
        return DBManager.instance().daoSession.appSDDao.queryBuilder().where(AppSDDao.Properties.SDID.eq(sdid)).limit(1).list().firstOrNull()
    }

    fun saveAppSdDB(sd: AppSD?) {
        sd ?: return
        DBManager.instance().daoSession.appSDDao.insertOrReplace(sd)
    }

    fun deleteAppSdDB(sd: AppSD) {
        DBManager.instance().daoSession.appSDDao.delete(sd)
        // The system-message id is checked before the type checks, and only one branch runs. PM
        // sessions are keyed by bid, not sdid, in the PM session result table.
        if (sd.sdid == BLConfig.SESSION_ID_SYS_MSG.toLong()) {
            SessionBiz.deleteAllSystemMessageDB()
        } else if (sd.sdType == SDType.CloudCustom.value) {
            SessionBiz.deleteAllCloudMessageDB(sd.sdid)
        } else if (sd.sdType == SDType.PM.value) {
            SessionBiz.deletePMSessionResultDB(sd.bid)
        }
    }

    fun deleteAppSdDB(sdid: Long) {
        val sd = queryAppSdDB(sdid)
        sd ?: return
        deleteAppSdDB(sd)
    }

    /**
     * When the row is missing, nothing is written and null is returned, because saveAppSdDB
     * ignores null.
     */
    fun clearAppSdUnreadCount(sdid: Long): AppSD? {
        val sd = queryAppSdDB(sdid)
        sd?.unReadCnt = 0
        saveAppSdDB(sd)
        return sd
    }

    /**
     * Changes sd in place and does not save it, so callers must save afterwards. Example: the
     * saved unReadCnt is 3 and unreadIncrement is 1, so sd.unReadCnt becomes 4 and the incoming
     * count is ignored.
     */
    fun mergeAppSd(sd: AppSD?, unreadIncrement: Int = 0) {
        sd ?: return
        val localAppSd = DBManager.instance().daoSession.appSDDao.queryBuilder().where(AppSDDao.Properties.SDID.eq(sd.sdid)).limit(1).list().firstOrNull()
        if (localAppSd != null) {
            sd.desc = localAppSd.desc
            sd.date = localAppSd.date
            sd.sdWarn = localAppSd.sdWarn
            sd.unReadCnt = localAppSd.unReadCnt + unreadIncrement
            sd.sno = localAppSd.sno
        } else {
            // For a new session the incoming desc and count are kept, with the placeholder and the
            // increment applied.
            if (shouldCompleteAppSDRecentMessage(sd)){
                sd.desc = NONE_RECENT_MESSAGE
            }
            sd.unReadCnt = sd.unReadCnt + unreadIncrement
        }
    }

    fun saveAppSDs(sds: List<AppSD>?) {
        if (sds.isNullOrEmpty())
            return
        val dao = DBManager.instance().daoSession.appSDDao
        // With an empty table there are no local rows to keep, so a plain insert is used without
        // merging.
        if (dao.count() <= 0) {
            sds!!.forEach {
                if (shouldCompleteAppSDRecentMessage(it)){
                    it.desc = NONE_RECENT_MESSAGE
                }
            }
            dao.insertInTx(sds)
        } else {
            // Each row is merged first, because insertOrReplace replaces the whole stored row with
            // the incoming object.
            sds!!.forEach { mergeAppSd(it) }
            dao.insertOrReplaceInTx(sds)
        }
    }

    fun getUxAppSDsDB(): List<AppSD> {
        // MP sessions are kept only when followed by self, and rows of every other type pass this
        // query.
        val sds = DBManager.instance().daoSession.appSDDao.queryBuilder()
                .whereOr(AppSDDao.Properties.SDType.notEq(SDType.MP.value),
                        AppSDDao.Properties.FollowST.eq(MPFollowStatus.FollowBySelf.value))
                .list()
        // Info sessions are always kept; other types only when they have a desc.
        return sds.filter { it.sdType == SDType.Info.value || !it.desc.isNullOrEmpty() }
    }
}

/*
 * Reads the AD rows of one type from the local database in ascending SNO order and can keep only
 * those whose start to end window contains the current time.
 */
package ucux.frame.biz

import ucux.entity.common.AD
import ucux.entity.dao.ADDao
import ucux.enums.ADType
import ucux.mgr.db.DBManager

 object PublicBiz {
    fun queryADList(adType: ADType, filterInvalidTime: Boolean = true): List<AD>? {
        val dao = DBManager.instance().daoSession.adDao
        var beans = dao.queryBuilder().where(ADDao.Properties.TypeID.eq(adType.value))
                .orderAsc(ADDao.Properties.SNO).list()
        if (filterInvalidTime) {
            val current = System.currentTimeMillis()
            // Both bounds are inclusive, and rows missing either date are dropped. Example: start
            // 10:00, end 12:00 and now 12:00 keeps the row.
            beans = beans.filter { it.start != null && it.end != null && current >= it.start.time && current <= it.end.time }
        }
        return beans
    }
}

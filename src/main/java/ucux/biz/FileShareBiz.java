package ucux.biz;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.dao.FileEntityDao;
import ucux.mgr.db.DBManager;

/** Files kept on the device and known to the file service. */
public class FileShareBiz {

    /** The recorded file at this local path, or null. */
    public static FileEntity queryFileByLocalUrl(String localUrl) {
        return DBManager.instance().getDaoSession().getFileEntityDao().queryBuilder()
                .where(FileEntityDao.Properties.LocalUrl.eq(localUrl)).limit(1).unique();
    }
}

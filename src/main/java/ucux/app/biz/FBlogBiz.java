/*
 * Reads circle rooms from the local database: the followed ones and the recommended ones, each
 * sorted by room id ascending. It also builds the paged follower-list URL on the circle service's
 * base address.
 */
package ucux.app.biz;

import java.util.List;

import ucux.entity.dao.RoomDao;
import ucux.entity.session.blog.Room;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/** The circle rooms stored locally. */
public class FBlogBiz {

    public static List<Room> getFollowedRooms() {
        return DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.IsFollowed.eq(true)).orderAsc(RoomDao.Properties.RoomID).list();
    }

    /**
     * A room flagged both followed and recommended is returned by both queries;
     * CircleHomeAdapter.changeRecommandRooms leaves out recommended rooms that are already
     * followed.
     */
    public static List<Room> getRecommandRooms() {
        return DBManager.instance().getDaoSession().getRoomDao().queryBuilder()
                .where(RoomDao.Properties.Recommand.eq(true)).orderAsc(RoomDao.Properties.RoomID).list();
    }

    /** The room's followers, those after maxId (0: from the first). */
    public static String getRoomFollowsUrl(long roomId, int maxId) {
        // For example, roomId 7 with maxId 0 gives the base address plus
        // "/Room/GetRoomFollows?roomID=7&maxID=0".
        return AppDataCache.instance().getFBlogPreUrl() + "/Room/GetRoomFollows?roomID=" + roomId + "&maxID=" + maxId;
    }
}

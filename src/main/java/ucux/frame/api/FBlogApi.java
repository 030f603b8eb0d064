package ucux.frame.api;

import org.simple.eventbus.EventBus;

import java.util.List;

import ms.frame.network.MSApi;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Action1;
import ucux.entity.dao.RoomDao;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiResult;
import ucux.mgr.db.DBManager;

/** Circle (fblog) rooms: fetched, stored in the room table and announced. */
public class FBlogApi {
    public interface Service {
        @GET("fblog/v3/Room/GetMyFollowRooms")
        Observable<ApiResult<List<Room>>> getMyFollowRooms();

        @GET("fblog/v3/Room/GetRecommendRooms")
        Observable<ApiResult<List<Room>>> getRecommendRooms();

        @POST("fblog/v3/Topic/AddTopic")
        Observable<ApiResult<Topic>> addTopic(@Body Topic topic);

        @POST("fblog/v3/Room/AddRoomFollows")
        Observable<ApiResult<Object>> addRoomFollows(@Query("roomID") long roomId, @Body List<Long> uids);
    }

    private static Service service;

    private static Service service() {
        if (service == null) service = ApiClient.getInstance().getRetrofit().create(Service.class);
        return service;
    }

    /** Stores the followed rooms (event "UPDATE_FOLLOWED_ROOM"). */
    public static Observable<List<Room>> updateMyFollowRoomsAsync() {
        return service().getMyFollowRooms().flatMap(new MSApi.ApiCheckResultFunc<List<Room>>())
                .doOnNext(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        saveRooms(rooms, true);
                        EventBus.getDefault().post(0, "UPDATE_FOLLOWED_ROOM");
                    }
                });
    }

    /** Stores the recommended rooms (event "REFRESH_RECOMMAND_ROOM" with them). */
    public static Observable<List<Room>> updateRecommendRoomsAsync() {
        return service().getRecommendRooms().flatMap(new MSApi.ApiCheckResultFunc<List<Room>>())
                .doOnNext(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        saveRooms(rooms, false);
                        EventBus.getDefault().post(rooms, "REFRESH_RECOMMAND_ROOM");
                    }
                });
    }

    /** Publishes the topic; the server's copy comes back. */
    public static Observable<Topic> addTopic(Topic topic) {
        return service().addTopic(topic).flatMap(new MSApi.ApiCheckResultFunc<Topic>());
    }

    /** Makes the users followers of the room. */
    public static Observable<Object> addRoomFollows(long roomId, List<Long> uids) {
        return service().addRoomFollows(roomId, uids).flatMap(new MSApi.ApiCheckResultFunc<Object>());
    }

    /** One row per room: the list sets its flag (followed or recommended) and clears it on the others; the two
     * lists may arrive together, so one is stored at a time. */
    private static synchronized void saveRooms(List<Room> rooms, boolean followed) {
        RoomDao dao = DBManager.instance().getDaoSession().getRoomDao();
        List<Room> all = dao.loadAll();
        for (Room r : all) {
            if (followed) r.setIsFollowed(false);
            else r.setRecommand(false);
        }
        dao.updateInTx(all);
        for (Room r : rooms) {
            Room old = dao.load(r.getRoomID());
            r.setIsFollowed(followed || old != null && old.getIsFollowed());
            r.setRecommand(!followed || old != null && old.getRecommand());
        }
        dao.insertOrReplaceInTx(rooms);
    }
}

/*
 * Client for the course service's course, live and video endpoints, exposed as static methods that
 * each return an RxJava Observable. Every call takes the same path: service() lazily builds the
 * Retrofit proxy of Service, the public method fills the {path} and {v} segments with PATH and
 * VERSION, and check() flat-maps the ApiResult envelope through MSApi.ApiCheckResultFunc, so
 * subscribers get the payload type. No scheduler is set here, and the only state is the cached
 * proxy.
 */
package ucux.live.api;

import java.util.List;

import ms.frame.network.MSApi;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiResult;
import ucux.lib.config.EnvConfig;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.HomePageData;
import ucux.live.bean.temp.MediaPlayModel;
import ucux.live.bean.temp.PlayerModel;
import ucux.live.bean.temp.PlayerStatisModel;

/** Courses, lives and videos of the course service (course/v3). */
public class LiveApi {
    /**
     * With these, GetTags resolves to PATH followed by /v3/Course/GetTags, relative to the
     * Retrofit base url.
     */
    static final String PATH = EnvConfig.API_PATH_COURSE, VERSION = "v3";
    /**
     * Cached Retrofit proxy; it is null until the first service() call.
     */
    static Service service;

    interface Service {
        @GET("{path}/{v}/Course/GetTags")
        Observable<ApiResult<List<CourseTag>>> getCourseTags(@Path("path") String path, @Path("v") String v);

        @GET("{path}/{v}/Course/GetHomePage")
        Observable<ApiResult<HomePageData>> getHomePageData(@Path("path") String path, @Path("v") String v, @Query("tagID") long tagID);

        @GET("{path}/{v}/Course/GetByTag")
        Observable<ApiResult<List<CourseDisplay>>> getCoursesByTag(@Path("path") String path, @Path("v") String v, @Query("tagID") long tagID);

        @GET("{path}/{v}/Course/GetHot")
        Observable<ApiResult<List<CourseDisplay>>> getHotCourses(@Path("path") String path, @Path("v") String v);

        @GET("{path}/{v}/Course/Search")
        Observable<ApiResult<List<CourseDisplay>>> searchCourses(@Path("path") String path, @Path("v") String v, @Query("keyword") String keyword);

        /**
         * Retrofit adds sid as a query parameter, so sid 123 becomes ?sid=123 on the request.
         */
        @GET("{path}/{v}/Live/GetPushInfo")
        Observable<ApiResult<PlayerModel>> getPushLiveInfo(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        @GET("{path}/{v}/Live/GetPlayInfo")
        Observable<ApiResult<PlayerModel>> getPlayLiveInfo(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        @GET("{path}/{v}/Video/GetPlayInfo")
        Observable<ApiResult<MediaPlayModel>> getVideoPlayInfo(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        @GET("{path}/{v}/Live/GetStatis")
        Observable<ApiResult<PlayerStatisModel>> getLiveStatis(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        @POST("{path}/{v}/Live/ExitPush")
        Observable<ApiResult<Object>> exitPushLive(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        @POST("{path}/{v}/Live/ExitPlay")
        Observable<ApiResult<Object>> exitPlayLive(@Path("path") String path, @Path("v") String v, @Query("sid") String sid);

        /**
         * The playback positions travel as query parameters of the POST, not in a body, e.g.
         * ?sid=7&position=30000&maxPosition=45000.
         */
        @POST("{path}/{v}/Video/ExitPlay")
        Observable<ApiResult<Object>> exitVideoPlay(@Path("path") String path, @Path("v") String v, @Query("sid") String sid,
                                                    @Query("position") long position, @Query("maxPosition") long maxPosition);

        /**
         * Unlike the other endpoints, this one keys by id rather than sid and sends enable as true
         * or false.
         */
        @POST("{path}/{v}/Live/SetChatRoomEnable")
        Observable<ApiResult<Object>> changeChatRoomEnable(@Path("path") String path, @Path("v") String v, @Query("id") String id,
                                                           @Query("enable") boolean enable);
    }

    /**
     * Creates the proxy from ApiClient's shared Retrofit on first use and reuses it on every later
     * call.
     */
    static Service service() {
        if (service == null) service = ApiClient.getInstance().getRetrofit().create(Service.class);
        return service;
    }

    /**
     * Turns Observable<ApiResult<T>> into Observable<T>: each emitted envelope is flat-mapped by
     * ApiCheckResultFunc, which decides what reaches subscribers for that result.
     */
    static <T> Observable<T> check(Observable<ApiResult<T>> call) {
        return call.flatMap(new MSApi.ApiCheckResultFunc<T>());
    }

    public static Observable<List<CourseTag>> getCourseTagsAsync() {
        return check(service().getCourseTags(PATH, VERSION));
    }

    /**
     * tagID selects the course-home tab whose ads, hot courses and recommended courses come back.
     */
    public static Observable<HomePageData> getHomePageDataAsync(long tagID) {
        return check(service().getHomePageData(PATH, VERSION, tagID));
    }

    public static Observable<List<CourseDisplay>> getCourseListByTagAsync(long tagID) {
        return check(service().getCoursesByTag(PATH, VERSION, tagID));
    }

    public static Observable<List<CourseDisplay>> getHotCourseListAsync() {
        return check(service().getHotCourses(PATH, VERSION));
    }

    /**
     * Retrofit leaves a null keyword out of the query string entirely.
     */
    public static Observable<List<CourseDisplay>> getCourseListByKeywordAsync(String keyword) {
        return check(service().searchCourses(PATH, VERSION, keyword));
    }

    public static Observable<PlayerModel> getPushLiveInfo(String sid) {
        return check(service().getPushLiveInfo(PATH, VERSION, sid));
    }

    public static Observable<PlayerModel> getPlayLiveInfo(String sid) {
        return check(service().getPlayLiveInfo(PATH, VERSION, sid));
    }

    public static Observable<MediaPlayModel> getVideoPlayInfo(String sid) {
        return check(service().getVideoPlayInfo(PATH, VERSION, sid));
    }

    public static Observable<PlayerStatisModel> getLiveStatis(String sid) {
        return check(service().getLiveStatis(PATH, VERSION, sid));
    }

    public static Observable<Object> exitPushLive(String sid) {
        return check(service().exitPushLive(PATH, VERSION, sid));
    }

    public static Observable<Object> exitPlayLive(String sid) {
        return check(service().exitPlayLive(PATH, VERSION, sid));
    }

    public static Observable<Object> exitVideoPlay(String sid, long position, long maxPosition) {
        return check(service().exitVideoPlay(PATH, VERSION, sid, position, maxPosition));
    }

    public static Observable<Object> changeChatRoomEnable(String id, boolean enable) {
        return check(service().changeChatRoomEnable(PATH, VERSION, id, enable));
    }
}

// Stand-in routes of the course service (course/v3): categories, course lists and search, live push and play
// (a live is played only while its owner pushes it), live statistics and video positions per user.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

class LiveRoutes {
    /** Hot courses on a course-home tab; the "more" screen lists them all. */
    static final int HOME_HOT = 4;

    static void register() {
        route("Course/GetTags", r -> rows("courseTags"));
        route("Course/GetHomePage", r -> {
            Predicate<JSONObject> tag = o -> o.getLongValue("TagID") == r.l("tagID");
            return obj("HotCourses", where("courses", tag.and(o -> o.getBooleanValue("Hot"))).stream().limit(HOME_HOT).collect(Collectors.toList()),
                    "RecommendCourses", where("courses", tag.and(o -> o.getBooleanValue("Rcmd"))), "ADs", where("courseAds", tag));
        });
        route("Course/GetByTag", r -> where("courses", o -> o.getLongValue("TagID") == r.l("tagID")));
        route("Course/GetHot", r -> where("courses", o -> o.getBooleanValue("Hot")));
        route("Course/Search", r -> where("courses", o -> o.getString("Name").contains(r.s("keyword"))));
        route("Live/GetPushInfo", r -> player(owned(r, "sid").fluentPut("Living", true), "pushUrl"));
        route("Live/GetPlayInfo", r -> {
            JSONObject live = live(r, "sid");
            if (!live.getBooleanValue("Living")) throw new Fail("直播未开始或已结束");
            live.put("personCnt", live.getIntValue("personCnt") + 1);
            live.put("playCnt", live.getIntValue("playCnt") + 1);
            return player(live, "playUrl");
        });
        route("Live/GetStatis", r -> {
            JSONObject live = live(r, "sid");
            return obj("interval", live.get("interval"), "personCnt", live.get("personCnt"), "playCnt", live.get("playCnt"));
        });
        route("Live/ExitPush", r -> none(owned(r, "sid").put("Living", false)));
        route("Live/ExitPlay", r -> {
            JSONObject live = live(r, "sid");
            return none(live.put("personCnt", Math.max(0, live.getIntValue("personCnt") - 1)));
        });
        route("Live/SetChatRoomEnable", r -> none(owned(r, "id").put("chatRoomAllowSpeak", r.b("enable"))));
        route("Video/GetPlayInfo", r -> {
            JSONObject video = new JSONObject(one("videos", "id", r.s("sid")));
            JSONObject at = progress(uid(r), r.l("sid"));
            return video.fluentPut("Position", at.get("Position")).fluentPut("MaxPosition", at.get("MaxPosition"));
        });
        route("Video/ExitPlay", r -> {
            JSONObject at = progress(uid(r), r.l("sid"));
            at.put("Position", r.l("position"));
            return none(at.put("MaxPosition", Math.max(at.getLongValue("MaxPosition"), r.l("maxPosition"))));
        });
    }

    static JSONObject live(Req r, String key) {
        uid(r);
        return one("lives", "id", r.s(key));
    }

    /** A live that only its owner may push or manage. */
    static JSONObject owned(Req r, String key) {
        JSONObject live = one("lives", "id", r.s(key));
        if (live.getLongValue("Owner") != uid(r)) throw new Fail("无权管理此直播");
        return live;
    }

    static JSONObject player(JSONObject live, String urlKey) {
        return obj("id", live.get("id"), "title", live.get("title"), "url", live.get(urlKey),
                "chatRoomID", live.get("chatRoomID"), "chatRoomAllowSpeak", live.get("chatRoomAllowSpeak"));
    }

    /** The user's place in a video, in seconds; a new one starts at 0. */
    static JSONObject progress(long uid, long sid) {
        return where("videoProgress", o -> o.getLongValue("UID") == uid && o.getLongValue("Sid") == sid).stream().findFirst()
                .orElseGet(() -> {
                    JSONObject at = obj("UID", uid, "Sid", sid, "Position", 0, "MaxPosition", 0);
                    rows("videoProgress").add(at);
                    return at;
                });
    }
}

// The back-end stand-in's endpoints behind the other app screens: the user's sub-apps, room followers, circle
// topics, and the user's group roles, value lists, group and member types.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.db;
import static stubserver.StubServer.id;
import static stubserver.StubServer.none;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.one;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.rows;
import static stubserver.StubServer.uid;
import static stubserver.StubServer.where;

class ScreensRoutes {

    static void register() {
        route("SubApp/GetUserSubApps", r -> { long u = uid(r); return where("userSubApps", o -> o.getLongValue("UID") == u); });
        // Fixed apps (type 1) stay.
        route("SubApp/UnselectSubApp", r -> {
            long u = uid(r);
            return none(rows("userSubApps").removeIf(o -> o.getLongValue("UID") == u && o.getLongValue("SubAppID") == r.l("subAppID") && o.getIntValue("Type") != 1));
        });
        route("Room/GetRoomFollows", r -> {
            uid(r);
            return where("roomFollows", o -> o.getLongValue("RoomID") == r.l("roomID") && o.getLongValue("FollowID") > r.l("maxID"));
        });
        route("Room/AddRoomFollows", r -> {
            uid(r);
            long room = r.l("roomID");
            for (long u : r.ids()) {
                if (where("roomFollows", o -> o.getLongValue("RoomID") == room && o.getLongValue("UID") == u).isEmpty()) {
                    rows("roomFollows").add(obj("FollowID", id(), "RoomID", room, "UID", u, "UName", one("users", "UID", u).get("Name")));
                }
            }
            return null;
        });
        route("Topic/AddTopic", r -> {
            JSONObject t = r.json();
            t.putAll(obj("TopicID", id(), "UID", uid(r)));
            rows("topics").add(t);
            return t;
        });
        route("Topic/GetRoomTopics", r -> { uid(r); return where("topics", o -> o.getLongValue("RoomID") == r.l("roomID")); });
        route("Sns/GetGroupPermissions", r -> { long u = uid(r); return where("groupPermissions", o -> o.getLongValue("UID") == u); });
        route("Sns/GetValueList", r -> { uid(r); return page(rows("valueLists"), r); });
        route("Sns/GetGroupType", r -> { uid(r); return db.get("groupTypes"); });
        route("Sns/GetGroupMemberType", r -> { uid(r); return db.get("memberTypes"); });
    }
}

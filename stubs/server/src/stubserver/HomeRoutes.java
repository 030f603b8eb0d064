// The back-end stand-in's endpoints behind the home screen: device, logout, recommend page, circle rooms,
// found sub-apps, each user's own home tabs, the signed-in user and his group sessions.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.stream.Collectors;

import static stubserver.StubServer.db;
import static stubserver.StubServer.none;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.one;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.rows;
import static stubserver.StubServer.tokens;
import static stubserver.StubServer.uid;
import static stubserver.StubServer.where;

class HomeRoutes {

    static void register() {
        route("User/SetUserDevice", r -> none(one("users", "UID", uid(r)).put("Device", r.json())));
        route("Auth/LogoutToken", r -> { uid(r); return none(tokens.remove(r.header("token"))); });
        route("Common/GetRcmdWebPageContent", r -> { uid(r); return db.get("rcmdWebPage"); });
        route("Room/GetMyFollowRooms", r -> {
            long u = uid(r);
            return where("rooms", o -> !where("roomFollows", f -> f.getLongValue("RoomID") == o.getLongValue("RoomID") && f.getLongValue("UID") == u).isEmpty());
        });
        route("Room/GetRecommendRooms", r -> { uid(r); return where("rooms", o -> o.getBooleanValue("Recommend")); });
        route("SubApp/GetFoundSubApps", r -> { uid(r); return rows("subAppCategories"); });
        // A user with tabs of his own gets them; the others get the default tabs.
        route("Tab/GetUserTabs", r -> {
            long u = uid(r);
            return where("userTabs", o -> o.getLongValue("UID") == u).stream().findFirst()
                    .map(o -> obj("Tabs", o.get("Tabs"))).orElse(obj("Tabs", db.get("tabs")));
        });
        route("User/GetCurUserInfo", r -> { JSONObject u = one("users", "UID", uid(r)); return obj("UID", u.get("UID"), "Name", u.get("Name"), "Tel", u.get("Tel")); });
        // Each of the user's groups with its session (an info session, SDType 1), a page of them.
        route("Sns/GetInitGroupSDs", r -> {
            long u = uid(r);
            return page(where("groups", g -> g.getJSONArray("Members").toJavaList(Long.class).contains(u)).stream().map(g -> obj(
                    "SD", obj("SDID", g.get("GID"), "SDType", 1, "BID", g.get("GID"), "Title", g.get("Name")),
                    "Group", obj("GID", g.get("GID"), "Name", g.get("Name")))).collect(Collectors.toList()), r).get("ViewModelList");
        });
    }
}

// The back-end stand-in's endpoints behind the home screen: device, logout, recommend page, circle rooms,
// found sub-apps and each user's own home tabs.
package stubserver;

import static stubserver.StubServer.db;
import static stubserver.StubServer.none;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.one;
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
    }
}

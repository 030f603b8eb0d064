// The stand-in's side of the in-app browser: which sites may get the user's token and id.
package stubserver;

import java.net.URL;

public class BrowserRoutes {
    public static void register() {
        StubServer.route("SubApp/IsTrustUrl", r -> StubServer.db.getJSONArray("trustHosts").contains(new URL(r.s("url")).getHost()));
    }
}

/*
 * Asks the main API whether a URL is trusted and unwraps the server envelope into a plain Boolean.
 */
package ucux.frame.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import ucux.frame.network.ApiCheckResultFunc;
import ucux.frame.network.ApiClient;
import ucux.frame.network.ApiConfig;
import ucux.frame.network.ApiResult;

public class SubAppApi {

    interface Service {
        @GET("public/v3/SubApp/IsTrustUrl")
        Observable<ApiResult<Boolean>> isTrustUrl(@Query("url") String url);
    }

    /** Whether the server trusts the url's site with the user's token and id. */
    public static Observable<Boolean> isTrustUrlAsync(String url) {
        // The Retrofit is fetched on every call, so a changed base URL is picked up.
        // ApiCheckResultFunc turns a non-zero Code into an error through RET_DEF_HANDLER.
        return ApiClient.getInstance().getRetrofit().create(Service.class).isTrustUrl(url)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }
}

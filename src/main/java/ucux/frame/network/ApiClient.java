/*
 * A single client of the main API that rebuilds its Retrofit whenever the cached base URL changes
 * and adds headers to every request. An interceptor sets the cloud header from the area config on
 * each request. It adds the cached token unless the request already carries a token header.
 */
package ucux.frame.network;

import ms.frame.network.MSApiClient;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import ucux.frame.FrameApp;
import ucux.lib.config.BaseConfig;
import ucux.mgr.cache.AppDataCache;

/**
 * Client of the main API. The base URL follows the session's environment; each request carries the
 * headers token (when logged in and not given by the call) and cloud.
 */
public class ApiClient extends MSApiClient {
    private static final ApiClient instance = new ApiClient();
    private Retrofit retrofit;
    private String retrofitUrl;

    public static ApiClient getInstance() {
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return AppDataCache.instance().getBaseUrl();
    }

    @Override
    public synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        // The URL is compared on every call. A session that switches environment gets a new
        // Retrofit and OkHttp client on its next request, while an unchanged URL reuses the
        // existing one. Being synchronized, two threads cannot build two clients for the same URL.
        if (retrofit == null || !baseUrl.equals(retrofitUrl)) {
            retrofit = createRetrofit(createOkHttpClient(), baseUrl);
            retrofitUrl = baseUrl;
        }
        return retrofit;
    }

    @Override
    public OkHttpClient.Builder createOkhttpClientBuilder() {
        return super.createOkhttpClientBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header(BaseConfig.API_HEADER_KEY_CLOUD, FrameApp.instance().getAreaConfig().getAppCloudId());
            String token = AppDataCache.instance().getToken();
            // A token header set by the call itself wins, and with no cached token none is added.
            if (token != null && request.header(BaseConfig.API_HEADER_KEY_TOKEN) == null)
                builder.header(BaseConfig.API_HEADER_KEY_TOKEN, token);
            return chain.proceed(builder.build());
        });
    }
}

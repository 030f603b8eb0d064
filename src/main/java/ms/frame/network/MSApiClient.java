package ms.frame.network;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Base of the Retrofit clients. When the system property ucux.api.host (e.g. http://127.0.0.1:8080) is set,
 * every request goes to that host instead (scheme, host and port replaced).
 */
public abstract class MSApiClient {
    public static final String HOST_PROPERTY = "ucux.api.host";

    public abstract String getBaseUrl();

    public abstract Retrofit getRetrofit();

    public long getTimeOut() {
        return 30;
    }

    public TimeUnit getTimeOutUnit() {
        return TimeUnit.SECONDS;
    }

    public OkHttpClient.Builder createOkhttpClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(getTimeOut(), getTimeOutUnit())
                .readTimeout(getTimeOut(), getTimeOutUnit())
                .addInterceptor(new MSLogInterceptor());
    }

    public Converter.Factory createJsonConverter() {
        return FastJsonConverterFactory.create();
    }

    /** The url with its scheme, host and port replaced by the ucux.api.host setting, when set. */
    public static String hosted(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        HttpUrl from = HttpUrl.parse(url);
        if (host == null || from == null) return url;
        HttpUrl to = HttpUrl.get(host);
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public OkHttpClient createOkHttpClient() {
        return createOkhttpClientBuilder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().url(hosted(chain.request().url().toString())).build())).build();
    }

    public Retrofit createRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(createJsonConverter())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}

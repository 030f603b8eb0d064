/*
 * OkHttp interceptor, added by MSApiClient's builder, returning each response unchanged.
 */
package ms.frame.network;

import java.io.IOException;

import ms.frame.manager.MSLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response code through MSLogger.
 */
public class MSLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MSLogger.i("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Logs the response's request URL, which shows later changes such as MSApiClient's host
        // rewrite; an exception from proceed skips this line.
        MSLogger.i("<-- " + response.code() + " " + response.request().url());
        return response;
    }
}

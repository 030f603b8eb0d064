/*
 * Provides the singleton Retrofit client for the homework API, built on MSApiClient. The OkHttp
 * builder chains two logging interceptors and a network interceptor that appends shared query
 * parameters and a per-user token to each outgoing URL. The Retrofit instance is built on the
 * first getRetrofit call, reused afterwards, and uses FastJson for bodies.
 */
package ucux.frame.network

import java.io.IOException
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import ms.frame.network.MSApiClient
import ms.frame.network.MSLogInterceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.fastjson.FastJsonConverterFactory

import ucux.frame.api.BaseApi
import ucux.lib.config.AppConfig
import ucux.lib.config.BaseConfig
import ucux.mgr.cache.AppDataCache

/**
 * Description:网络调用层
 */
class HomeworkApiClient private constructor() : MSApiClient() {

    private var mRetrofit: Retrofit? = null

    override fun getBaseUrl(): String {
        return "https://api.homework.example:88/"
    }

    override fun getTimeOut(): Long {
        return BaseConfig.API_TIME_OUT.toLong()
    }

    override fun getTimeOutUnit(): TimeUnit {
        return BaseConfig.API_TIME_OUT_UNIT
    }

    override fun getRetrofit(): Retrofit {
        if (mRetrofit == null) {
            // Built once from createOkHttpClient and the base URL, and every later call returns
            // that same instance.
            mRetrofit = createRetrofit(createOkHttpClient(), baseUrl)
        }
        return mRetrofit!!
    }

    override fun createOkhttpClientBuilder(): OkHttpClient.Builder {
        val loggingInterceptor = MSLogInterceptor()
        val loggingDebugInterceptor = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debuggable builds.
        loggingDebugInterceptor.level = if (AppConfig.isDebuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        return OkHttpClient.Builder()
                .connectTimeout(getTimeOut(), timeOutUnit)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(loggingDebugInterceptor)
                .addNetworkInterceptor(NetworkInterceptor())
                .retryOnConnectionFailure(true)
    }

    override fun createJsonConverter(): Converter.Factory {
        return FastJsonConverterFactory.create()
    }

    /**
     * Holder postpones building the client until instance is first read, and JVM class
     * initialisation runs that only once.
     */
    private object Holder {
        val client = HomeworkApiClient()
    }

    companion object {
        val instance: HomeworkApiClient
            get() = Holder.client
    }

    /**
     * 网络拦截器
     */
    class NetworkInterceptor : Interceptor {
        /**
         * Caches tokens by user code so that later requests for the same user skip the blocking
         * lookup.
         */
        private val userToken: MutableMap<String, String> = ConcurrentHashMap()

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

            //设置公共参数
            val publicMap: MutableMap<String, String> = LinkedHashMap()
            publicMap.put("ver", "3000")
            publicMap.put("appname", "android_fdt_parents_phone")
            publicMap.put("sourcechan", "youxin")

            val originalRequest = chain.request()
            val originalHttpUrl = originalRequest.url()

            val requestBuilder = originalRequest.newBuilder()
            val newUrlBuilder = originalHttpUrl.newBuilder()

            try {
                val userCode = AppDataCache.instance().getUserCode().toString()
                // On a cache miss the token is fetched synchronously on the OkHttp thread. Any
                // failure, including a null token, is caught, and the request is sent without
                // tokenid.
                val token = if (userToken.containsKey(userCode)) userToken[userCode]!! else {
                    val token = BaseApi.getDesEncrypt(userCode).toBlocking().first()
                    userToken.put(userCode, token!!)
                    token
                }
                publicMap.put("tokenid", token)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // LinkedHashMap keeps insertion order, so the parameters are appended in the order
            // they were put, after the URL's existing query.
            publicMap.forEach { (k, v) ->
                newUrlBuilder.addQueryParameter(k, v)
            }
            requestBuilder.url(newUrlBuilder.build())
            return chain.proceed(requestBuilder.build())
        }
    }
}

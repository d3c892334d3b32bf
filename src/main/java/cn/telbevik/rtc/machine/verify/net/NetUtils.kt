/*
 * Builds and caches Retrofit clients and service proxies per base URL, and runs asynchronous calls
 * that return a BaseResult. getApi looks up or creates a proxy under a lock on the services map.
 * Its Retrofit instance comes from getRetrofit, which builds an OkHttp client with logging and a
 * 30-second connect timeout only on a URL's first use. verifyService is one such proxy, bound
 * lazily to VerifyConfig.curHost.
 */
package cn.telbevik.rtc.machine.verify.net

import cn.telbevik.rtc.machine.verify.net.model.BaseResult
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetUtils {

    /**
     * The host is read once, on first access, so later changes to VerifyConfig.curHost do not
     * rebind this service.
     */
    val verifyService: VerifyService by lazy {
        getApi<VerifyService>(
            VerifyConfig.curHost,
            VerifyService::class.java
        )
    }

    /**
     * Has no lock of its own; it is only reached through getApi, inside the services lock.
     */
    private val retrofits: MutableMap<String, Retrofit> = LinkedHashMap()

    private fun getRetrofit(baseUrl: String): Retrofit {
        return retrofits[baseUrl] ?: createRetrofit(baseUrl).apply { retrofits[baseUrl] = this }
    }


    private fun createRetrofit(baseUrl: String): Retrofit {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
        builder.addInterceptor(
            LoggingInterceptor.Builder().setLevel(Level.BASIC).log(Platform.INFO)
                .request("Request").response("Response").build()
        )
        return Retrofit.Builder().client(builder.build()).baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val services: MutableMap<String, MutableMap<Class<*>, Any>> = LinkedHashMap()

    // Service instances are cached per base url and service class
    @Suppress("UNCHECKED_CAST")
    fun <T> getApi(url: String, serviceClass: Class<*>): T {
        // The lock keeps two threads from creating duplicate proxies or Retrofit instances for one
        // URL.
        synchronized(services) {
            val serviceMap = services[url] ?: LinkedHashMap<Class<*>, Any>().apply {
                services[url] = this
            }
            try {
                val cached = serviceMap[serviceClass]
                if (cached != null) {
                    return cached as T
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val service = getRetrofit(url).create(serviceClass)
            serviceMap[serviceClass] = service
            // T is unchecked here, so a caller whose T differs from serviceClass gets a
            // ClassCastException where it uses the result.
            return service as T
        }
    }

    fun <T> execute(request: () -> Call<BaseResult<T>>, callback: (BaseResult<T>?) -> Unit) {
        request().enqueue(object : Callback<BaseResult<T>> {
            override fun onResponse(call: Call<BaseResult<T>>, response: Response<BaseResult<T>>) {
                // Retrofit gives a null body for non-2xx responses, so the callback also receives
                // null for HTTP errors, not only for network failures.
                callback(response.body())
            }

            override fun onFailure(call: Call<BaseResult<T>>, t: Throwable) {
                callback(null)
            }
        })
    }
}

/*
 * Adds a Connection: close header to each outgoing request, except requests whose URL contains
 * custom=1&cmd=3016, which proceed unchanged.
 */
package app.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

class ConnectionCloseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.toString().contains("custom=1&cmd=3016")){
            return chain.proceed(request)
        }
        // header() replaces any Connection value already on the request rather than adding a
        // second one.
        val newRequest = request.newBuilder().apply {  header("Connection", "close") }.build()
        return chain.proceed(newRequest)
    }

}

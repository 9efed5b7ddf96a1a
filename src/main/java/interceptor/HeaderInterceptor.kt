package interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * RetrofitClient's header interceptor. The code names no header for it to add, so it passes each
 * request on as it is.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

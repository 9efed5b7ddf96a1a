package service

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The camera's HTTP commands: a GET on the full command URL, answered with XML.
 */
interface ApiService {
    @GET
    fun get(@Url url: String): Call<ResponseBody>

    @GET
    fun request(@Url url: String): Observable<ResponseBody>
}

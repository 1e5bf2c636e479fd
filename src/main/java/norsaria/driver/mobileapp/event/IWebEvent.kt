/*
 * Retrofit service declaring every REST call as a suspend function returning Response<String>, so
 * callers get the raw body text and status and parse the JSON themselves. Relative paths resolve
 * against the base URL of whichever Retrofit instance creates the service.
 */
package norsaria.driver.mobileapp.event

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * REST 서버 요청 인터페이스 (응답은 JSON 문자열로 받는다)
 * __ak = 앱 키, __pr = 프로시저명, __lk = 로그인 키, __et = 암호화 구분
 */
interface IWebEvent {
    /**
     * With a Response return type, a non-2xx status does not throw; only transport failures such
     * as a lost connection do.
     */
    @GET("brand")
    suspend fun getLoadAppBrandInfo(@QueryMap params: Map<String, String>): Response<String>

    @GET("where")
    suspend fun getWebAddress(@QueryMap params: Map<String, String>): Response<String>

    /**
     * All four header values are required non-null Strings; the query map is appended to the URL
     * as name=value pairs.
     */
    @GET("getList.aspx")
    suspend fun getList(
        @Header("__ak") ak: String,
        @Header("__pr") pr: String,
        @Header("__lk") lk: String,
        @Header("__et") et: String,
        @QueryMap params: Map<String, String>
    ): Response<String>

    @GET("getObject.aspx")
    suspend fun getObject(
        @Header("__ak") ak: String,
        @Header("__pr") pr: String,
        @Header("__lk") lk: String,
        @Header("__et") et: String,
        @QueryMap params: Map<String, String>
    ): Response<String>

    @FormUrlEncoded
    @POST("postObject.aspx")
    suspend fun postObject(
        @Header("__ak") ak: String,
        @Header("__pr") pr: String,
        @Header("__lk") lk: String,
        @Header("__et") et: String,
        @FieldMap params: Map<String, String>
    ): Response<String>

    @FormUrlEncoded
    @POST("postList.aspx")
    suspend fun postList(
        @Header("__ak") ak: String,
        @Header("__pr") pr: String,
        @Header("__lk") lk: String,
        @Header("__et") et: String,
        @FieldMap params: Map<String, String>
    ): Response<String>

    @GET("routes")
    suspend fun getPolyLineList(@QueryMap params: Map<String, String>): Response<String>

    @GET("coord2address.json")
    suspend fun getKakaoCoord2AddressObject(@QueryMap params: Map<String, String>): Response<String>

    @GET("address.json")
    suspend fun getKakaoAddressList(@QueryMap params: Map<String, String>): Response<String>

    @GET("keyword.json")
    suspend fun getKakaoKeywordList(@QueryMap params: Map<String, String>): Response<String>

    /**
     * Sends the caller-built RequestBody unchanged with its own content type; unlike the form
     * calls there is no __et header.
     */
    @POST("driver_license.aspx")
    suspend fun savePicture(
        @Header("__ak") ak: String,
        @Header("__pr") pr: String,
        @Header("__lk") lk: String,
        @Body body: RequestBody
    ): Response<String>

    /**
     * Takes its parameters as separate query values plus a raw body, and sends only the __ak and
     * __lk headers.
     */
    @POST("WebMapSearchAPI.aspx")
    suspend fun getMapSearchApi(
        @Header("__ak") ak: String,
        @Header("__lk") lk: String,
        @Query("company_id") companyId: String,
        @Query("shop_id") shopId: String,
        @Query("map_src_type") mapSrcType: String,
        @Query("geocoding_type") geocodingType: String,
        @Query("locate_x") locateX: String,
        @Query("locate_y") locateY: String,
        @Body body: RequestBody
    ): Response<String>

    /**
     * Like orderImageSet below, carries only __ak and __lk besides the body.
     */
    @POST("driver_safety_health.aspx")
    suspend fun safetyImageSet(
        @Header("__ak") ak: String,
        @Header("__lk") lk: String,
        @Body body: RequestBody
    ): Response<String>

    @POST("order_done.aspx")
    suspend fun orderImageSet(
        @Header("__ak") ak: String,
        @Header("__lk") lk: String,
        @Body body: RequestBody
    ): Response<String>
}

/*
 * Declares the delivery locate area endpoints: one GET that lists areas, and three form-encoded
 * POSTs to the same postObject path that copy, add and delete. The three POSTs differ only in
 * their default __pr header value and their form fields. Only __lk has no default among the
 * headers, so every call must pass it. Each method returns a nullable ResultApi, and Retrofit
 * wraps a suspend return in Call, giving the Call<ResultApi<...>> shape that
 * ResponseAdapterFactory matches.
 */
package norsaria.driver.mobileapp.retrofit

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

import norsaria.driver.mobileapp.ProjectDefine
import norsaria.driver.mobileapp.model.ProcedureResult
import norsaria.driver.mobileapp.ui.area.model.Area

/**
 * Kotlin fills in default arguments at the call site, so Retrofit always receives and sends every
 * header and field; an omitted flag still goes out as arv_area_info_flag=0.
 */
interface RetrofitService {

    @Suppress("RedundantSuspendModifier")
    @GET("w_da/getList.aspx")
    suspend fun getDeliveryLocateAreaList(
        @Header("__ak") __ak: String = ProjectDefine.APP_KEY,
        @Header("__pr") __pr: String = "DriverDeliveryLocateArea_List",
        @Header("__lk") __lk: String,
        @Header("__et") __et: String = "0",
    ): ResultApi<Area.AreaList>?

    @Suppress("RedundantSuspendModifier")
    @FormUrlEncoded
    @POST("w_da/postObject.aspx")
    suspend fun setDeliveryLocateAreaCopy(
        @Header("__ak") __ak: String = ProjectDefine.APP_KEY,
        @Header("__pr") __pr: String = "DriverDeliveryLocateArea_CopyFromOther",
        @Header("__lk") __lk: String,
        @Header("__et") __et: String = "0",
        @Field("src_object_type") srcObjectType: Int = 0,
        @Field("src_object_id") srcObjectId: Int,
    ): ResultApi<ProcedureResult>?

    @Suppress("RedundantSuspendModifier")
    @FormUrlEncoded
    @POST("w_da/postObject.aspx")
    suspend fun setDeliveryLocateAreaObjAdd(
        @Header("__ak") __ak: String = ProjectDefine.APP_KEY,
        @Header("__pr") __pr: String = "DriverDeliveryLocateArea_ObjAdd",
        @Header("__lk") __lk: String,
        @Header("__et") __et: String = "0",
        @Field("nid") nid: Long,
        @Field("arv_area_name") areaName: String,
        @Field("arv_area_polygon_string") polyGonString: String,
        @Field("arv_area_info_flag") flag: Int = 0,
    ): ResultApi<ProcedureResult>?

    @Suppress("RedundantSuspendModifier")
    @FormUrlEncoded
    @POST("w_da/postObject.aspx")
    suspend fun setDeliveryLocateAreaObjDel(
        @Header("__ak") __ak: String = ProjectDefine.APP_KEY,
        @Header("__pr") __pr: String = "DriverDeliveryLocateArea_ObjDel",
        @Header("__lk") __lk: String,
        @Header("__et") __et: String = "0",
        @Field("nid") nid: Long,
    ): ResultApi<ProcedureResult>?
}

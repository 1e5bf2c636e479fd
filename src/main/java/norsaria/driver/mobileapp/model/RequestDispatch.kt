/*
 * Sends one REST request chosen by the protocol's page name and passes the outcome back to the
 * server model. The page name picks a Retrofit method on one of three kinds of server held by the
 * app core: the web-address server, the default server, or a server built for a given base URL.
 * Each request gets the parsed URL parameters, positional string arguments and, for uploads, the
 * raw bytes sent as an octet-stream body. A successful response with a body goes to the server's
 * handleResponse; failed responses, empty bodies and thrown exceptions end in a WEB_RECV_FAIL
 * notification. The map search page handles its own response and returns early.
 */
package norsaria.driver.mobileapp.model

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest

/**
 * rawParams is parsed into the query map for every page, and args is read by index. The list and
 * object pages need at least four args and map search needs exactly eight. bytes is read only by
 * the upload pages.
 */
internal class RequestDispatch(
    private val protocolData: ProtocolHttpRest.HttpProtocolData,
    private val server: ModelRestServer,
    private val rawParams: Array<String>?,
    private val args: Array<String>,
    private val bytes: ByteArray?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is never used. Each Retrofit call is awaited in turn, so this returns
     * only after the response is handled or a failure is reported.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        Log.e("driverapp",protocolData.proc_name)
        // Parsing runs before the try block, so an exception here is not caught below and reaches
        // the caller.
        val params = server.parseUrlParams(rawParams)
        try {
            // This stays null when no branch matches the page name. In that case nothing is
            // handled or notified.
            var call: Response<*>? = null
            if (protocolData.page_name == "brand") {
                call = server.appCore!!.webAddressRetroServer.getLoadAppBrandInfo(params)
            } else if (protocolData.page_name == "where") {
                call = server.appCore!!.webAddressRetroServer.getWebAddress(params)
            } else if (protocolData.page_name == "getList.aspx") {
                call =
                    server.appCore!!.retroServer.getList(args[0], args[1], args[2], args[3], params)
            } else if (protocolData.page_name == "getObject.aspx") {
                call = server.appCore!!.retroServer.getObject(args[0], args[1], args[2], args[3], params)
            } else if (protocolData.page_name == "postObject.aspx") {
                call = server.appCore!!.retroServer.postObject(args[0], args[1], args[2], args[3], params)
            }
            else if (protocolData.page_name == "postList.aspx") {
                call = server.appCore!!.retroServer.postList(args[0], args[1], args[2], args[3], params)
            }
            else if (protocolData.page_name == "routes") {
                // These branches build a Retrofit server for a fixed external base URL on each
                // call instead of using the configured server address.
                call = server.appCore!!.getRetroServer("https://api2.sktelecom.com/tmap").getPolyLineList(params)
            }
            else if (protocolData.page_name == "coord2address.json") {
                call = server.appCore!!.getRetroServer("https://dapi.kakao.com/v2/local/geo").getKakaoCoord2AddressObject(params)
            }
            else if (protocolData.page_name == "address.json") {
                call = server.appCore!!.getRetroServer("https://dapi.kakao.com/v2/local/search").getKakaoAddressList(params)
            }
            else if (protocolData.page_name == "keyword.json") {
                call = server.appCore!!.getRetroServer("https://dapi.kakao.com/v2/local/geo").getKakaoKeywordList(params)
            }
            else if (protocolData.page_name == "driver_license.aspx") {
                // bytes must be non-null here. A null throws, and the catch block reports it as a
                // receive failure.
                val rbuf: RequestBody = bytes!!
                    .toRequestBody(("application/octet-stream").toMediaTypeOrNull())
                call =
                    server.appCore!!.getRetroServer(server.appCore!!.appDoc.mAppWebAddress.b_rest + "/upload/driver/").
                        savePicture(args[0], args[1], args[2], rbuf)
            }
            else if (protocolData.page_name == "WebMapSearchAPI.aspx") {
                // With any arg count other than eight, the request is skipped and nothing is
                // reported before the return below.
                if(args.size == 8 && server.appCore!!.appDoc != null && server.appCore!!.appDoc.mAppWebAddress != null) {
                    val rbuf: RequestBody = bytes!!
                        .toRequestBody(("application/octet-stream").toMediaTypeOrNull())
                    val mapResponse =
                        server.appCore!!.getRetroServer(server.appCore!!.appDoc.mAppWebAddress.b_rest + "/map/").
                            getMapSearchApi(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7], rbuf)
                    if (mapResponse.isSuccessful && mapResponse.body() != null) {
                        server.handleResponse(server.m_protocol, mapResponse)
                    } else {
                        Log.e("driverapp", "Error Occurred: " + mapResponse.message())
                        server.notify(mapResponse.message(), IAppNotify.APP_NOTIFY.WEB_RECV_FAIL)
                    }
                }
                // map search results are handled above; skip the shared response handling
                return
            }
            else if (protocolData.page_name == "driver_safety_health.aspx") {
                // A null bytes array or a null app core leaves call null, so the upload is skipped
                // without a notification. The base address comes from a stored setting with a
                // default. args needs at least three entries, but args[1] is not sent.
                call = bytes?.run {
                    val requestFile = this.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                    server.appCore?.getRetroServer(server.appCore!!.getAddressSetting("norsaria_file_address", "https://files.company.example") + "/upload/driver_safety_health")?.safetyImageSet(args[0] ?: "", args[2] ?: "", requestFile)
                }
            }
            else if (protocolData.page_name == "order_done.aspx") {
                // This follows the same pattern as the safety upload but posts to the order-done
                // upload path.
                call = bytes?.run {
                    val requestFile = this.toRequestBody("application/octet-stream".toMediaTypeOrNull())
                    server.appCore?.getRetroServer(server.appCore!!.getAddressSetting("norsaria_file_address", "https://files.company.example") + "/upload/order_done")?.orderImageSet(args[0] ?: "", args[2] ?: "", requestFile)
                }
            }
            val response = call
            if (response != null) {
                if (response.isSuccessful) {
                    // A 2xx response can still have a null body, for example a 204. That case is
                    // treated as a failure.
                    if (response.body() != null) {
                        server.handleResponse(server.m_protocol, response)
                    }
                    else {
                        Log.e(
                            "driverapp",
                            "Error Occurred11: " + response.message() + "protocol: " + server.m_protocol?.name + params
                        )
                        // When the error body's string form contains "connection", the app core's
                        // Retrofit servers are cleared before the failure is reported.
                        if(response.errorBody() != null && response.errorBody().toString().contains("connection"))
                        {
                            server.appCore!!.clearRetroServer()
                        }
                        server.notify(response.message(), IAppNotify.APP_NOTIFY.WEB_RECV_FAIL)
                    }
                } else {
                    Log.e(
                        "driverapp",
                        "Error Occurred11: " + response.message() + "protocol: " + server.m_protocol?.name + params
                    )

                    if(response.errorBody() != null && response.errorBody().toString().contains("connection"))
                    {
                        server.appCore!!.clearRetroServer()
                    }
                    server.notify(response.message(),IAppNotify.APP_NOTIFY.WEB_RECV_FAIL)
                }
            }
        } catch (e: Exception)
        {
            // Exceptions from every branch end here, including network errors and the non-null
            // assertions above. m_protocol must be non-null, or this logging line throws out of
            // the method.
            Log.e("driverapp","Error Occurred22: " + e.message+ "protocol: " + server.m_protocol!!.name)
            server.notify(e.message, IAppNotify.APP_NOTIFY.WEB_RECV_FAIL)
        }
    }
}

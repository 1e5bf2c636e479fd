/*
 * Wraps the map server's HTTP endpoints for reverse geocoding, POI and autocomplete search, route
 * finding, traffic and label lookups, and turns their XML or JSON replies into the library's model
 * objects. Most queries come in two forms: a blocking one that returns the result, and one that
 * runs the same request on a new Thread and hands the result, or null on failure, to a listener
 * called from that thread. setBaseUrl must run first, because every request URL starts with the
 * static dataUrl. The query methods also give back null at once, on the caller's thread, until
 * MapUtils.isAuthenticationSucceed is true. Requests go through requestJson, requestDocument and
 * requestPostDocument; the last two report status codes to the optional static
 * responseCodeListener. The opt* helpers read JSON without throwing, and writeMap and writeValue
 * serialise nested maps into JSON request bodies.
 */
package com.skt.Tmap;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.skt.Tmap.address_info.AdminDongCoord;
import com.skt.Tmap.address_info.LegalDongCoord;
import com.skt.Tmap.address_info.RoadCoord;
import com.skt.Tmap.address_info.TMapAddressInfo;
import com.skt.Tmap.poi_item.EvCharger;
import com.skt.Tmap.poi_item.GroupSub;
import com.skt.Tmap.poi_item.NewAddress;
import com.skt.Tmap.poi_item.TMapPOIItem;
import com.skt.Tmap.util.HttpConnect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * TMapData 클래스는 TMap 서버 데이터를 이용하여 사용자에게 DATA를 제공하는 클래스이다.
 */

public class TMapData {
    /**
     * TAG
     */
    private static final String TAG = "SKT TMapData";

    /**
     * 응답 코드 정보를 전달받는 리스너
     */
    public static OnResponseCodeInfoCallback responseCodeListener;

    /**
     * baseURL
     */
    private static String baseUrl;
    /**
     * dataURL
     */
    private static String dataUrl;
    /**
     * invokeStatistics 결과
     */
    private static boolean blcheck;
    /**
     * 경도 최소 값
     */
    private double X_MIN = 124;
    /**
     * 경도 최대 값
     */
    private double X_MAX = 133;
    /**
     * 위도 최소 값
     */
    private double Y_MIN = 32;
    /**
     * 위도 최대 값
     */
    private double Y_MAX = 39;

    /**
     * 자동완성 결과 캐시 (최대 10개)
     */
    private static Map<String, TMapAutoComplete> autoName = new LinkedHashMap<String, TMapAutoComplete>();

    /**
     * Internal hook for the outcome of checkApiKey. It receives the literal "OK" after HTTP 200;
     * otherwise it gets the server's error message, a fixed fallback text, or an exception message
     * that may be null. It runs on the worker thread that checkApiKey starts. It is not called at
     * all when neither MapUtils mode flag is set, or when MapUtils.checkAppKey already reports the
     * key as handled, so callers must not block waiting for it.
     */
    protected interface CheckKeyResultListenerCallback {
        void onCheckKeyResult(String result);
    };

    /**
     * 생성자
     */
    public TMapData() {
    };

    /**
     * 생성자
     * @param context
     */
    public TMapData(Context context) {
        // Only this constructor passes the context to MapUtils.setInitMap; the no-argument
        // constructor above does no setup at all.
        MapUtils.setInitMap(context);
    };

    /**
     * 서버 기본 URL 을 설정한다.
     */
    public static void setBaseUrl(String url) {
        // baseUrl is stored exactly as given, and dataUrl becomes baseUrl plus "/tmap/". Every
        // endpoint path in this class, such as "geo/reversegeocoding?...", is appended straight
        // after that, so a base ending in a slash produces a double slash. Both fields are static,
        // so the last call wins for every instance and every thread.
        baseUrl = url;
        // Until this line runs, dataUrl is null. StringBuilder.append and string concatenation
        // then write the text "null" at the start of each request URL, which is why setBaseUrl has
        // to come before any query.
        dataUrl = baseUrl + "/tmap/";
    };

    /**
     * 응답 코드 정보를 전달받는 리스너
     */
    public interface OnResponseCodeInfoCallback {
        /**
         * requestDocument and requestPostDocument call this with the caller's function name, the
         * HTTP status and the request URL, before the body is parsed. For POST requests the URL is
         * the path plus "/" plus the body, so the body is visible to the listener. requestJson
         * never calls it, so JSON-based queries produce no reports.
         */
        void responseCodeInfo(String functionName, int responseCode, String url);
    }

    /**
     * 응답 코드 리스너를 설정한다.
     */
    public void setResponseCodeInfoCallBack(OnResponseCodeInfoCallback listener) {
        // The listener lives in a static field. Setting it on any TMapData instance therefore
        // replaces it for all instances and for the static findReverseLabel, and passing null
        // switches the reports off.
        responseCodeListener = listener;
    };

    /**
     * AppKey 인증을 서버에 요청하고 결과를 listener 로 전달한다.
     */
    protected static void checkApiKey(final CheckKeyResultListenerCallback listener) {
        // checkApiKey returns at once. Building the URL, the early exits and the GET all happen on
        // this new thread, and the result reaches the caller only through the listener.
        Thread t = new Thread() {
            public void run() {
                StringBuilder parameter = new StringBuilder();

                // The URL is built only when one of the two MapUtils mode flags is set; both
                // branches build the same URL with the key as the appKey query parameter. When
                // neither flag is set, the thread ends here and the listener is never called.
                if(MapUtils.mIsMapOp) {
                    parameter.append(dataUrl);
                    parameter.append("auth/android?format=json&appKey=");
                    parameter.append(MapUtils.mApiKey);
                } else if(MapUtils.mIsMapPickat) {
                    parameter.append(dataUrl);
                    parameter.append("auth/android?format=json&appKey=");
                    parameter.append(MapUtils.mApiKey);
                } else {
                    return;
                }

                // If MapUtils.checkAppKey already returns true, no request is sent and the
                // listener is never called. This check comes after the URL is built, so the mode
                // flags are tested first.
                if (MapUtils.checkAppKey()) {
                    return;
                }

                HttpURLConnection g_httpURLConnection = null;
                try {
                    URL url = new URL(parameter.toString());
                    // FirebasePerfUrlConnection.instrument wraps the connection so Firebase
                    // Performance Monitoring can record the request; the wrapper is then cast to
                    // HttpURLConnection to set the method and read the status.
                    g_httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    g_httpURLConnection.setRequestMethod("GET");
                    // getResponseCode sends the GET and waits for the status. Only 200 counts as
                    // success; for any other status the body is read from the error stream to look
                    // for a message.
                    int conn_stat = g_httpURLConnection.getResponseCode();
                    if (conn_stat != HttpURLConnection.HTTP_OK) {
                        InputStream in = g_httpURLConnection.getErrorStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuffer sb = new StringBuffer();
                        String line = null;

                        // The error body is read line by line into one string, without line
                        // breaks, before it is parsed as JSON.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }

                        reader.close();

                        String errorMessage = null;

                        try {
                            Log.e("TMapData", "connection = " + sb.toString());
                            // The error body is expected to look like {"error":{"message":...}}.
                            // Any other shape, including a non-JSON body, throws here; the
                            // exception is only logged and errorMessage stays null.
                            JSONObject json = new JSONObject(sb.toString());
                            errorMessage = json.getJSONObject("error").getString("message");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A null or empty message is replaced with a fixed Korean notice saying
                        // key authentication failed, so on a non-200 status the listener always
                        // gets a non-empty string.
                        if (errorMessage == null || "".equals(errorMessage)) {
                            errorMessage = "ApiKey 인증에 실패 했습니다.";
                        }

                        listener.onCheckKeyResult(errorMessage);
                    } else {
                        // On 200 the key is recorded through MapUtils.setAppKey before the
                        // listener hears "OK", so that step has already run by the time the
                        // listener is called.
                        MapUtils.setAppKey();
                        listener.onCheckKeyResult("OK");
                    }
                }  catch (Exception ex) {
                    // A malformed URL, a network failure or a problem reading the error body all
                    // end here. The listener receives the exception's message, which can be null
                    // for some exception types.
                    listener.onCheckKeyResult(ex.getMessage());
                    ex.printStackTrace();
                } finally {
                    // The connection is released whether the check succeeded, was rejected or
                    // threw.
                    if (g_httpURLConnection != null) {
                        g_httpURLConnection.disconnect();
                    }
                }
            }
        };

        t.start();
    }

    /**
     * Returns whether is a valid coordinate value.
     *
     * @param latitude
     * @param longitude
     * @return true if is a valid value. otherwise false.
     *
     */
    private boolean isValidCoordinate(double latitude, double longitude) {
        // All four bounds are exclusive. With the defaults, latitude must lie strictly between 32
        // and 39 and longitude strictly between 124 and 133. For example, (37.5, 127.0) passes,
        // while a latitude of exactly 32.0 or a longitude of exactly 133.0 is rejected. Points
        // outside this box are never sent to the server.
        return latitude > Y_MIN && latitude < Y_MAX && longitude > X_MIN && longitude < X_MAX;
    }

    /**
     * interface for convertGpsToAddress
     * <p>
     * convertGpsToAddress 후 호출 되는 리스너 함수이다.
     */
    public interface ConvertGPSToAddressListenerCallback {
        /**
         * convertGpsToAddress 서버 응답 후 스레드로 생성된 callback
         *
         * @param strAddress GPS를 이용하여 주소로 변환된 결과 String
         */
        public void onConvertToGPSToAddress(String strAddress);
    };

    /**
     * 위도/경도를 이용하여 주소로 변경해주는  메소드
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onConvertToGPSToAddress(String)로 전달 된다.
     *
     * @param latitude
     * @param longitude
     * @param listenerCallback
     *
     */
    public void convertGpsToAddress(final double latitude, final double longitude,
            final ConvertGPSToAddressListenerCallback listenerCallback) {
        // Without an accepted key, the listener is called right away on the caller's own thread
        // with null. Every later outcome of this method reaches the listener from the worker
        // thread instead, so listener code must not assume either thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "convertGpsToAddress AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onConvertToGPSToAddress(null);
            return;
        }

        // Coordinates outside the box checked by isValidCoordinate also give null synchronously on
        // the caller's thread, and no request is sent.
        if (!isValidCoordinate(latitude, longitude)) {
            Log.e("SKT", "convertGpsToAddress 의 요청 좌표가 허용범위를 벗어났습니다.");
            listenerCallback.onConvertToGPSToAddress(null);
            return;
        }

        // The request and the XML parsing run on this new thread, so the listener is called from
        // it and not from the thread that called convertGpsToAddress.
        Thread t = new Thread() {
            public void run() {
                Document doc = null;
                Element eElement = null;
                String result = null;
                try {
                    // Double.toString gives plain decimal text such as 37.5665 for values inside
                    // the allowed box. URLEncoder leaves digits, '.' and '-' unchanged, so
                    // encoding does not alter these values.
                    String strLat = URLEncoder.encode(Double.toString(latitude), "UTF-8");
                    String strLon = URLEncoder.encode(Double.toString(longitude), "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    // addressType=A02 and format=xml are fixed here. reverseGeocoding, by
                    // contrast, asks for JSON with an address type chosen by the caller. Only the
                    // fullAddress text of the XML reply is used.
                    query.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml");
                    query.append("&lat=");
                    query.append(strLat);
                    query.append("&lon=");
                    query.append(strLon);
                    // The function name is passed so that responseCodeListener can tell which API
                    // produced the status it reports.
                    doc = requestDocument(query.toString(), "convertGpsToAddress");
                    if (doc != null) {
                        // If several addressInfo elements come back, each pass of the loop
                        // overwrites result, so the last one's fullAddress wins. With no such
                        // element, result stays null and null is delivered even though the request
                        // itself succeeded.
                        NodeList n = doc.getElementsByTagName("addressInfo");
                        for (int i = 0; i < n.getLength(); i++) {
                            eElement = (Element) n.item(i);
                            result = HttpConnect.getContentFromNode(eElement, "fullAddress");
                        }
                        // The listener is called once, after the loop, so it receives a single
                        // address string and never a partial one.
                        listenerCallback.onConvertToGPSToAddress(result);
                    } else {
                        Log.e(TAG,
                                "convertGpsToAddress DOC Data is null*****check the parameters");
                        listenerCallback.onConvertToGPSToAddress(null);
                    }

                } catch (Exception e) {
                    // Encoding, network and DOM errors are logged and swallowed, and the listener
                    // is still notified with null, so callers waiting on the callback are not left
                    // hanging by a failed request.
                    e.printStackTrace();
                    listenerCallback.onConvertToGPSToAddress(null);
                }
            };
        };
        t.start();
    }

    /**
     * 위도/경도를 이용하여 주소로 변경해주는  메소드
     * <p>
     *
     * @param latitude
     * @param longitude
     * @return 변환된 주소 String
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public String convertGpsToAddress(double latitude, double longitude)
            throws MalformedURLException, IOException, ParserConfigurationException,
            FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded overload above, with the same key check, coordinate box
        // and URL. The whole request runs on the calling thread and blocks until the server
        // answers.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "convertGpsToAddress AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        if (!isValidCoordinate(latitude, longitude)) {
            Log.e("SKT", "convertGpsToAddress 의 요청 좌표가 허용범위를 벗어났습니다.");
            return null;
        }

        Document doc = null;
        Element eElement = null;
        String result = null;
        // URLEncoder.encode can only raise UnsupportedEncodingException here. That is an
        // IOException, so this overload lets it propagate rather than turning it into null.
        String strLat = URLEncoder.encode(Double.toString(latitude), "UTF-8");
        String strLon = URLEncoder.encode(Double.toString(longitude), "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&addressType=A02&format=xml");
        query.append("&lat=");
        query.append(strLat);
        query.append("&lon=");
        query.append(strLon);
        // requestDocument swallows IOException and gives null when nothing could be parsed, so
        // null is the only failure signal that reaches this point.
        doc = requestDocument(query.toString(), "convertGpsToAddress");
        if (doc != null) {
            NodeList n = doc.getElementsByTagName("addressInfo");
            for (int i = 0; i < n.getLength(); i++) {
                eElement = (Element) n.item(i);
                result = HttpConnect.getContentFromNode(eElement, "fullAddress");
            }
            // As in the threaded form, this returns the fullAddress of the last addressInfo
            // element, or null when there is none.
            return result;
        } else {
            Log.e(TAG,
                    "convertGpsToAddress DOC Data is null*****check the parameters");
            return null;
        }

    }

    /**
     * interface for reverseGeocoding
     * <p>
     * reverseGeocoding 후 호출 되는 리스너 함수이다.
     */
    public static interface reverseGeocodingListenerCallback {

        /**
         * reverseGeocoding 서버 응답 후 스레드로 생성된 callback
         *
         * @param addressInfo
         *            주소 정보
         */
        public void onReverseGeocoding(TMapAddressInfo addressInfo);

    }

    /**
     * 주소와 좌표에 따른 주소 정보를 알고 싶을 시 이용
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onReverseGeocoding(TMapAddressInfo)로 전달 된다.
     *
     * @param latitude
     * @param longitude
     * @param strAddressType
     *            주소타입
     * @param listenerCallback
     *
     */
    public void reverseGeocoding(final double latitude, final double longitude, final String strAddressType,
            final reverseGeocodingListenerCallback listenerCallback) {

        // Uses the same key check and coordinate box as convertGpsToAddress. Either failure calls
        // the listener immediately, on the caller's thread, with null.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "reverseGeocoding AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onReverseGeocoding(null);
            return;
        }

        if (!isValidCoordinate(latitude, longitude)) {
            Log.e("SKT", "reverseGeocoding 의 요청 좌표가 허용범위를 벗어났습니다.");
            listenerCallback.onReverseGeocoding(null);
            return;
        }

        // The request and the JSON mapping run on this new thread, and the listener is called from
        // it.
        Thread t = new Thread() {
            public void run() {
                JSONObject json = null;
                TMapAddressInfo addressInfo = null;

                try {
                    String strLat = URLEncoder.encode(Double.toString(latitude), "UTF-8");
                    String strLon = URLEncoder.encode(Double.toString(longitude), "UTF-8");

                    // strAddressType is URL-encoded before use. A null type makes
                    // URLEncoder.encode throw NullPointerException, which the catch below turns
                    // into a null result.
                    String strAddressType2 = URLEncoder.encode(strAddressType, "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    // Unlike convertGpsToAddress, this asks for JSON and leaves the address type
                    // to the caller, so parseAddressInfo can map the whole addressInfo object
                    // rather than one field.
                    query.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=json");
                    query.append("&lat=");
                    query.append(strLat);
                    query.append("&lon=");
                    query.append(strLon);
                    query.append("&addressType=");
                    query.append(strAddressType2);
                    // coordYn=Y and keyInfo=Y are fixed flags. parseAddressInfo handles replies
                    // that lack the coordinate blocks by leaving adminDongCoord, legalDongCoord
                    // and roadCoord null.
                    query.append("&coordYn=Y");
                    query.append("&keyInfo=Y");
                    // requestJson reads the whole body into one string and gives null on any
                    // failure, including a non-JSON body. Null here therefore covers both network
                    // and format errors.
                    json = requestJson(query.toString());
                    query.delete(0, query.length());
                    if (json != null) {
                        // parseAddressInfo never returns null. Fields missing from the reply are
                        // left null, and a reply without an addressInfo object yields a
                        // TMapAddressInfo whose fields are all null.
                        addressInfo = parseAddressInfo(json);
                        listenerCallback.onReverseGeocoding(addressInfo);
                    } else {
                        Log.e(TAG, "reverseGeocoding JSON Data is null*****check the parameters");
                        listenerCallback.onReverseGeocoding(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception is logged and turned into a null result, so the listener is
                    // still notified when something fails.
                    listenerCallback.onReverseGeocoding(null);
                }
            };
        };

        t.start();
    }

    /**
     * 주소와 좌표에 따른 주소 정보를 알고 싶을 시 이용
     *
     * @param latitude
     * @param longitude
     * @param strAddressType
     *            주소타입
     * @return TMapAddressInfo
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public TMapAddressInfo reverseGeocoding(double latitude, double longitude, String strAddressType) throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded reverseGeocoding, with the same guards and URL. It returns
        // null for a rejected key, coordinates outside the box, or a failed request.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "reverseGeocoding AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        if (!isValidCoordinate(latitude, longitude)) {
            Log.e("SKT", "reverseGeocoding 의 요청 좌표가 허용범위를 벗어났습니다.");
            return null;
        }

        JSONObject json = null;
        String strLat = URLEncoder.encode(Double.toString(latitude), "UTF-8");
        String strLon = URLEncoder.encode(Double.toString(longitude), "UTF-8");

        // A null strAddressType makes URLEncoder.encode throw NullPointerException here. That
        // exception reaches the caller, because this overload has no catch.
        String strAddressType2 = URLEncoder.encode(strAddressType, "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("geo/reversegeocoding?version=1&coordType=WGS84GEO&format=json");
        query.append("&lat=");
        query.append(strLat);
        query.append("&lon=");
        query.append(strLon);
        query.append("&addressType=");
        query.append(strAddressType2);
        query.append("&coordYn=Y");
        query.append("&keyInfo=Y");

        // requestJson reports every network or JSON problem as null, so after the guards null is
        // the only failure value this method returns.
        json = requestJson(query.toString());

        query.delete(0, query.length());

        if (json != null) {
            // parseAddressInfo never returns null, so a reply without addressInfo comes back as an
            // object whose fields are all null.
            return parseAddressInfo(json);
        } else {
            Log.e(TAG, "reverseGeocoding JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * interface for findTimeMachineCarPath
     * <p>
     * findTimeMachineCarPath 후 호출 되는 리스너 함수이다.
     */
    public static interface FindTimeMachineCarPathListenerCallback {

        /**
         * findTimeMachineCarPath 서버 응답 후 스레드로 생성된 callback
         *
         * @param doc
         *            Document( 값이 없으면 null )
         */
        public void onFindTimeMachineCarPath(Document doc);

    }

    /**
     * 길찾기 미래예측 함수<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindTimeMachineCarPath(Document)로 전달 된다.
     *
     * @param conditions
     *            길 찾기 조건 ( 출발지, 도착지에 대한 이름, 위도, 경도값을 맵에 담아 넘겨 줌)<br>
     *            (HashMap key 값 :) <br>
     *            rStName (출발지 명) <br>
     *            rStlat (출발지 위도) <br>
     *            rStlon (출발지 경도) <br>
     *            rGoName (도착지 명) <br>
     *            rGolat (도착지 위도) <br>
     *            rGolon (도착지 경도) <br>
     *            type 을 포함하는 key (예측타입) <br>
     *
     * @param g_date
     *            예측시점 (Date형식)
     * @param g_wayPoint
     *            경유지 값
     * @param listenerCallback
     *            callback function
     *
     */
    public void findTimeMachineCarPath(final HashMap<String, String> conditions, final Date g_date,
                                       final ArrayList<TMapPoint> g_wayPoint, final FindTimeMachineCarPathListenerCallback listenerCallback) {
        // Fails fast on the caller's thread when the key has not been accepted. Everything else,
        // including reading conditions, happens on the worker thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTimeMachineCarPath AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindTimeMachineCarPath(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {

                // The route prediction is sent as a POST whose JSON body is built below.
                // format=xml in the URL means the reply is parsed as an XML Document and handed to
                // the listener without further parsing.
                StringBuilder query = new StringBuilder();
                query.append(dataUrl);
                query.append("routes/prediction?version=1");
                query.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                query.append("&callback=application/xml");

                String rGoName = null;
                String rGolat = null;
                String rGolon = null;
                String rStName = null;
                String rStlat = null;
                String rStlon = null;
                String predictionType = null;

                // Keys are matched with contains, not equality, and tested in this order. So a key
                // such as "rStlat1" still fills rStlat, a key containing several of the names is
                // taken by the first test that matches, and any other key containing "type"
                // becomes predictionType. When two keys fill the same slot, the one the HashMap
                // returns later wins, and that order is not defined.
                Iterator<Map.Entry<String, String>> it = conditions.entrySet().iterator();
                Map.Entry<String, String> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    if (entry.getKey().contains("rStName")) {
                        rStName = entry.getValue();
                    } else if (entry.getKey().contains("rStlat")) {
                        rStlat = entry.getValue();
                    } else if (entry.getKey().contains("rStlon")) {
                        rStlon = entry.getValue();
                    } else if (entry.getKey().contains("rGoName")) {
                        rGoName = entry.getValue();
                    } else if (entry.getKey().contains("rGolat")) {
                        rGolat = entry.getValue();
                    } else if (entry.getKey().contains("rGolon")) {
                        rGolon = entry.getValue();
                    } else if (entry.getKey().contains("type")) {
                        predictionType = entry.getValue();
                    }

                }

                try {
                    // mapRoutesInfo is a HashMap, so the order of fields inside routesInfo is not
                    // fixed. departure and destination are LinkedHashMaps and keep the name, lat,
                    // lon order. Any value not found in conditions is written as JSON null by
                    // writeValue.
                    HashMap<String, Object> mapRoutesInfo = new HashMap<String, Object>();

                    Map<String, Object> departure = new LinkedHashMap<String, Object>();
                    departure.put("name", rStName);
                    departure.put("lat", rStlat);
                    departure.put("lon", rStlon);

                    Map<String, Object> destination = new LinkedHashMap<String, Object>();

                    destination.put("name", rGoName);
                    destination.put("lat", rGolat);
                    destination.put("lon", rGolon);

                    mapRoutesInfo.put("departure", departure);
                    mapRoutesInfo.put("destination", destination);
                    mapRoutesInfo.put("predictionType", predictionType);

                    // predictionTime is formatted as yyyy-MM-dd'T'HH:mm:ss followed by the
                    // device's time-zone offset without a colon, for example +0900. Locale.US
                    // keeps the digits ASCII. A null g_date throws here and ends in the catch
                    // below with a null result.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    mapRoutesInfo.put("predictionTime", sdf.format(g_date));

                    // Waypoints are added only when the list is non-empty. Each becomes
                    // {"lon":..,"lat":..} inside wayPoints.wayPoint. jsonObj is a JSONObject
                    // rather than a Map, so writeValue passes it to JSONStringer.value, which
                    // embeds it as a nested object.
                    if (g_wayPoint != null && g_wayPoint.size() > 0) {
                        JSONObject jsonObj = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        for (int i = 0; i < g_wayPoint.size(); i++) {
                            JSONObject pointObj = new JSONObject();
                            pointObj.put("lon", g_wayPoint.get(i).getLongitude());
                            pointObj.put("lat", g_wayPoint.get(i).getLatitude());
                            jsonArray.put(pointObj);
                        }
                        jsonObj.put("wayPoint", jsonArray);

                        mapRoutesInfo.put("wayPoints", jsonObj);
                    }

                    // The body comes out as {"routesInfo":{...}}: the outer object and its key are
                    // opened here, and writeMap writes the nested object before endObject closes
                    // the outer one.
                    JSONStringer jsonStr = new JSONStringer();

                    jsonStr.object(); // root object

                    jsonStr.key("routesInfo");

                    writeMap(mapRoutesInfo, jsonStr);

                    jsonStr.endObject();

                    // isJsonPost is true because the body is JSON text. The route methods further
                    // down pass form-encoded bodies with false.
                    Document doc = requestPostDocument("findTimeMachineCarPath", query.toString(), jsonStr.toString(), true);
                    if (doc != null) {
                        listenerCallback.onFindTimeMachineCarPath(doc);
                    } else {
                        Log.e(TAG, "findTimeMachineCarPath DOC Data is null*****check the parameters");
                        listenerCallback.onFindTimeMachineCarPath(null);
                    }
                } catch (Exception e) {
                    // Any exception while building the body or sending the request, such as a null
                    // g_date or a JSONException rethrown by writeMap, is logged and turned into a
                    // null result.
                    e.printStackTrace();
                    listenerCallback.onFindTimeMachineCarPath(null);
                }

            };
        };
        t.start();
    }

    /**
     * Blocking form of the prediction request. It builds the same URL and body as the threaded
     * form and returns the XML Document, or null.
     */
    public Document findTimeMachineCarPath(HashMap<String, String> conditions, Date g_date, ArrayList<TMapPoint> g_wayPoint) {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTimeMachineCarPath AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("routes/prediction?version=1");
        query.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        query.append("&callback=application/xml");

        String rGoName = null;
        String rGolat = null;
        String rGolon = null;
        String rStName = null;
        String rStlat = null;
        String rStlon = null;
        String predictionType = null;

        // conditions must not be null. It is iterated before the try, so a null map throws
        // NullPointerException straight to the caller.
        Iterator<Map.Entry<String, String>> it = conditions.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (entry.getKey().contains("rStName")) {
                rStName = entry.getValue();
            } else if (entry.getKey().contains("rStlat")) {
                rStlat = entry.getValue();
            } else if (entry.getKey().contains("rStlon")) {
                rStlon = entry.getValue();
            } else if (entry.getKey().contains("rGoName")) {
                rGoName = entry.getValue();
            } else if (entry.getKey().contains("rGolat")) {
                rGolat = entry.getValue();
            } else if (entry.getKey().contains("rGolon")) {
                rGolon = entry.getValue();
            } else if (entry.getKey().contains("type")) {
                predictionType = entry.getValue();
            }

        }

        try {
            HashMap<String, Object> mapRoutesInfo = new HashMap<String, Object>();

            Map<String, Object> departure = new LinkedHashMap<String, Object>();
            departure.put("name", rStName);
            departure.put("lat", rStlat);
            departure.put("lon", rStlon);

            Map<String, Object> destination = new LinkedHashMap<String, Object>();

            destination.put("name", rGoName);
            destination.put("lat", rGolat);
            destination.put("lon", rGolon);

            mapRoutesInfo.put("departure", departure);
            mapRoutesInfo.put("destination", destination);
            mapRoutesInfo.put("predictionType", predictionType);

            // A null g_date throws inside the try and is caught, so the method returns null
            // instead of throwing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            mapRoutesInfo.put("predictionTime", sdf.format(g_date));

            if (g_wayPoint != null && g_wayPoint.size() > 0) {
                JSONObject jsonObj = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < g_wayPoint.size(); i++) {
                    JSONObject pointObj = new JSONObject();
                    pointObj.put("lon", g_wayPoint.get(i).getLongitude());
                    pointObj.put("lat", g_wayPoint.get(i).getLatitude());
                    jsonArray.put(pointObj);
                }
                jsonObj.put("wayPoint", jsonArray);

                mapRoutesInfo.put("wayPoints", jsonObj);
            }
            JSONStringer jsonStr = new JSONStringer();

            jsonStr.object(); // root object

            jsonStr.key("routesInfo");

            writeMap(mapRoutesInfo, jsonStr);

            jsonStr.endObject();

            Document doc = requestPostDocument("findTimeMachineCarPath", query.toString(), jsonStr.toString(), true);
            if (doc != null) {
                return doc;
            } else {
                Log.e(TAG, "findTimeMachineCarPath DOC Data is null*****check the parameters");
                return null;
            }
        } catch (Exception e) {
            // Exceptions are only logged here, and control falls through to the final return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as the three-argument blocking form, plus a top-level searchOption entry in routesInfo.
     * The key matching on conditions and the waypoint layout are unchanged.
     */
    public Document findTimeMachineCarPath(HashMap<String, String> conditions, Date g_date, ArrayList<TMapPoint> g_wayPoint, String searchOption) {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTimeMachineCarPath AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("routes/prediction?version=1");
        query.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        query.append("&callback=application/xml");

        String rGoName = null;
        String rGolat = null;
        String rGolon = null;
        String rStName = null;
        String rStlat = null;
        String rStlon = null;
        String predictionType = null;

        // As in the other blocking overload, conditions is iterated outside the try, so a null map
        // throws rather than returning null.
        Iterator<Map.Entry<String, String>> it = conditions.entrySet().iterator();
        Map.Entry<String, String> entry;
        while (it.hasNext()) {
            entry = it.next();
            if (entry.getKey().contains("rStName")) {
                rStName = entry.getValue();
            } else if (entry.getKey().contains("rStlat")) {
                rStlat = entry.getValue();
            } else if (entry.getKey().contains("rStlon")) {
                rStlon = entry.getValue();
            } else if (entry.getKey().contains("rGoName")) {
                rGoName = entry.getValue();
            } else if (entry.getKey().contains("rGolat")) {
                rGolat = entry.getValue();
            } else if (entry.getKey().contains("rGolon")) {
                rGolon = entry.getValue();
            } else if (entry.getKey().contains("type")) {
                predictionType = entry.getValue();
            }

        }

        try {
            HashMap<String, Object> mapRoutesInfo = new HashMap<String, Object>();

            Map<String, Object> departure = new LinkedHashMap<String, Object>();
            departure.put("name", rStName);
            departure.put("lat", rStlat);
            departure.put("lon", rStlon);

            Map<String, Object> destination = new LinkedHashMap<String, Object>();

            destination.put("name", rGoName);
            destination.put("lat", rGolat);
            destination.put("lon", rGolon);

            mapRoutesInfo.put("departure", departure);
            mapRoutesInfo.put("destination", destination);
            mapRoutesInfo.put("predictionType", predictionType);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            mapRoutesInfo.put("predictionTime", sdf.format(g_date));

            if (g_wayPoint != null && g_wayPoint.size() > 0) {
                JSONObject jsonObj = new JSONObject();
                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < g_wayPoint.size(); i++) {
                    JSONObject pointObj = new JSONObject();
                    pointObj.put("lon", g_wayPoint.get(i).getLongitude());
                    pointObj.put("lat", g_wayPoint.get(i).getLatitude());
                    jsonArray.put(pointObj);
                }
                jsonObj.put("wayPoint", jsonArray);

                mapRoutesInfo.put("wayPoints", jsonObj);
            }
            // searchOption is always put. A null value therefore still appears in the body,
            // written as JSON null.
            mapRoutesInfo.put("searchOption", searchOption);
            JSONStringer jsonStr = new JSONStringer();

            jsonStr.object(); // root object

            jsonStr.key("routesInfo");

            writeMap(mapRoutesInfo, jsonStr);

            jsonStr.endObject();

            Document doc = requestPostDocument("findTimeMachineCarPath", query.toString(), jsonStr.toString(), true);
            if (doc != null) {
                return doc;
            } else {
                Log.e(TAG, "findTimeMachineCarPath DOC Data is null*****check the parameters");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 길찾기 미래예측 함수<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindTimeMachineCarPath(Document)로 전달 된다.
     *
     * @param conditions 길 찾기 조건 ( 출발지, 도착지에 대한 이름, 위도, 경도값을 맵에 담아 넘겨 줌)<br>
     *            (HashMap key 값 :) <br>
     *            rStName (출발지 명) <br>
     *            rStlat (출발지 위도) <br>
     *            rStlon (출발지 경도) <br>
     *            rGoName (도착지 명) <br>
     *            rGolat (도착지 위도) <br>
     *            rGolon (도착지 경도) <br>
     *            type 을 포함하는 key (예측타입) <br>
     *
     * @param g_date 예측시점 (Date형식)
     * @param g_wayPoint 경유지 값
     * @param searchOption 경로 검색 옵션
     * @param listenerCallback callback function
     */
    public void findTimeMachineCarPath(HashMap<String, String> conditions, Date g_date, ArrayList<TMapPoint> g_wayPoint, String searchOption, FindTimeMachineCarPathListenerCallback listenerCallback) {
        // Threaded version of the searchOption overload. It fails fast on the caller's thread when
        // the key has not been accepted; otherwise the listener is called from the worker thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTimeMachineCarPath AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindTimeMachineCarPath(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {

                StringBuilder query = new StringBuilder();
                query.append(dataUrl);
                query.append("routes/prediction?version=1");
                query.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                query.append("&callback=application/xml");

                String rGoName = null;
                String rGolat = null;
                String rGolon = null;
                String rStName = null;
                String rStlat = null;
                String rStlon = null;
                String predictionType = null;

                Iterator<Map.Entry<String, String>> it = conditions.entrySet().iterator();
                Map.Entry<String, String> entry;
                while (it.hasNext()) {
                    entry = it.next();
                    if (entry.getKey().contains("rStName")) {
                        rStName = entry.getValue();
                    } else if (entry.getKey().contains("rStlat")) {
                        rStlat = entry.getValue();
                    } else if (entry.getKey().contains("rStlon")) {
                        rStlon = entry.getValue();
                    } else if (entry.getKey().contains("rGoName")) {
                        rGoName = entry.getValue();
                    } else if (entry.getKey().contains("rGolat")) {
                        rGolat = entry.getValue();
                    } else if (entry.getKey().contains("rGolon")) {
                        rGolon = entry.getValue();
                    } else if (entry.getKey().contains("type")) {
                        predictionType = entry.getValue();
                    }

                }

                try {
                    HashMap<String, Object> mapRoutesInfo = new HashMap<String, Object>();

                    Map<String, Object> departure = new LinkedHashMap<String, Object>();
                    departure.put("name", rStName);
                    departure.put("lat", rStlat);
                    departure.put("lon", rStlon);

                    Map<String, Object> destination = new LinkedHashMap<String, Object>();

                    destination.put("name", rGoName);
                    destination.put("lat", rGolat);
                    destination.put("lon", rGolon);

                    mapRoutesInfo.put("departure", departure);
                    mapRoutesInfo.put("destination", destination);
                    mapRoutesInfo.put("predictionType", predictionType);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                    mapRoutesInfo.put("predictionTime", sdf.format(g_date));

                    if (g_wayPoint != null && g_wayPoint.size() > 0) {
                        JSONObject jsonObj = new JSONObject();
                        JSONArray jsonArray = new JSONArray();

                        for (int i = 0; i < g_wayPoint.size(); i++) {
                            JSONObject pointObj = new JSONObject();
                            pointObj.put("lon", g_wayPoint.get(i).getLongitude());
                            pointObj.put("lat", g_wayPoint.get(i).getLatitude());
                            jsonArray.put(pointObj);
                        }
                        jsonObj.put("wayPoint", jsonArray);

                        mapRoutesInfo.put("wayPoints", jsonObj);
                    }
                    // searchOption is put even when it is null and is then written as JSON null
                    // inside routesInfo.
                    mapRoutesInfo.put("searchOption", searchOption);
                    JSONStringer jsonStr = new JSONStringer();

                    jsonStr.object(); // root object

                    jsonStr.key("routesInfo");

                    writeMap(mapRoutesInfo, jsonStr);

                    jsonStr.endObject();

                    // The same POST helper and JSON flag are used as in the other prediction
                    // overloads. A null Document is reported to the listener as null.
                    Document doc = requestPostDocument("findTimeMachineCarPath", query.toString(), jsonStr.toString(), true);
                    if (doc != null) {
                        listenerCallback.onFindTimeMachineCarPath(doc);
                    } else {
                        Log.e(TAG, "findTimeMachineCarPath JSON Data is null*****check the parameters");
                        listenerCallback.onFindTimeMachineCarPath(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindTimeMachineCarPath(null);
                }

            };
        };
        t.start();
    }

    /**
     * interface for findAddressPOI
     * <p>
     * findAddressPOI 후 호출 되는 리스너 함수이다.
     */
    public static interface FindAddressPOIListenerCallback {

        /**
         * findAddressPOI 서버 응답 후 스레드로 생성된 callback
         *
         * @param poiItem
         *            ArrayList<TMapPOIItem> (값이 없으면 null )
         */
        public void onFindAddressPOI(ArrayList<TMapPOIItem> poiItem);

    }

    /**
     * 주소를 이용하여 POI 정보를 얻기를 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindAddressPOI(ArrayList)로 전달 된다.
     *
     * @param strAddress POI를 검색하고자 하는 주소
     * @param listenerCallback callback function
     *
     */
    public void findAddressPOI(final String strAddress, final FindAddressPOIListenerCallback listenerCallback) {
        // Fails fast on the caller's thread with null when the key has not been accepted; all
        // other outcomes reach the listener from the worker thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAddressPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAddressPOI(null);
            return;
        }

        // The request and parsePoiItems both run on this new thread.
        Thread t = new Thread() {
            public void run() {
                JSONObject json = null;
                try {
                    // The address goes in as searchKeyword. URL-encoding keeps spaces and Korean
                    // text intact, and a null address throws NullPointerException, which is caught
                    // below.
                    String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    // searchType=all with a keyword is the same query findAllPOI and findTitlePOI
                    // send. poiGroupYn=Y is added to every keyword search on the pois endpoint in
                    // this class, and parsePoiItems reads any groupSubLists the reply carries.
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);
                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        // parsePoiItems throws NullPointerException when the reply lacks
                        // searchPoiInfo.pois.poi. The catch below turns that into a null result,
                        // so null covers both "nothing found" and "request failed".
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindAddressPOI(poiItem);
                    } else {
                        Log.e(TAG, "findAddressPOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAddressPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAddressPOI(null);
                }
            };

        };

        t.start();
    }

    /**
     * 주소를 이용하여 POI 정보를 얻기를 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindAddressPOI(ArrayList)로 전달 된다.
     *
     * @param strAddress POI를 검색하고자 하는 주소
     * @param count 요청 갯수
     * @param listenerCallback callback function
     *
     */
    public void findAddressPOI(final String strAddress, final int count, final FindAddressPOIListenerCallback listenerCallback) {
        // Same as the one-argument threaded findAddressPOI, plus a clamped count parameter.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAddressPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAddressPOI(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                JSONObject json = null;
                try {
                    String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);

                    // count is clamped before it is sent: 0 or less becomes 20, above 200 becomes
                    // 200, anything else is kept. For example, 0 → 20, 150 → 150, 500 → 200.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else if (count > 200) {
                        query.append("&count=");
                        query.append(200);
                    } else {
                        query.append("&count=");
                        query.append(count);
                    }

                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindAddressPOI(poiItem);
                    } else {
                        Log.e(TAG, "findAddressPOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAddressPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAddressPOI(null);
                }
            };

        };

        t.start();
    }

    /**
     * interface for findAllPOI
     * <p>
     * findAllPOI 후 호출 되는 리스너 함수이다.
     */
    public static interface FindAllPOIListenerCallback {

        /**
         * findAllPOI 서버 응답 후 스레드로 생성된 callback
         *
         * @param poiItem
         *            ArrayList<TMapPOIItem> (값이 없으면 null )
         */
        public void onFindAllPOI(ArrayList<TMapPOIItem> poiItem);

    }

    /**
     * 전체 검색을 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindAllPOI(ArrayList)로 전달 된다.
     *
     * @param keyword 전체 검색어 주소
     * @param listenerCallback callback function
     *
     */
    public void findAllPOI(final String keyword, final FindAllPOIListenerCallback listenerCallback) {
        // Sends exactly the same request as the one-argument threaded findAddressPOI; only the
        // listener type and the log text differ.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAllPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAllPOI(null);
            return;
        }

        // The request and parsing run on this new thread, and the listener is called from it.
        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);
                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindAllPOI(poiItem);
                    } else {
                        Log.e(TAG, "findAllPOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAllPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAllPOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 전체 검색을 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindAllPOI(ArrayList)로 전달 된다.
     *
     * @param keyword 전체 검색어 주소
     * @param count 요청 갯수
     * @param listenerCallback callback function
     *
     */
    public void findAllPOI(final String keyword, final int count, final FindAllPOIListenerCallback listenerCallback) {
        // Same request as the two-argument threaded findAddressPOI, reported through
        // FindAllPOIListenerCallback.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAllPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAllPOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);

                    // Same count clamping as findAddressPOI: 0 or less becomes 20, above 200
                    // becomes 200.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else if (count > 200) {
                        query.append("&count=");
                        query.append(200);
                    } else {
                        query.append("&count=");
                        query.append(count);
                    }

                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindAllPOI(poiItem);
                    } else {
                        Log.e(TAG, "findAllPOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAllPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAllPOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * Blocking twin of the one-argument threaded findAddressPOI. Nothing here catches, so a null
     * address or a reply without the poi array throws to the caller instead of returning null.
     */
    public ArrayList<TMapPOIItem> findAddressPOI(String strAddress) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAddressPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        query.append("&poiGroupYn=Y");
        // requestJson gives null for any network or JSON failure, and that null is returned after
        // a log line.
        json = requestJson(query.toString());
        query.delete(0, query.length());
        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findAddressPOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 주소를 이용하여 POI 정보를 얻기를 원할 때
     *
     * @param strAddress
     *            POI를 검색하고자 하는 주소
     * @param count
     *            요청 갯수
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAddressPOI(String strAddress, int count) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAddressPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        // Here the parameter itself is clamped: 0 or less becomes 20 and above 200 becomes 200,
        // the same numbers the threaded form sends.
        if (count <= 0) {
            count = 20;
        } else if (count > 200) {
            count = 200;
        }
        query.append("&count=");
        query.append(count);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());
        query.delete(0, query.length());
        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findAddressPOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 전체 검색을 원할 때
     *
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAllPOI(String strAddress) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the one-argument threaded findAllPOI. It sends the same keyword query
        // as findAddressPOI and findTitlePOI.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAllPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
        StringBuilder query = new StringBuilder();

        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());
        query.delete(0, query.length());

        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findAllPOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 전체 검색을 원할 때
     *
     * @param strAddress
     *            전체 검색어 주소
     * @param count
     *            요청 갯수
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAllPOI(String strAddress, int count) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking findAllPOI with a count. It uses the same clamping and URL as the blocking
        // findAddressPOI with a count.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAllPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(strAddress, "UTF-8");
        StringBuilder query = new StringBuilder();

        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        // 0 or less becomes 20 and above 200 becomes 200, e.g. -1 → 20 and 999 → 200.
        if (count <= 0) {
            count = 20;
        } else if (count > 200) {
            count = 200;
        }
        query.append("&count=");
        query.append(count);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());
        query.delete(0, query.length());

        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findAllPOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * interface for findTitlePOI
     * <p>
     * findTitlePOI 후 호출 되는 리스너 함수이다.
     */
    public static interface FindTitlePOIListenerCallback {

        /**
         * Receives the parsed POIs or null. It is called from the worker thread, except for the
         * early key-check failure, which calls it on the caller's thread.
         */
        public void onFindTitlePOI(ArrayList<TMapPOIItem> poiItem);

    }

    /**
     * 주제명으로 검색을 원할 때
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindTitlePOI(ArrayList)로 전달
     * 된다.
     *
     * @param keyword 주제명
     * @param listenerCallback
     *
     */
    public void findTitlePOI(final String keyword, final FindTitlePOIListenerCallback listenerCallback) {
        // Builds the same searchType=all keyword query as findAllPOI, so nothing in this request
        // limits matching to titles.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTitlePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindTitlePOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);
                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());
                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindTitlePOI(poiItem);
                    } else {
                        Log.e(TAG, "findTitlePOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindTitlePOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindTitlePOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 주제명으로 검색을 원할 때
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindTitlePOI(ArrayList)로 전달
     * 된다.
     *
     * @param keyword 주제명
     * @param count 요청 갯수
     * @param listenerCallback
     *
     */
    public void findTitlePOI(final String keyword, final int count, final FindTitlePOIListenerCallback listenerCallback) {
        // Same as the one-argument threaded findTitlePOI, plus a clamped count.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTitlePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindTitlePOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
                    query.append("&searchKeyword=");
                    query.append(strEncAddrress);
                    // count 0 or less is sent as 20 and above 200 as 200; values from 1 to 200
                    // pass through unchanged.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else if (count > 200) {
                        query.append("&count=");
                        query.append(200);
                    } else {
                        query.append("&count=");
                        query.append(count);
                    }
                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());
                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItem = parsePoiItems(json);
                        listenerCallback.onFindTitlePOI(poiItem);
                    } else {
                        Log.e(TAG, "findTitlePOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindTitlePOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindTitlePOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 주제명으로 검색을 원할 때
     *
     * @param keyword
     *            주제명
     * @return ArrayList<TMapPOIItem>
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findTitlePOI(String keyword) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded findTitlePOI. Exceptions from encoding or parsing reach
        // the caller.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTitlePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());
        query.delete(0, query.length());

        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findTitlePOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 주제명으로 검색을 원할 때
     *
     * @param keyword
     *            주제명
     * @param count
     *            요청 갯수
     * @return ArrayList<TMapPOIItem>
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findTitlePOI(String keyword, int count) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking findTitlePOI with a count, using the same clamping as the other keyword
        // searches.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findTitlePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        JSONObject json = null;
        String strEncAddrress = URLEncoder.encode(keyword, "UTF-8");
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("pois?version=1&searchType=all&resCoordType=WGS84GEO&format=json");
        query.append("&searchKeyword=");
        query.append(strEncAddrress);
        // The parameter is rewritten in place: 0 or less becomes 20 and above 200 becomes 200.
        if (count <= 0) {
            count = 20;
        } else if (count > 200) {
            count = 200;
        }
        query.append("&count=");
        query.append(count);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());
        query.delete(0, query.length());

        if (json != null) {
            return parsePoiItems(json);
        } else {
            Log.e(TAG, "findTitlePOI JSON Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * Listener for the cached autoComplete. It receives the list of suggestion strings, or null.
     */
    public static interface AutoCompleteListenerCallback {

        public void onAutoComplete(ArrayList<String> poiItem);

    }

    /**
     * Looks up the keyword exactly as the caller typed it, before URL encoding, using
     * case-sensitive String equality in the shared static cache.
     */
    private TMapAutoComplete getCachedAutoComplete(String searchKeyword) {
        return autoName.get(searchKeyword);
    }

    /**
     * Keeps at most ten entries. When ten are already stored, the first key in the LinkedHashMap's
     * insertion order is removed before adding, so the eleventh distinct keyword evicts the first
     * one stored. Lookups do not reorder entries, so eviction is first-in-first-out. Storing a
     * keyword that is already present replaces its value without moving it, but if the cache is
     * full an eviction still happens first.
     */
    private void cacheAutoComplete(String searchKeyword, TMapAutoComplete autoComplete) {
        int cacheCount = autoName.size();
        if (cacheCount > 9) {
            Iterator<String> ii = autoName.keySet().iterator();
            autoName.remove(ii.next());
        }
        autoName.put(searchKeyword, autoComplete);
    }

    /**
     * 입력 키워드와 일치하는 단어리스트를 제공 API
     * <p>
     * 연관 단어를 알고 싶어 할 시 이용
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onAutoComplete(ArrayList)로 전달
     * 된다.
     *
     * @param keyword
     *            찾고자 하는 단어
     * @param listenerCallback
     *
     */
    public void autoComplete(final String keyword, final AutoCompleteListenerCallback listenerCallback) {
        // Calls the listener with null on the caller's thread when the key has not been accepted;
        // the cache is not consulted in that case.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "autoComplete AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onAutoComplete(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {

                // A cache hit answers from memory without any request, still on the worker thread.
                TMapAutoComplete autoComplete = getCachedAutoComplete(keyword);
                if (autoComplete != null) {
                    ArrayList<String> names = autoComplete.getNameArry();
                    listenerCallback.onAutoComplete(names);
                    return;
                }

                // Suggestions for a cache miss are collected into this fresh TMapAutoComplete,
                // which is what gets cached once the reply parses.
                TMapAutoComplete newAutoComplete = new TMapAutoComplete();

                Document doc = null;
                Element eElement = null;

                try {
                    // The keyword is URL-encoded for the query. The raw keyword, not the encoded
                    // one, is used as the cache key.
                    String strKeyword = URLEncoder.encode(keyword, "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    query.append("poi/autoComplete?version=1&format=xml");
                    query.append("&searchKeyword=");
                    query.append(strKeyword);
                    // The reply is XML. Each suggestions element contributes the text of its
                    // keyword child, in document order.
                    doc = requestDocument(query.toString(), "autoComplete");

                    // Only a parsed Document is cached, so a null reply or an exception leaves the
                    // cache untouched and the keyword is requested again next time. A reply with
                    // zero suggestions is still cached and served from memory afterwards.
                    if (doc != null) {
                        NodeList n = doc.getElementsByTagName("suggestions");
                        for (int i = 0; i < n.getLength(); i++) {
                            eElement = (Element) n.item(i);
                            // getContentFromNode reads the keyword child of each suggestions
                            // element, and its value is added as it is.
                            newAutoComplete.addName(HttpConnect.getContentFromNode(eElement, "keyword"));
                        }
                        // 검색된 값을 저장한다.
                        cacheAutoComplete(keyword, newAutoComplete);
                        listenerCallback.onAutoComplete(newAutoComplete.getNameArry());
                    } else {
                        Log.e(TAG, "autoComplete DOC Data is null*****check  the parameters");
                        listenerCallback.onAutoComplete(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onAutoComplete(null);
                }
            };
        };
        t.start();
    }

    /**
     * 입력 키워드와 일치하는 단어리스트를 제공 API
     * <p>
     * 연관 단어를 알고 싶어 할 시 이용
     *
     * @param strKeyword
     *            찾고자 하는 단어
     * @return ArrayList<String>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<String> autoComplete(String strKeyword) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // The blocking form neither reads nor fills the shared cache; it sends the same XML
        // request every time. It catches every exception itself and returns null, so none of the
        // declared exceptions reach the caller.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG,
                    "autoComplete AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        Document doc = null;
        Element eElement = null;
        // This local TMapAutoComplete named autoName hides the static cache field inside this
        // method, which is why the cache is never touched here.
        TMapAutoComplete autoName = new TMapAutoComplete();

        try {
            String strEncKeyword = URLEncoder.encode(strKeyword, "UTF-8");
            StringBuilder query = new StringBuilder();
            query.append(dataUrl);
            query.append("poi/autoComplete?version=1&format=xml");
            query.append("&searchKeyword=");
            query.append(strEncKeyword);
            doc = requestDocument(query.toString(), "autoComplete");
            if (doc != null) {
                NodeList n = doc.getElementsByTagName("suggestions");
                for (int i = 0; i < n.getLength(); i++) {
                    eElement = (Element) n.item(i);
                    autoName.addName(HttpConnect.getContentFromNode(eElement, "keyword"));
                }

                // Suggestions are returned in document order; an empty list means the request
                // succeeded with no matches.
                return autoName.getNameArry();
            } else {
                Log.e(TAG, "autoComplete DOC Data is null*****check the parameters");
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * autoCompleteV2 결과 리스너
     */
    public static interface AutoCompleteCallbackV2 {
        /**
         * Receives the suggestions parsed by parseAutoCompleteV2, or null on failure.
         */
        public void onAutoComplete(ArrayList<TMapAutoCompleteV2> TMapAutoCompleteArray);
    }

    /**
     * 검색어 자동완성 V2
     * @param searchKeyword required
     * @param centerLat recommended
     * @param centerLon recommended
     * @param radius optional
     * @param numResults optional
     * @param callback Result callback
     */
    public void autoCompleteV2(final String searchKeyword, final double centerLat, final double centerLon, final int radius, final int numResults, final AutoCompleteCallbackV2 callback) {
        // Fails fast through the callback on the caller's thread when the key has not been
        // accepted; every other outcome arrives from the worker thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "autoCompleteV2 AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            callback.onAutoComplete(null);
            return;
        }

        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(dataUrl).append("poi/autoCompleteV2?version=1&format=json");
                    // Only the keyword is URL-encoded. The numeric parameters are appended as
                    // Java's default text for doubles and ints, e.g. 37.5665 and 126.978.
                    sb.append("&searchKeyword=").append(URLEncoder.encode(searchKeyword, "UTF-8"));
                    // The centre is sent only when both values are positive. Passing 0 or a
                    // negative number for either leaves out both centreLat and centreLon.
                    if (centerLat > 0 && centerLon > 0) {
                        sb.append("&centerLat=").append(centerLat);
                        sb.append("&centerLon=").append(centerLon);
                    }
                    // radius is sent only when it lies between 0 and 33 inclusive; values outside
                    // that range are dropped, not clamped. For example, 40 → no radius parameter
                    // and -1 → no radius parameter.
                    if (radius >= 0 && radius <= 33) {
                        sb.append("&radius=").append(radius);
                    }
                    // numResults above 100 is capped at 100, 1 to 100 is sent unchanged, and 0 or
                    // below is left out. For example, 250 → 100, 20 → 20, 0 → omitted.
                    if (numResults > 100) {
                        sb.append("&numResults=").append("100"); // max
                    } else if (1 <= numResults) {
                        sb.append("&numResults=").append(numResults);
                    }

                    JSONObject json = requestJson(sb.toString());
                    if (json != null) {
                        // parseAutoCompleteV2 throws NullPointerException when the reply lacks
                        // response.suggestions, and the catch below turns that into a null result.
                        ArrayList<TMapAutoCompleteV2> suggestions = parseAutoCompleteV2(json);
                        callback.onAutoComplete(suggestions);
                    } else {
                        Log.e(TAG, "autoCompleteV2 JSON Data is null*****check  the parameters");
                        callback.onAutoComplete(null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onAutoComplete(null);
                }
            }
        });
        t.start();
    }

    /**
     * Blocking form of autoCompleteV2. It catches every exception itself and returns null on any
     * failure.
     */
    public ArrayList<TMapAutoCompleteV2> autoCompleteV2(final String searchKeyword, final double centerLat, final double centerLon, final int radius, final int numResults) {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "autoCompleteV2 AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(dataUrl).append("poi/autoCompleteV2?version=1&format=json");
            sb.append("&searchKeyword=").append(URLEncoder.encode(searchKeyword, "UTF-8"));
            // Same inclusion rules as the threaded form: the centre needs both values to be
            // positive, radius must lie in 0..33, and numResults is capped at 100 or left out
            // below 1.
            if (centerLat > 0 && centerLon > 0) {
                sb.append("&centerLat=").append(centerLat);
                sb.append("&centerLon=").append(centerLon);
            }
            if (radius >= 0 && radius <= 33) {
                sb.append("&radius=").append(radius);
            }
            if (numResults > 100) {
                sb.append("&numResults=").append("100"); // max
            } else if (1 <= numResults) {
                sb.append("&numResults=").append(numResults);
            }

            JSONObject json = requestJson(sb.toString());
            if (json != null) {
                ArrayList<TMapAutoCompleteV2> suggestions = parseAutoCompleteV2(json);
                return suggestions;
            } else {
                Log.e(TAG, "autoCompleteV2 JSON Data is null*****check  the parameters");
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * interface for findPathDataAll
     * <p>
     * findPathDataAll 후 호출 되는 리스너 함수이다.
     */
    public static interface FindPathDataAllListenerCallback {
        /**
         * findPathDataAll 서버 응답 후 스레드로 생성된 callback
         *
         * @param doc 길 찾기에 대한 리턴 Document
         *
         */
        public void onFindPathDataAll(Document doc);
    }

    /**
     * 길 찾기(전체 Information)를 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindPathDataAll(Document)
     * 로 전달 된다.
     *
     * @param start 출발지
     * @param end 도착지
     * @param callback callback function
     *
     */
    public void findPathDataAll(final TMapPoint start, final TMapPoint end, final FindPathDataAllListenerCallback callback) {
        // Fails fast through the callback on the caller's thread when the key has not been
        // accepted; the route itself is requested on the worker thread.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataAll AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            callback.onFindPathDataAll(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                try {
                    Document doc = null;

                    // Only version=1 goes in the URL. The coordinates travel in a form-style POST
                    // body such as
                    // reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&startY=37.5&startX=127.0&endY=...,
                    // with latitude as Y and longitude as X.
                    String query = dataUrl + "routes?version=1";
                    StringBuilder postBody = new StringBuilder();
                    postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                    postBody.append("&startY=");
                    postBody.append(start.getLatitude());
                    postBody.append("&startX=");
                    postBody.append(start.getLongitude());
                    postBody.append("&endY=");
                    postBody.append(end.getLatitude());
                    postBody.append("&endX=");
                    postBody.append(end.getLongitude());
                    // isJsonPost is false because this body is form text, not JSON. The Document
                    // is handed to the listener as it is, without parsing.
                    doc = requestPostDocument("findPathDataAll", query, postBody.toString(), false);

                    if (doc != null) {
                        callback.onFindPathDataAll(doc);
                    } else {
                        Log.e(TAG, "findPathDataAll DOC Data is null*****check the parameters");
                        callback.onFindPathDataAll(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFindPathDataAll(null);
                }
            }
        };
        t.start();
    }

    /**
     * 길 찾기 전체 Information을 원할 때
     *
     * @param start
     *            출발지
     * @param end
     *            도착지
     * @return Document
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public Document findPathDataAll(TMapPoint start, TMapPoint end) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded findPathDataAll. It sends the same URL and body and
        // returns the raw Document, or null.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataAll AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        Document doc = null;

        String query = dataUrl + "routes?version=1";
        StringBuilder postBody = new StringBuilder();
        postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        postBody.append("&startY=");
        postBody.append(start.getLatitude());
        postBody.append("&startX=");
        postBody.append(start.getLongitude());
        postBody.append("&endY=");
        postBody.append(end.getLatitude());
        postBody.append("&endX=");
        postBody.append(end.getLongitude());
        doc = requestPostDocument("findPathDataAll", query, postBody.toString(), false);

        if (doc != null) {
            return doc;
        } else {
            Log.e(TAG, "findPathDataAll DOC Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 경로 종류 ( 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH)
     */
    public enum TMapPathType {
        /**
         * CAR_PATH selects the routes endpoint and PEDESTRIAN_PATH the routes/pedestrian endpoint
         * in the path methods below.
         */
        CAR_PATH,
        PEDESTRIAN_PATH
    }

    /**
     * 길 찾기 전체 Information을 원할 때
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindPathDataAll(Document)
     * 로 전달 된다.
     *
     * @param type
     *            ( 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH)
     * @param start
     *            출발지
     * @param end
     *            도착지
     * @param listenerCallback
     *
     */
    public void findPathDataAllType(final TMapPathType type, final TMapPoint start, final TMapPoint end,
            final FindPathDataAllListenerCallback listenerCallback) {
        // Like findPathDataAll, but the path type picks the endpoint and the body adds fixed start
        // and end names.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataAllType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindPathDataAll(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                try {
                    Document doc = null;

                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);

                    // A null type matches neither branch, so only dataUrl is used as the path; ==
                    // on enum constants cannot throw for null.
                    if (TMapPathType.CAR_PATH == type) {
                        query.append("routes?version=1");
                    } else if (TMapPathType.PEDESTRIAN_PATH == type) {
                        query.append("routes/pedestrian?version=1");
                    }
                    double dStart1 = start.getLatitude();
                    double dStart2 = start.getLongitude();

                    double dEnd1 = end.getLatitude();
                    double dEnd2 = end.getLongitude();

                    // Fixed Korean start and end labels are URL-encoded into UTF-8 percent escapes
                    // so they survive inside the form body.
                    String strStartKey = "출발지";
                    String strGoalKey = "도착지";

                    strStartKey = URLEncoder.encode(strStartKey, "UTF-8");
                    strGoalKey = URLEncoder.encode(strGoalKey, "UTF-8");
                    StringBuilder postBody = new StringBuilder();
                    postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                    postBody.append("&startY=");
                    postBody.append(dStart1);
                    postBody.append("&startX=");
                    postBody.append(dStart2);
                    postBody.append("&endY=");
                    postBody.append(dEnd1);
                    postBody.append("&endX=");
                    postBody.append(dEnd2);
                    postBody.append("&startName=");
                    postBody.append(strStartKey);
                    postBody.append("&endName=");
                    postBody.append(strGoalKey);
                    // The reply is the raw route Document for the chosen endpoint; nothing is
                    // parsed before the listener receives it.
                    doc = requestPostDocument("findPathDataAllType", query.toString(), postBody.toString(), false);

                    if (doc != null) {
                        listenerCallback.onFindPathDataAll(doc);
                    } else {
                        Log.e(TAG, "findPathDataAllType DOC Data is null*****check the parameters");
                        listenerCallback.onFindPathDataAll(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindPathDataAll(null);
                }
            };
        };
        t.start();
    }

    /**
     * 길 찾기 전체 Information을 원할 때
     *
     * @param type
     *            ( 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH)
     * @param start
     *            출발지
     * @param end
     *            도착지
     * @return Document
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public Document findPathDataAllType(TMapPathType type, TMapPoint start, TMapPoint end) throws MalformedURLException,
            IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataAllType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        Document doc = null;

        StringBuilder query = new StringBuilder();
        query.append(dataUrl);

        if (TMapPathType.CAR_PATH == type) {
            query.append("routes?version=1");
        } else if (TMapPathType.PEDESTRIAN_PATH == type) {
            query.append("routes/pedestrian?version=1");
        }
        double dStart1 = start.getLatitude();
        double dStart2 = start.getLongitude();

        double dEnd1 = end.getLatitude();
        double dEnd2 = end.getLongitude();

        String strStartKey = "출발지";
        String strGoalKey = "도착지";

        strStartKey = URLEncoder.encode(strStartKey, "UTF-8");
        strGoalKey = URLEncoder.encode(strGoalKey, "UTF-8");
        StringBuilder postBody = new StringBuilder();
        postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        postBody.append("&startY=");
        postBody.append(dStart1);
        postBody.append("&startX=");
        postBody.append(dStart2);
        postBody.append("&endY=");
        postBody.append(dEnd1);
        postBody.append("&endX=");
        postBody.append(dEnd2);
        postBody.append("&startName=");
        postBody.append(strStartKey);
        postBody.append("&endName=");
        postBody.append(strGoalKey);
        doc = requestPostDocument("findPathDataAllType", query.toString(), postBody.toString(), false);

        if (doc != null) {
            return doc;
        } else {
            Log.e(TAG, "findPathDataAllType DOC Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * interface for findPathData
     * <p>
     * findPathData 후 호출 되는 리스너 함수이다.
     */
    public static interface FindPathDataListenerCallback {

        public void onFindPathData(TMapPolyLine polyLine);

    }

    /**
     * 길 찾기(좌표만)를 원할 때
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindPathData(TMapPolyLine)로
     * 전달 된다.
     *
     * @param start 출발지
     * @param end 도착지
     * @param callback callback function
     *
     */
    public void findPathData(final TMapPoint start, final TMapPoint end, final FindPathDataListenerCallback callback) {
        // Only LineString coordinates are collected, so the result is the route's geometry without
        // pass points or any other route data from the reply.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathData AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            callback.onFindPathData(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                try {
                    TMapPolyLine tpl = null;
                    Document doc = null;

                    // The polyline is created before the request, so a successful reply with no
                    // usable coordinates still yields an empty line rather than null.
                    tpl = new TMapPolyLine();

                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    // Here format=xml sits in the URL and the coordinates go in the body; the
                    // blocking form puts format=xml in the body instead. Both parse the reply as
                    // XML.
                    query.append("routes?version=1&format=xml");
                    double dStart1 = start.getLatitude();
                    double dStart2 = start.getLongitude();
                    double dEnd1 = end.getLatitude();
                    double dEnd2 = end.getLongitude();
                    // The coordinates are concatenated straight into a form body: start and end
                    // latitudes go into startY and endY, longitudes into startX and endX.
                    doc = requestPostDocument("findPathData", query.toString(),
                            "reqCoordType=WGS84GEO&resCoordType=WGS84GEO" + "&startY=" + dStart1 + "&startX=" + dStart2 + "&endY=" + dEnd1 + "&endX="
                                    + dEnd2, false);
                    query.delete(0, query.length());
                    if (doc != null) {
                        // Each LineString's coordinates text is a space-separated list of lon,lat
                        // pairs. For example, "127.02,37.49 127.03,37.50" becomes two points,
                        // built with latitude first as (37.49, 127.02) and (37.50, 127.03).
                        NodeList n = doc.getElementsByTagName("LineString");

                        for (int i = 0; i < n.getLength(); i++) {
                            Element eElement = (Element) n.item(i);
                            String nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                            if (nodeValue != null) {
                                String pathdata[] = nodeValue.split(" ");
                                for (int j = 0; j < pathdata.length; j++) {
                                    // A malformed pair is skipped on its own, such as an empty
                                    // token from a double space, which has no second field. The
                                    // rest of that line is still added.
                                    try {
                                        String point[] = pathdata[j].split(",");// lon ,lat
                                        double d1 = Double.parseDouble(point[1]);// lat
                                        double d2 = Double.parseDouble(point[0]);//lon
                                        tpl.addLinePoint(new TMapPoint(d1, d2));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // When the reply has no LineString elements, an empty polyline is
                        // delivered rather than null.
                        callback.onFindPathData(tpl);
                    } else {
                        Log.e(TAG, "findPathData DOC Data is null*****check the parameters");
                        callback.onFindPathData(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFindPathData(null);
                }
            }
        };
        t.start();
    }

    /**
     * 길 찾기(좌표만)를 원할 때
     *
     * @param start
     *            출발지
     * @param end
     *            도착지
     * @return TMapPolyLine
     */
    public TMapPolyLine findPathData(TMapPoint start, TMapPoint end) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded findPathData. It uses the same form body and LineString
        // parsing, but format=xml is placed in the body.
        if (!MapUtils.isAuthenticationSucceed) {

            Log.e(TAG, "findPathData AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");

            return null;
        }

        TMapPolyLine tpl = new TMapPolyLine();
        Document doc = null;

        StringBuilder href = new StringBuilder();
        href.append(dataUrl);
        // The URL carries only version=1; reqCoordType, resCoordType and format=xml travel in the
        // POST body below.
        href.append("routes?version=1");
        double dStart1 = start.getLatitude();
        double dStart2 = start.getLongitude();
        double dEnd1 = end.getLatitude();
        double dEnd2 = end.getLongitude();
        doc = requestPostDocument("findPathData", href.toString(), "reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml" + "&startY=" + dStart1 + "&startX="
                + dStart2 + "&endY=" + dEnd1 + "&endX=" + dEnd2, false);
        href.delete(0, href.length());

        if (doc != null) {
            // Each lon,lat pair in every LineString is added in document order; bad pairs are
            // logged and skipped one by one.
            NodeList n = doc.getElementsByTagName("LineString");

            for (int i = 0; i < n.getLength(); i++) {
                Element eElement = (Element) n.item(i);
                String nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                if (nodeValue != null) {
                    String pathdata[] = nodeValue.split(" ");
                    for (int j = 0; j < pathdata.length; j++) {
                        try {
                            String point[] = pathdata[j].split(",");
                            double d1 = Double.parseDouble(point[1]);
                            double d2 = Double.parseDouble(point[0]);
                            tpl.addLinePoint(new TMapPoint(d1, d2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // An empty polyline is returned when the document holds no coordinates; null means the
            // request itself produced no Document.
            return tpl;
        } else {
            Log.e(TAG, "findPathData DOC Data is null*****check the parameters");
            return null;
        }

    }

    /**
     * 길 찾기(좌표만)를 원할 때<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindPathData(TMapPolyLine)
     * 로 전달 된다.
     *
     * @param type 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH
     * @param start 출발지
     * @param end 도착지
     * @param listenerCallback callback function
     *
     */
    public void findPathDataWithType(final TMapPathType type, final TMapPoint start, final TMapPoint end,
            final FindPathDataListenerCallback listenerCallback) {
        // Threaded findPathData with a selectable endpoint. It fails fast with null on the
        // caller's thread when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataWithType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindPathData(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                try {
                    TMapPolyLine tpl = new TMapPolyLine();
                    Document doc = null;
                    StringBuilder href = new StringBuilder();
                    href.append(dataUrl);

                    // CAR_PATH posts to routes and PEDESTRIAN_PATH to routes/pedestrian. A null
                    // type leaves only dataUrl as the target.
                    if (TMapPathType.CAR_PATH == type) {
                        href.append("routes?version=1");
                    } else if (TMapPathType.PEDESTRIAN_PATH == type) {
                        href.append("routes/pedestrian?version=1");
                    }

                    double dStart1 = start.getLatitude();
                    double dStart2 = start.getLongitude();

                    double dEnd1 = end.getLatitude();
                    double dEnd2 = end.getLongitude();

                    // Fixed Korean start and end labels are sent as startName and endName after
                    // URL encoding.
                    String strStartKey = "출발지";
                    String strGoalKey = "도착지";

                    strStartKey = URLEncoder.encode(strStartKey, "UTF-8");
                    strGoalKey = URLEncoder.encode(strGoalKey, "UTF-8");
                    StringBuilder postBody = new StringBuilder();
                    postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                    postBody.append("&startY=");
                    postBody.append(dStart1);
                    postBody.append("&startX=");
                    postBody.append(dStart2);
                    postBody.append("&endY=");
                    postBody.append(dEnd1);
                    postBody.append("&endX=");
                    postBody.append(dEnd2);
                    postBody.append("&startName=");
                    postBody.append(strStartKey);
                    postBody.append("&endName=");
                    postBody.append(strGoalKey);
                    doc = requestPostDocument("findPathDataWithType", href.toString(), postBody.toString(), false);

                    if (doc != null) {
                        // Same LineString parsing as findPathData: space-separated lon,lat pairs
                        // become points built latitude first, and each bad pair is skipped on its
                        // own.
                        NodeList n = doc.getElementsByTagName("LineString");
                        for (int i = 0; i < n.getLength(); i++) {
                            Element eElement = (Element) n.item(i);
                            String nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                            if (nodeValue != null) {
                                String pathdata[] = nodeValue.split(" ");
                                for (int j = 0; j < pathdata.length; j++) {
                                    try {
                                        String point[] = pathdata[j].split(",");// lon ,lat
                                        double d1 = Double.parseDouble(point[1]);// lat
                                        double d2 = Double.parseDouble(point[0]);// lon
                                        tpl.addLinePoint(new TMapPoint(d1, d2));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // An empty polyline is delivered when no LineString coordinates were
                        // found.
                        listenerCallback.onFindPathData(tpl);
                    } else {
                        Log.e(TAG, "findPathDataWithType DOC Data is null*****check the parameters");
                        listenerCallback.onFindPathData(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindPathData(null);
                }
            }
        };
        t1.start();
    }

    /**
     * 길 찾기(좌표만)를 원할 때
     *
     * @param type 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH
     * @param start 출발지
     * @param end 도착지
     * @return TMapPolyLine
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public TMapPolyLine findPathDataWithType(TMapPathType type, TMapPoint start, TMapPoint end) throws MalformedURLException,
            IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the three-argument threaded findPathDataWithType, with the same
        // endpoint choice and body.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataWithType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }
        TMapPolyLine tpl = new TMapPolyLine();
        Document doc = null;
        StringBuilder href = new StringBuilder();
        href.append(dataUrl);

        if (TMapPathType.CAR_PATH == type) {
            href.append("routes?version=1");
        } else if (TMapPathType.PEDESTRIAN_PATH == type) {
            href.append("routes/pedestrian?version=1");
        }

        double dStart1 = start.getLatitude();
        double dStart2 = start.getLongitude();

        double dEnd1 = end.getLatitude();
        double dEnd2 = end.getLongitude();

        String strStartKey = "출발지";
        String strGoalKey = "도착지";

        strStartKey = URLEncoder.encode(strStartKey, "UTF-8");
        strGoalKey = URLEncoder.encode(strGoalKey, "UTF-8");
        StringBuilder postBody = new StringBuilder();
        postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        postBody.append("&startY=");
        postBody.append(dStart1);
        postBody.append("&startX=");
        postBody.append(dStart2);
        postBody.append("&endY=");
        postBody.append(dEnd1);
        postBody.append("&endX=");
        postBody.append(dEnd2);
        postBody.append("&startName=");
        postBody.append(strStartKey);
        postBody.append("&endName=");
        postBody.append(strGoalKey);
        doc = requestPostDocument("findPathDataWithType", href.toString(), postBody.toString(), false);
        href.delete(0, href.length());

        // Each LineString contributes its pairs in document order; parse errors in single pairs
        // are logged and skipped.
        if (doc != null) {
            NodeList n = doc.getElementsByTagName("LineString");
            for (int i = 0; i < n.getLength(); i++) {
                Element eElement = (Element) n.item(i);
                String nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                if (nodeValue != null) {
                    String pathdata[] = nodeValue.split(" ");
                    for (int j = 0; j < pathdata.length; j++) {
                        try {
                            String point[] = pathdata[j].split(",");// lon ,lat
                            double d1 = Double.parseDouble(point[1]);// lat
                            double d2 = Double.parseDouble(point[0]);// lon
                            tpl.addLinePoint(new TMapPoint(d1, d2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return tpl;
        } else {
            Log.e(TAG, "findPathDataWithType DOC Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * 길 찾기(좌표만)를 원할 때
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindPathData(TMapPolyLine)로 전달 된다.
     *
     * @param type
     *            ( 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH)
     * @param start
     *            출발지
     * @param end
     *            도착지
     * @param passList
     *            경유지 리스트
     * @param options
     *            경로 검색 옵션
     * @param listenerCallback
     */
    public void findPathDataWithType(final TMapPathType type, final TMapPoint start, final TMapPoint end,
            final ArrayList<TMapPoint> passList, final int options,
            final FindPathDataListenerCallback listenerCallback) {
        // Threaded route search with pass points and a search option. Unlike the simpler forms, it
        // walks Placemark elements so it can fill both the line and the pass points.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataWithType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindPathData(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                try {
                    TMapPolyLine tpl = new TMapPolyLine();
                    Document doc = null;
                    StringBuilder href = new StringBuilder();
                    href.append(dataUrl);

                    if (TMapPathType.CAR_PATH == type) {
                        href.append("routes?version=1");
                    } else if (TMapPathType.PEDESTRIAN_PATH == type) {
                        href.append("routes/pedestrian?version=1");
                    }

                    // The body carries the same coordinate fields as the simpler overloads, with
                    // latitude as Y and longitude as X.
                    StringBuilder postBody = new StringBuilder();
                    postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
                    postBody.append("&startY=");
                    postBody.append(start.getLatitude());
                    postBody.append("&startX=");
                    postBody.append(start.getLongitude());
                    postBody.append("&endY=");
                    postBody.append(end.getLatitude());
                    postBody.append("&endX=");
                    postBody.append(end.getLongitude());
                    postBody.append("&startName=");
                    // The start and end labels are encoded inline here, with the same result as
                    // the simpler overloads.
                    postBody.append(URLEncoder.encode("출발지", "UTF-8"));
                    postBody.append("&endName=");
                    postBody.append(URLEncoder.encode("도착지", "UTF-8"));
                    // options is sent as the integer searchOption with no range check.
                    postBody.append("&searchOption=");
                    postBody.append(options);

                    // Pass points are joined as lon,lat pairs separated by underscores. For
                    // example, points (37.5, 127.0) and (37.6, 127.1) give 127.0,37.5_127.1,37.6,
                    // which is URL-encoded as one value, so the commas become %2C. A null or empty
                    // list sends no passList parameter.
                    String strPassList = "";
                    if (passList != null && passList.size() > 0) {
                        for (int i = 0; i < passList.size(); i++) {
                            String strItem = passList.get(i).getLongitude() + "," + passList.get(i).getLatitude();
                            if (i != passList.size() - 1)
                                strItem += "_";
                            strPassList += strItem;
                        }
                        postBody.append("&passList=");
                        postBody.append(URLEncoder.encode(strPassList, "UTF-8"));
                    }

                    // The reply is XML; isJsonPost is false because the body is form text.
                    doc = requestPostDocument("findPathDataWithType", href.toString(), postBody.toString(), false);

                    if (doc != null) {
                        // Placemark elements are read in document order, and a single Placemark
                        // can add to both the pass points and the line.
                        NodeList nodeListPlacemark = doc.getElementsByTagName("Placemark");
                        boolean isArrivePassPoint = false;
                        for (int i = 0; i < nodeListPlacemark.getLength(); i++) {
                            Element eElement = (Element) nodeListPlacemark.item(i);

                            // 경유지 좌표 구하기
                            String nodeValue = HttpConnect.getContentFromNode(eElement, "tmap:pointType");
                            if (nodeValue != null) {
                                // For car routes, Placemarks whose tmap:pointType starts with B
                                // are taken as pass points until one whose type is exactly E
                                // appears. After that, isArrivePassPoint stays true and later B
                                // points are ignored.
                                if (TMapPathType.CAR_PATH == type) {
                                    if (!isArrivePassPoint) {
                                        if (nodeValue.matches("B.*")) {
                                            String passPointinfo = HttpConnect.getContentFromNode(eElement, "coordinates");
                                            if (passPointinfo != null) {
                                                try {
                                                    // A point Placemark's coordinates are a single
                                                    // lon,lat pair, turned into a point built latitude
                                                    // first. A malformed pair is only logged.
                                                    String point[] = passPointinfo.split(",");// lon ,lat
                                                    double d1 = Double.parseDouble(point[1]);// lat
                                                    double d2 = Double.parseDouble(point[0]);// lon
                                                    tpl.addPassPoint(new TMapPoint(d1, d2));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else if (nodeValue.matches("E")) {
                                            isArrivePassPoint = true;
                                        }
                                    }
                                } else if (TMapPathType.PEDESTRIAN_PATH == type) {
                                    // For pedestrian routes, every tmap:pointType beginning with
                                    // PP is a pass point, with no stop condition.
                                    if (nodeValue.matches("PP.*")) {
                                        String passPointinfo = HttpConnect.getContentFromNode(eElement, "coordinates");
                                        if (passPointinfo != null) {
                                            try {
                                                String point[] = passPointinfo.split(",");// lon ,lat
                                                double d1 = Double.parseDouble(point[1]);// lat
                                                double d2 = Double.parseDouble(point[0]);// lon
                                                tpl.addPassPoint(new TMapPoint(d1, d2));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            // Line 좌표 구하기
                            nodeValue = HttpConnect.getContentFromNode(eElement, "tmap:lineIndex");
                            // A Placemark counts as a line segment only when it has a
                            // tmap:lineIndex. Its coordinates are then parsed as space-separated
                            // lon,lat pairs, and each bad pair is skipped on its own.
                            if (nodeValue != null) {
                                nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                                if (nodeValue != null) {
                                    String pathdata[] = nodeValue.split(" ");
                                    for (int j = 0; j < pathdata.length; j++) {
                                        try {
                                            String point[] = pathdata[j].split(",");// lon ,lat
                                            double d1 = Double.parseDouble(point[1]);// lat
                                            double d2 = Double.parseDouble(point[0]);// lon
                                            tpl.addLinePoint(new TMapPoint(d1, d2));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        // The polyline carries both the line points and any pass points found; it
                        // is empty rather than null when the document has no matching Placemarks.
                        listenerCallback.onFindPathData(tpl);
                    } else {
                        Log.e(TAG, "findPathDataWithType DOC Data is null*****check the parameters");
                        listenerCallback.onFindPathData(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindPathData(null);
                }
            }
        };
        t1.start();
    }

    /**
     * 길 찾기(좌표만)를 원할 때
     *
     * @param type 자동차 : CAR_PATH, 보행자 : PEDESTRIAN_PATH
     * @param start 출발지
     * @param end 도착지
     * @param passList 경로를 통과 해야할 리스트
     * @param options 경로 검색 옵션
     * @return TMapPolyLine
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public TMapPolyLine findPathDataWithType(TMapPathType type, TMapPoint start, TMapPoint end,
            ArrayList<TMapPoint> passList, int options) throws MalformedURLException, IOException,
            ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Blocking twin of the threaded pass-list overload, with the same body, the same Placemark
        // rules and the same result shape.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPathDataWithType AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        TMapPolyLine tpl = new TMapPolyLine();
        Document doc = null;

        StringBuilder href = new StringBuilder();
        href.append(dataUrl);

        if (TMapPathType.CAR_PATH == type) {
            href.append("routes?version=1");
        } else if (TMapPathType.PEDESTRIAN_PATH == type) {
            href.append("routes/pedestrian?version=1");
        }

        StringBuilder postBody = new StringBuilder();
        postBody.append("reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml");
        postBody.append("&startY=");
        postBody.append(start.getLatitude());
        postBody.append("&startX=");
        postBody.append(start.getLongitude());
        postBody.append("&endY=");
        postBody.append(end.getLatitude());
        postBody.append("&endX=");
        postBody.append(end.getLongitude());
        postBody.append("&startName=");
        postBody.append(URLEncoder.encode("출발지", "UTF-8"));
        postBody.append("&endName=");
        postBody.append(URLEncoder.encode("도착지", "UTF-8"));
        postBody.append("&searchOption=");
        postBody.append(options);

        // Pass points are joined as lon,lat pairs separated by underscores and URL-encoded as one
        // value; a null or empty list sends no passList.
        String strPassList = "";
        if (passList != null && passList.size() > 0) {
            for (int i = 0; i < passList.size(); i++) {
                String strItem = passList.get(i).getLongitude() + "," + passList.get(i).getLatitude();
                if (i != passList.size() - 1)
                    strItem += "_";
                strPassList += strItem;
            }
            postBody.append("&passList=");
            postBody.append(URLEncoder.encode(strPassList, "UTF-8"));
        }

        doc = requestPostDocument("findPathDataWithType", href.toString(), postBody.toString(), false);

        // Car routes stop collecting B-type pass points at the first point whose type is exactly
        // E; pedestrian routes take every PP-type point.
        if (doc != null) {
            NodeList nodeListPlacemark = doc.getElementsByTagName("Placemark");
            boolean isArrivePassPoint = false;
            for (int i = 0; i < nodeListPlacemark.getLength(); i++) {
                Element eElement = (Element) nodeListPlacemark.item(i);

                // 경유지 좌표 구하기
                String nodeValue = HttpConnect.getContentFromNode(eElement, "tmap:pointType");
                if (nodeValue != null) {
                    if (TMapPathType.CAR_PATH == type) {
                        if (!isArrivePassPoint) {
                            if (nodeValue.matches("B.*")) {
                                String passPointinfo = HttpConnect.getContentFromNode(eElement, "coordinates");
                                if (passPointinfo != null) {
                                    try {
                                        String point[] = passPointinfo.split(",");// lon ,lat
                                        double d1 = Double.parseDouble(point[1]);// lat
                                        double d2 = Double.parseDouble(point[0]);// lon
                                        tpl.addPassPoint(new TMapPoint(d1, d2));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (nodeValue.matches("E")) {
                                isArrivePassPoint = true;
                            }
                        }
                    } else if (TMapPathType.PEDESTRIAN_PATH == type) {
                        if (nodeValue.matches("PP.*")) {
                            String passPointinfo = HttpConnect.getContentFromNode(eElement, "coordinates");
                            if (passPointinfo != null) {
                                try {
                                    String point[] = passPointinfo.split(",");// lon ,lat
                                    double d1 = Double.parseDouble(point[1]);// lat
                                    double d2 = Double.parseDouble(point[0]);// lon
                                    tpl.addPassPoint(new TMapPoint(d1, d2));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Line 좌표 구하기
                nodeValue = HttpConnect.getContentFromNode(eElement, "tmap:lineIndex");
                if (nodeValue != null) {
                    nodeValue = HttpConnect.getContentFromNode(eElement, "coordinates");
                    if (nodeValue != null) {
                        String pathdata[] = nodeValue.split(" ");
                        for (int j = 0; j < pathdata.length; j++) {
                            try {
                                String point[] = pathdata[j].split(",");// lon ,lat
                                double d1 = Double.parseDouble(point[1]);// lat
                                double d2 = Double.parseDouble(point[0]);// lon
                                tpl.addLinePoint(new TMapPoint(d1, d2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            return tpl;
        } else {
            Log.e(TAG, "findPathDataWithType DOC Data is null*****check the parameters");
            return null;
        }
    }

    /**
     * interface for findAroundKeywordPOI
     * <p>
     * findAroundKeywordPOI 후 호출 되는 리스너 함수이다.
     */
    public static interface FindAroundKeywordPOIListenerCallback {

        public void onFindAroundKeywordPOI(ArrayList<TMapPOIItem> poiItem);

    }

    /**
     * 특정 지역 주변에서 목적과 가장 일치도가 높은 장소 검색할 경우 사용
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindAroundKeywordPOI(
     * ArrayList)로 전달 된다.
     *
     * @param location 찾고자 하는 위치
     * @param poiName 특정 지역의 주변 검색 키워드
     * @param radius 반경
     * @param count 갯수
     * @param listenerCallback callback function
     *
     */
    public void findAroundKeywordPOI(final TMapPoint location, final String poiName, final int radius, final int count,
            final FindAroundKeywordPOIListenerCallback listenerCallback) {
        // Threaded keyword search around a point. It fails fast with null on the caller's thread
        // when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAroundKeywordPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAroundKeywordPOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    // The centre is appended as plain double text; only the keyword below is
                    // URL-encoded.
                    query.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
                    query.append("&centerLat=");
                    query.append(location.getLatitude());
                    query.append("&centerLon=");
                    query.append(location.getLongitude());
                    // searchtypCd=R is a fixed parameter of this query. The keyword, radius and
                    // count then follow.
                    query.append("&searchtypCd=R");

                    // A radius below 0 becomes 1, above 33 becomes 33, and 0 to 33 is kept. So 0
                    // is sent as 0 while -5 is sent as 1, and 50 as 33.
                    if (radius < 0) {
                        query.append("&radius=");
                        query.append(1);
                    } else if (radius > 33) {
                        query.append("&radius=");
                        query.append(33);
                    } else {
                        query.append("&radius=");
                        query.append(radius);
                    }
                    // count 0 or less becomes 20 and above 200 becomes 200.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else if (count > 200) {
                        query.append("&count=");
                        query.append(200);
                    } else {
                        query.append("&count=");
                        query.append(count);
                    }

                    // The keyword is encoded and appended after radius and count; the order of
                    // query parameters carries no meaning.
                    String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");
                    query.append("&searchKeyword=");
                    query.append(strEncKeyword);
                    query.append("&poiGroupYn=Y");
                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        // parsePoiItems throws NullPointerException on a reply without
                        // searchPoiInfo.pois.poi, and the catch below reports that as null.
                        ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);

                        listenerCallback.onFindAroundKeywordPOI(poiItems);
                    } else {
                        Log.e(TAG, "findAroundKeywordPOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAroundKeywordPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAroundKeywordPOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 특정 지역 주변에서 목적과 가장 일치도가 높은 장소 검색할 경우 사용
     *
     * @param poiName
     *            특정 지역의 주변 검색 키워드
     * @param radius
     *            반경
     * @param count
     *            갯수
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAroundKeywordPOI(final TMapPoint location, String poiName, int radius, int count)
            throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError,
            SAXException {

        // Blocking twin of the threaded findAroundKeywordPOI. It uses Math.min for the upper
        // limits, which gives the same numbers as the threaded form.
        if (!MapUtils.isAuthenticationSucceed) {

            Log.e(TAG, "findAroundKeywordPOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");

            return null;
        }

        JSONObject json = null;
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        query.append("pois?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");
        query.append("&centerLat=");
        query.append(location.getLatitude());
        query.append("&centerLon=");
        query.append(location.getLongitude());
        query.append("&searchtypCd=R");
        // radius -5 → 1, 50 → 33, 10 → 10; as in the threaded form, 0 is sent as 0.
        if (radius < 0) {
            query.append("&radius=");
            query.append(1);
        } else {
            query.append("&radius=");
            query.append(Math.min(radius, 33));
        }
        // count 0 → 20, 300 → 200, 15 → 15.
        if (count <= 0) {
            query.append("&count=");
            query.append(20);
        } else {
            query.append("&count=");
            query.append(Math.min(count, 200));
        }

        String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");

        query.append("&searchKeyword=");
        query.append(strEncKeyword);
        query.append("&poiGroupYn=Y");
        json = requestJson(query.toString());

        query.delete(0, query.length());

        if (json != null) {
            ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);

            return poiItems;
        } else {
            Log.e(TAG, "findAroundKeywordPOI JSON Data is null*****check the parameters");

            return null;
        }
    }

    /**
     * interface for findAroundNamePOI
     * <p>
     * findAroundNamePOI 후 호출 되는 리스너 함수이다.
     */
    public static interface FindAroundNamePOIListenerCallback {

        public void onFindAroundNamePOI(ArrayList<TMapPOIItem> poiItem);

    }

    /**
     * 특정 지역 주변을 기준으로 장소 검색을 원할 경우 사용<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindAroundNamePOI( ArrayList)로
     * 전달 된다.
     *
     * @param location 찾고자 하는 위치
     * @param keyword 사용되지 않음
     * @param multiPoint multiPoint 요청 값
     * @param poiName 특정 지역의 주변 검색 키워드
     * @param radius 반경
     * @param count 출력 갯수
     * @param listenerCallback callback function
     */
    public void findAroundNamePOI(final TMapPoint location, final String keyword, final String multiPoint, final String poiName, final int radius,
            final int count, final FindAroundNamePOIListenerCallback listenerCallback) {

        // Threaded around-search on the pois/search/around endpoint. It fails fast with null on
        // the caller's thread when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAroundNamePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAroundNamePOI(null);
            return;
        }

        // The request and parsePoiItems run on this new thread, and the listener is called from
        // it.
        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;
                try {
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    query.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");

                    // multiPoint is appended without URL encoding, unlike poiName, so callers must
                    // pass text that is already valid in a query string. The keyword parameter is
                    // not used anywhere in this request.
                    query.append("&multiPoint=");
                    query.append(multiPoint);
                    String encPoiName = URLEncoder.encode(poiName, "UTF-8");
                    // poiName is sent as categories, not as searchKeyword, on this endpoint.
                    query.append("&categories=");
                    query.append(encPoiName);

                    query.append("&centerLat=");
                    query.append(location.getLatitude());
                    query.append("&centerLon=");
                    query.append(location.getLongitude());

                    // A radius below 0 becomes 1, above 33 becomes 33, and 0 to 33 is kept.
                    if (radius < 0) {
                        query.append("&radius=");
                        query.append(1);
                    } else if (radius > 33) {
                        query.append("&radius=");
                        query.append(33);
                    } else {
                        query.append("&radius=");
                        query.append(radius);
                    }

                    // count 0 or less becomes 20; otherwise Math.min caps it at 200.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else {
                        query.append("&count=");
                        query.append(Math.min(count, 200));
                    }

                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);
                        listenerCallback.onFindAroundNamePOI(poiItems);
                    } else {
                        Log.e(TAG, "findAroundNamePOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAroundNamePOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAroundNamePOI(null);
                }
            }
        };

        t1.start();
    }

    /**
     * 특정 지역 주변을 기준으로 장소 검색을 원할 경우 사용
     * <p>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindAroundNamePOI(ArrayList)로
     * 전달 된다.
     *
     * @param location
     *            찾고자 하는 위치
     * @param poiName
     *            특정 지역의 주변 검색 키워드
     * @param listenerCallback
     *
     */
    public void findAroundNamePOI(final TMapPoint location, final String poiName, final FindAroundNamePOIListenerCallback listenerCallback) {
        // Threaded around-search with only a category and a centre. It fails fast with null on the
        // caller's thread when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAroundNamePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAroundNamePOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    // This form sends no radius, count or multiPoint, only categories and the
                    // centre.
                    query.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");

                    String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");

                    query.append("&categories=");
                    query.append(strEncKeyword);
                    query.append("&centerLat=");
                    query.append(location.getLatitude());
                    query.append("&centerLon=");
                    query.append(location.getLongitude());

                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);

                        listenerCallback.onFindAroundNamePOI(poiItems);
                    } else {
                        Log.e(TAG, "findAroundNamePOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAroundNamePOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAroundNamePOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 특정 지역 주변을 기준으로 장소 검색을 원할 경우 사용
     *
     * @param poiName
     *            특정 지역의 주변 검색 키워드
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAroundNamePOI(final TMapPoint location, final String poiName)
            throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError,
            SAXException {
        // Blocking around-search without radius or count. Unlike the threaded three-argument form,
        // its URL adds searchType=name.
        if (!MapUtils.isAuthenticationSucceed) {

            Log.e(TAG, "findAroundNamePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");

            return null;
        }

        JSONObject json = null;
        StringBuilder query = new StringBuilder();
        query.append(dataUrl);
        // searchType=name is part of the fixed URL here, which the threaded around-searches do not
        // send.
        query.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=json");

        String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");

        query.append("&categories=");
        query.append(strEncKeyword);
        query.append("&centerLat=");
        query.append(location.getLatitude());
        query.append("&centerLon=");
        query.append(location.getLongitude());

        json = requestJson(query.toString());

        query.delete(0, query.length());

        if (json != null) {
            ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);
            return poiItems;
        } else {
            Log.e(TAG, "findAroundNamePOI JSON Data is null*****check the parameters");

            return null;
        }
    }

    /**
     * 특정 지역 주변을 기준으로 장소 검색을 원할 경우 사용<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로 onFindAroundNamePOI( ArrayList)로
     * 전달 된다.
     *
     * @param location 찾고자 하는 위치
     * @param poiName 특정 지역의 주변 검색 키워드
     * @param radius 반경
     * @param count 출력 갯수
     * @param listenerCallback callback function
     *
     */
    public void findAroundNamePOI(final TMapPoint location, final String poiName, final int radius, final int count,
            final FindAroundNamePOIListenerCallback listenerCallback) {
        // Threaded around-search with radius and count. It uses the same clamping as the
        // seven-argument form but sends no multiPoint.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findAroundNamePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAroundNamePOI(null);
            return;
        }

        Thread t1 = new Thread() {
            public void run() {
                JSONObject json = null;

                try {
                    StringBuilder query = new StringBuilder();

                    query.append(dataUrl);
                    query.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=json");

                    String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");

                    query.append("&categories=");
                    query.append(strEncKeyword);
                    query.append("&centerLat=");
                    query.append(location.getLatitude());
                    query.append("&centerLon=");
                    query.append(location.getLongitude());

                    // A radius below 0 becomes 1, above 33 becomes 33, and 0 to 33 is kept, so 0
                    // is sent unchanged.
                    if (radius < 0) {
                        query.append("&radius=");
                        query.append(1);
                    } else if (radius > 33) {
                        query.append("&radius=");
                        query.append(33);
                    } else {
                        query.append("&radius=");
                        query.append(radius);
                    }

                    // count 0 or less becomes 20; otherwise Math.min caps it at 200.
                    if (count <= 0) {
                        query.append("&count=");
                        query.append(20);
                    } else {
                        query.append("&count=");
                        query.append(Math.min(count, 200));
                    }

                    json = requestJson(query.toString());

                    query.delete(0, query.length());

                    if (json != null) {
                        ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);
                        listenerCallback.onFindAroundNamePOI(poiItems);
                    } else {
                        Log.e(TAG, "findAroundNamePOI JSON Data is null*****check the parameters");
                        listenerCallback.onFindAroundNamePOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAroundNamePOI(null);
                }
            };
        };

        t1.start();
    }

    /**
     * 특정 지역 주변을 기준으로 장소 검색을 원할 경우 사용
     *
     * @param location 찾고자 하는 위치
     * @param poiName 특정 지역의 주변 검색 키워드
     * @param radius 반경
     * @param count 출력 갯수
     * @return ArrayList<TMapPOIItem>
     *
     * @throws MalformedURLException
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws FactoryConfigurationError
     * @throws SAXException
     */
    public ArrayList<TMapPOIItem> findAroundNamePOI(final TMapPoint location, final String poiName, int radius, int count)
            throws MalformedURLException, IOException, ParserConfigurationException, FactoryConfigurationError,
            SAXException {
        // Blocking around-search with radius and count. Its URL also adds searchType=name, and it
        // clamps the parameters in place.
        if (!MapUtils.isAuthenticationSucceed) {

            Log.e(TAG, "findAroundNamePOI AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");

            return null;
        }

        JSONObject json = null;
        StringBuilder query = new StringBuilder();

        query.append(dataUrl);
        query.append("pois/search/around?version=1&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&searchType=name&format=json");

        String strEncKeyword = URLEncoder.encode(poiName, "UTF-8");

        query.append("&categories=");
        query.append(strEncKeyword);
        query.append("&centerLat=");
        query.append(location.getLatitude());
        query.append("&centerLon=");
        query.append(location.getLongitude());
        // A radius below 1 becomes 1, so 0 is sent as 1 here, while the threaded forms send 0
        // unchanged. Above 33 becomes 33.
        if (radius < 1) {
            radius = 1;
        } else if (radius > 33) {
            radius = 33;
        }
        query.append("&radius=");
        query.append(radius);
        // count 0 or less becomes 20 and above 200 becomes 200.
        if (count <= 0) {
            count = 20;
        } else if (count > 200) {
            count = 200;
        }
        query.append("&count=");
        query.append(count);

        json = requestJson(query.toString());

        query.delete(0, query.length());

        if (json != null) {
            ArrayList<TMapPOIItem> poiItems = parsePoiItems(json);

            return poiItems;
        } else {
            Log.e(TAG, "findAroundNamePOI JSON Data is null*****check the parameters");

            return null;
        }
    }

    /**
     * Builds a JSON body by hand and posts it to routeSequential30. The reply is XML, and only
     * Placemarks whose tmap:nodeType is LINE add points to the polyline.
     */
    public void findMultiPointPathData(final TMapPoint start, final TMapPoint end, final ArrayList<TMapPoint> viaList,
            final int searchOption, final FindPathDataListenerCallback listenerCallback) {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findMultiPointPathData AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindPathData(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                TMapPolyLine tpl = new TMapPolyLine();
                StringBuilder href = new StringBuilder();

                href.append(dataUrl);
                // format=xml in the URL makes the reply come back as an XML Document, while the
                // request body below is JSON.
                href.append("routes/routeSequential30?version=1&format=xml");

                // startTime is the device's current local time formatted as yyyyMMddHHmm, so 14:05
                // appears as ...1405 at the end. Locale.US keeps the digits ASCII.
                SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
                String strTime = date.format(new Date(System.currentTimeMillis()));

                StringBuilder postBody = new StringBuilder();
                // The body is built by string concatenation, not with JSONStringer. Every value,
                // numbers included, is quoted as a JSON string, the tabs and spaces are only
                // cosmetic, and the coordinates use Java's default double text.
                postBody.append("{");

                postBody.append("\t" + "\"searchOption\"" + " : " + "\"" + searchOption + "\",");
                postBody.append("\t" + "\"reqCoordType\"" + " : " + "\"WGS84GEO\",");
                postBody.append("\t" + "\"resCoordType\"" + " : " + "\"WGS84GEO\",");

                // Start and end names are fixed Korean labels embedded directly in the text, with
                // no escaping step.
                postBody.append("\t" + "\"startName\"" + " : " + "\"출발\"" + ",");
                postBody.append("\t" + "\"startX\"" + " : " + "\"" + start.getLongitude() + "\"" + ",");
                postBody.append("\t" + "\"startY\"" + " : " + "\"" + start.getLatitude() + "\"" + ",");
                postBody.append("\t" + "\"startTime\"" + " : " + "\"" + strTime + "\"" + ",");

                postBody.append("\t" + "\"endName\"" + " : " + "\"도착\"" + ",");
                postBody.append("\t" + "\"endX\"" + " : " + "\"" + end.getLongitude() + "\"" + ",");
                postBody.append("\t" + "\"endY\"" + " : " + "\"" + end.getLatitude() + "\"" + ",");

                postBody.append("\t" + "\"viaPoints\" : ");
                postBody.append("\t" + "[");
                // Each via point gets the id and name via0, via1, … in list order, with a comma
                // between entries and none after the last. An empty list gives an empty viaPoints
                // array.
                for (int i = 0; i < viaList.size(); i++) {
                    postBody.append("\t" + "    { ");
                    postBody.append("\t\t" + "\"viaPointId\"" + " : " + "\"via" + i + "\"" + ",");
                    postBody.append("\t\t" + "\"viaPointName\"" + " : " + "\"via" + i + "\"" + ",");
                    postBody.append("\t\t" + "\"viaX\"" + " : " + "\"" + viaList.get(i).getLongitude() + "\"" + ",");
                    postBody.append("\t\t" + "\"viaY\"" + " : " + "\"" + viaList.get(i).getLatitude() + "\"");
                    postBody.append("\t" + "    }");
                    if (i < viaList.size() - 1) {
                        postBody.append(",");
                    }
                }
                postBody.append("\t" + "] " + "\t");

                postBody.append("}");

                // isJsonPost is true because the body is JSON text.
                Document doc = requestPostDocument("findMultiPointPathData",
                        href.toString(), postBody.toString(), true);

                if (doc != null) {

                    NodeList nodeListPlacemark = doc.getElementsByTagName("Placemark");
                    for (int i = 0; i < nodeListPlacemark.getLength(); i++) {
                        Element eElement = (Element) nodeListPlacemark.item(i);

                        // The coordinates come from the Placemark's first LineString element.
                        if (HttpConnect.getContentFromNode(eElement, "tmap:nodeType")
                                .equals("LINE")) {
                            String nodeValue = null;

                            nodeValue = HttpConnect.getContentFromNode(
                                    ((Element) eElement
                                            .getElementsByTagName("LineString")
                                            .item(0)), "coordinates");

                            if (nodeValue != null) {

                                try {

                                    // The try wraps the whole loop, so the first malformed pair
                                    // ends parsing for this segment and its remaining pairs are
                                    // dropped. Earlier segments and later Placemarks are
                                    // unaffected.
                                    String pathdata[] = nodeValue.split(" ");
                                    for (int j = 0; j < pathdata.length; j++) {

                                        String point[] = pathdata[j].split(",");
                                        double d1 = Double.parseDouble(point[1]);
                                        double d2 = Double.parseDouble(point[0]);
                                        tpl.addLinePoint(new TMapPoint(d1, d2));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // The polyline holds the LINE points in document order; it is empty rather
                    // than null when no LINE Placemark is present.
                    listenerCallback.onFindPathData(tpl);
                } else {
                    Log.e(TAG, "findMultiPointPathData DOC Data is null*****check the parameters");
                    listenerCallback.onFindPathData(null);
                }
            }
        };
        t.start();
    }

    /**
     * Blocking twin of the threaded findMultiPointPathData, with the same hand-built JSON body,
     * current-time startTime and LINE-only parsing.
     */
    public TMapPolyLine findMultiPointPathData(TMapPoint start, TMapPoint end, ArrayList<TMapPoint> viaList,
            int searchOption) throws MalformedURLException, IOException, ParserConfigurationException,
            FactoryConfigurationError,
            SAXException {
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findMultiPointPathData AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            return null;
        }

        // The polyline starts empty; it is returned empty rather than null when the reply has no
        // LINE Placemarks.
        TMapPolyLine tpl = new TMapPolyLine();
        StringBuilder href = new StringBuilder();

        href.append(dataUrl);
        href.append("routes/routeSequential30?version=1&format=xml");

        SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
        String strTime = date.format(new Date(System.currentTimeMillis()));

        StringBuilder postBody = new StringBuilder();
        postBody.append("{");

        postBody.append("\t" + "\"searchOption\"" + " : " + "\"" + searchOption + "\",");
        postBody.append("\t" + "\"reqCoordType\"" + " : " + "\"WGS84GEO\",");
        postBody.append("\t" + "\"resCoordType\"" + " : " + "\"WGS84GEO\",");

        postBody.append("\t" + "\"startName\"" + " : " + "\"출발\"" + ",");
        postBody.append("\t" + "\"startX\"" + " : " + "\"" + start.getLongitude() + "\"" + ",");
        postBody.append("\t" + "\"startY\"" + " : " + "\"" + start.getLatitude() + "\"" + ",");
        postBody.append("\t" + "\"startTime\"" + " : " + "\"" + strTime + "\"" + ",");

        postBody.append("\t" + "\"endName\"" + " : " + "\"도착\"" + ",");
        postBody.append("\t" + "\"endX\"" + " : " + "\"" + end.getLongitude() + "\"" + ",");
        postBody.append("\t" + "\"endY\"" + " : " + "\"" + end.getLatitude() + "\"" + ",");

        postBody.append("\t" + "\"viaPoints\" : ");
        postBody.append("\t" + "[");
        for (int i = 0; i < viaList.size(); i++) {
            postBody.append("\t" + "    { ");
            postBody.append("\t\t" + "\"viaPointId\"" + " : " + "\"via" + i + "\"" + ",");
            postBody.append("\t\t" + "\"viaPointName\"" + " : " + "\"via" + i + "\"" + ",");
            postBody.append("\t\t" + "\"viaX\"" + " : " + "\"" + viaList.get(i).getLongitude() + "\"" + ",");
            postBody.append("\t\t" + "\"viaY\"" + " : " + "\"" + viaList.get(i).getLatitude() + "\"");
            postBody.append("\t" + "    }");
            if (i < viaList.size() - 1) {
                postBody.append(",");
            }
        }
        postBody.append("\t" + "] " + "\t");

        postBody.append("}");

        Document doc = requestPostDocument("findMultiPointPathData",
                href.toString(), postBody.toString(), true);

        if (doc != null) {

            NodeList nodeListPlacemark = doc.getElementsByTagName("Placemark");
            for (int i = 0; i < nodeListPlacemark.getLength(); i++) {
                Element eElement = (Element) nodeListPlacemark.item(i);

                // Only LINE Placemarks are read; their first LineString supplies space-separated
                // lon,lat pairs.
                if (HttpConnect.getContentFromNode(eElement, "tmap:nodeType")
                        .equals("LINE")) {
                    String nodeValue = null;

                    nodeValue = HttpConnect.getContentFromNode(
                            ((Element) eElement
                                    .getElementsByTagName("LineString").item(0)),
                            "coordinates");

                    if (nodeValue != null) {

                        try {

                            String pathdata[] = nodeValue.split(" ");
                            for (int j = 0; j < pathdata.length; j++) {

                                String point[] = pathdata[j].split(",");
                                double d1 = Double.parseDouble(point[1]);
                                double d2 = Double.parseDouble(point[0]);
                                tpl.addLinePoint(new TMapPoint(d1, d2));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Points are added in document order across all LINE Placemarks.
            return tpl;
        } else {
            Log.e(TAG, "findMultiPointPathData DOC Data is null*****check the parameters");
            return null;
        }
    }

    public static interface findTrafficDataCallBack {
        /**
         * Receives one coloured polyline per traffic segment. It gets null only when the key check
         * fails; a failed request delivers an empty list.
         */
        public void onTrafficDataCallBack(ArrayList<TMapPolyLine> TpolyLine);
    }

    /**
     * 지정 영역의 교통 정보를 요청하여 혼잡도에 따라 색을 지정한 TMapPolyLine 목록을
     * onTrafficDataCallBack(ArrayList)로 전달한다.
     */
    public void findTrafficData(final double minLat, final double minLon, final double maxLat, final double maxLon,
            final float zoomLevel, final findTrafficDataCallBack TrafficDataCallBack) throws MalformedURLException,
            IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {
        // Declares checked exceptions but throws none itself. All the work, including the network
        // call, happens on the new thread, and the callback is called from there.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e("SKT", "AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            TrafficDataCallBack.onTrafficDataCallBack(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                // The result list exists before the request, so a failed request still delivers
                // it, empty.
                ArrayList<TMapPolyLine> tpolyLine = new ArrayList<TMapPolyLine>();

                StringBuilder query = new StringBuilder();
                query.append(dataUrl);
                query.append("traffic?version=1");
                // simpleOption=Y, format=xml and the WGS84 coordinate types are fixed. The
                // bounding box follows as minLat, minLon, maxLat and maxLon in degrees.
                query.append("&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&format=xml&simpleOption=Y");
                query.append("&minLat=");
                query.append(minLat);
                query.append("&minLon=");
                query.append(minLon);
                query.append("&maxLat=");
                query.append(maxLat);
                query.append("&maxLon=");
                query.append(maxLon);
                query.append("&zoomLevel=");
                // zoomLevel is truncated toward zero, so 15.9 is sent as 15.
                query.append((int) zoomLevel);

                // requestDocument gives null on failure; in that case the loop below is skipped
                // and an empty list is delivered.
                Document doc = requestDocument(query.toString(), "findTrafficData");
                if (doc != null) {
                    NodeList nodeList = doc.getElementsByTagName("Placemark");
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Element eElement = (Element) nodeList.item(i);
                        String congestionInfo = HttpConnect.getContentFromNode(eElement, "tmap:congestion");
                        // Only Placemarks that have a coordinates value become polylines, and the
                        // congestion value then picks the colour.
                        String tpostionInfo = HttpConnect.getContentFromNode(eElement, "coordinates");

                        if (tpostionInfo != null) {
                            TMapPolyLine tpolyLineItem = new TMapPolyLine();
                            String pathdata[] = tpostionInfo.split(" ");
                            for (int j = 0; j < pathdata.length; j++) {
                                try {
                                    // A malformed pair throws and is dropped silently, with no
                                    // stack trace, while the rest of the segment is still added.
                                    String point[] = pathdata[j].split(",");
                                    double d1 = Double.parseDouble(point[1]);
                                    double d2 = Double.parseDouble(point[0]);
                                    tpolyLineItem.addLinePoint(new TMapPoint(d1, d2));
                                } catch (Exception e) {
                                }
                            }
                            // Congestion values "1" to "4" map to green, yellow, orange and red.
                            // Anything else, including a missing value, gives grey (130, 130,
                            // 135).
                            if (congestionInfo != null && congestionInfo.equals("1")) {
                                tpolyLineItem.setLineColor(Color.rgb(0, 255, 0));// 녹색
                            } else if (congestionInfo != null && congestionInfo.equals("2")) {
                                tpolyLineItem.setLineColor(Color.rgb(255, 255, 0));// 노란색
                            } else if (congestionInfo != null && congestionInfo.equals("3")) {
                                tpolyLineItem.setLineColor(Color.rgb(255, 128, 0));// 오렌지
                            } else if (congestionInfo != null && congestionInfo.equals("4")) {
                                tpolyLineItem.setLineColor(Color.rgb(255, 0, 0));// 빨간색
                            } else {
                                tpolyLineItem.setLineColor(Color.rgb(130, 130, 135));// 회색
                            }
                            // Every segment gets outline alpha 30, whatever its congestion.
                            tpolyLineItem.setOutLineAlpha(30);
                            tpolyLine.add(tpolyLineItem);
                        }
                    }
                }
                query.delete(0, query.length());
                // The list is delivered even when the request failed, so callers see an empty list
                // rather than null for errors after the key check.
                TrafficDataCallBack.onTrafficDataCallBack(tpolyLine);
            }
        };
        t.start();
    }

    /**
     * POI 상세 검색<br>
     * Thread 를 이용하여 처리 함<br>
     * 데이터 처리에 대한 결과는 FindAllPOIListenerCallback 를 이용하여 처리 됨
     *
     * @param poiId POI ID
     * @param callback callback function
     */
    public void findPOIDetailInfo(final String poiId, final FindAllPOIListenerCallback callback) {
        // Fetches one POI by id and reports it through FindAllPOIListenerCallback as a one-element
        // list. It fails fast with null on the caller's thread when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPOIDetailInfo AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            callback.onFindAllPOI(null);
            return;
        }

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append(dataUrl);
                    sb.append("pois/");
                    // poiId is inserted into the URL path as it is, without URL encoding, between
                    // "pois/" and the query string.
                    sb.append(poiId);
                    sb.append("?version=1&resCoordType=WGS84GEO&format=json");
                    JSONObject json = requestJson(sb.toString());
                    sb.delete(0, sb.length());

                    if (json != null) {
                        // parsePoiDetail always yields a one-element list. A reply without
                        // poiDetailInfo gives one item whose fields are all null and whose
                        // evChargerList is empty.
                        ArrayList<TMapPOIItem> poiList = parsePoiDetail(json);
                        callback.onFindAllPOI(poiList);
                    } else {
                        Log.e(TAG, "findPOIDetailInfo JSON Data is null*****check  the parameters");
                        callback.onFindAllPOI(null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.onFindAllPOI(null);
                }
            }
        };
        t.start();
    }

    /**
     * 동 이름으로 지역 좌표 목록을 검색한다.<br>
     * Thread를 이용하여 처리 되기 때문에 데이터 처리에 따른 결과 값은 자동으로
     * onFindAllPOI(ArrayList)로 전달 된다.
     *
     * @param count 요청 갯수
     * @param page 요청 페이지
     * @param areaDong 검색할 동 이름
     * @param listenerCallback callback function
     */
    public void findPoiAreaDataByName(final int count, final int page, final String areaDong,
            final FindAllPOIListenerCallback listenerCallback) {
        // Searches administrative areas by dong name. It fails fast with null on the caller's
        // thread when the key has not been accepted.
        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findPoiAreaDataByName AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            listenerCallback.onFindAllPOI(null);
            return;
        }

        Thread t = new Thread() {
            public void run() {
                try {
                    // A null areaDong makes URLEncoder.encode throw, which the catch below reports
                    // as null.
                    String strEncAreaDong = URLEncoder.encode(areaDong, "UTF-8");
                    StringBuilder query = new StringBuilder();
                    query.append(dataUrl);
                    query.append("poi/findPoiAreaDataByName?version=1&addressType=all&resCoordType=WGS84GEO&format=json");

                    // count is clamped to 1..200, so 0 → 1 and 250 → 200. The lower default here
                    // is 1, not the 20 used by the POI keyword searches.
                    if (count < 1) {
                        query.append("&count=");
                        query.append(1);
                    } else if (count > 200) {
                        query.append("&count=");
                        query.append(200);
                    } else {
                        query.append("&count=");
                        query.append(count);
                    }

                    // page is clamped the same way, so 0 → 1 and 250 → 200.
                    if (page < 1) {
                        query.append("&page=");
                        query.append(1);
                    } else if (page > 200) {
                        query.append("&page=");
                        query.append(200);
                    } else {
                        query.append("&page=");
                        query.append(page);
                    }

                    query.append("&area_dong=");
                    query.append(strEncAreaDong);

                    ArrayList<TMapPOIItem> poiItems = new ArrayList<TMapPOIItem>();
                    JSONObject json = requestJson(query.toString());
                    if (json != null) {
                        // getJSONObject throws when findPoiAreaDataByNameInfo is missing. A
                        // missing dongInfo array leaves dongInfoList null, so its length() call
                        // throws. Both cases end in the catch with a null result.
                        JSONObject areaInfo = json.getJSONObject("findPoiAreaDataByNameInfo");
                        JSONArray dongInfoList = optJsonArray(areaInfo, "dongInfo");
                        for (int i = 0; i < dongInfoList.length(); i++) {
                            JSONObject dongInfo = optJsonObjectAt(dongInfoList, i);
                            TMapPOIItem poiItem = new TMapPOIItem();
                            // Only the address text and the resLat and resLon values are kept,
                            // stored in name, noorLat and noorLon of an otherwise empty
                            // TMapPOIItem.
                            poiItem.name = optString(dongInfo, "address");
                            poiItem.noorLat = optString(dongInfo, "resLat");
                            poiItem.noorLon = optString(dongInfo, "resLon");
                            poiItems.add(poiItem);
                        }
                        // One item is delivered per dongInfo entry, in array order.
                        listenerCallback.onFindAllPOI(poiItems);
                    } else {
                        Log.e(TAG, "findPoiAreaDataByName JSON Data is null*****check  the parameters");
                        listenerCallback.onFindAllPOI(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listenerCallback.onFindAllPOI(null);
                }
            }
        };
        t.start();
    }

    /************************** INTERFACES *************************/
    public interface findReverseLabelCallBack {
        /**
         * Receives the label read from the reply, or null when the key check fails, no document
         * comes back or an exception occurs.
         */
        public void onReverseLabelCallBack(TMapLabelInfo ReverseLabelData);
    }

    /**
     * Static, unlike the other queries, so it can be called without an instance. It still uses the
     * shared dataUrl and responseCodeListener.
     */
    public static void findReverseLabel(final TMapPoint location, final int zoom,
            final findReverseLabelCallBack reverseLabelCallback) {

        if (!MapUtils.isAuthenticationSucceed) {
            Log.e(TAG, "findReverseLabel AppKey 가 올바르지 않거나 AppKey 인증결과가 오기 전에 호출되었습니다.");
            reverseLabelCallback.onReverseLabelCallBack(null);
            return;
        }

        Thread t = new Thread() {

            public void run() {
                Document doc = null;
                // The result object exists before the request, so a document without poiInfo still
                // yields a non-null TMapLabelInfo whose fields were never filled in.
                TMapLabelInfo reverseLabelData = new TMapLabelInfo();
                StringBuilder sb = new StringBuilder();
                // 요청 레벨은 15 ~ 19 범위로 맞춘다.
                int lastLevel = 15;
                // A zoom below 15 stays at the default 15, 15 to 19 is used as it is, and anything
                // above 19 is capped. For example, 12 → 15, 17 → 17, 21 → 19.
                if (zoom >= 15) {
                    lastLevel = Math.min(zoom, 19);
                }
                try {
                    sb.append(dataUrl);
                    // bizAppId=1 and the coordinate types are fixed; only the centre and the level
                    // change between calls.
                    sb.append("geo/reverseLabel?version=1&format=xml&reqCoordType=WGS84GEO&resCoordType=WGS84GEO&bizAppId=1");
                    sb.append("&centerLat=");
                    sb.append(location.getLatitude());
                    sb.append("&centerLon=");
                    sb.append(location.getLongitude());
                    sb.append("&reqLevel=");
                    sb.append(lastLevel);
                    doc = requestDocument(sb.toString(), "findReverseLabel");
                    if (doc != null) {

                        NodeList nl = doc.getElementsByTagName("poiInfo");
                        Element eElement = null;
                        // If several poiInfo elements come back, each one overwrites the same four
                        // fields, so the last one wins.
                        for (int i = 0; i < nl.getLength(); i++) {
                            eElement = (Element) nl.item(i);
                            reverseLabelData.id = HttpConnect.getContentFromNode(eElement, "id");
                            reverseLabelData.labelLat = HttpConnect.getContentFromNode(eElement, "poiLat");
                            reverseLabelData.labelLon = HttpConnect.getContentFromNode(eElement, "poiLon");
                            reverseLabelData.labelName = HttpConnect.getContentFromNode(eElement, "name");
                        }
                        reverseLabelCallback.onReverseLabelCallBack(reverseLabelData);
                    } else {
                        Log.e(TAG, "findReverseLabel DOC Data is null*****check the parameters");
                        reverseLabelCallback.onReverseLabelCallBack(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    reverseLabelCallback.onReverseLabelCallBack(null);
                }
            }
        };
        t.start();
    }

    /**
     * invokeStatistics 서버 API를 호출하고, 응답의 result 가 success 인지 반환한다.
     * 호출 스레드는 응답을 받을 때까지 대기한다.
     *
     * @param invokeCate
     *            호출 분류
     * @param invokeResult
     *            호출 결과 (true : su, false : fa)
     */
    public synchronized static boolean invokeStatistics(final String invokeCate, final boolean invokeResult) {
        // blcheck is a static field that the worker thread writes and this method reads after
        // join. The method is synchronized on the class, so two calls cannot reset and read it at
        // the same time.
        blcheck = false;
        Thread t1 = new Thread() {
            public void run() {
                String strresult = null;
                // The boolean is sent as "su" for true and "fa" for false.
                if (invokeResult) {
                    strresult = "su";
                } else {
                    strresult = "fa";
                }
                StringBuilder sb = new StringBuilder();
                sb.append(dataUrl);
                sb.append("invokeStatistics?version=1&format=xml");
                sb.append("&invokeCate=");
                // invokeCate is appended without URL encoding, so it must already be valid in a
                // query string.
                sb.append(invokeCate);
                sb.append("&invokeResult=");
                sb.append(strresult); // su, fa
                HttpURLConnection g_httpURLConnection = null;
                try {
                    URL url = new URL(sb.toString());
                    // The connection is wrapped for Firebase Performance Monitoring and cast to
                    // HttpURLConnection, as in checkApiKey.
                    g_httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    g_httpURLConnection.setRequestMethod("GET");
                    // The key travels here as an appKey request header, whereas checkApiKey sends
                    // it as a query parameter.
                    g_httpURLConnection.setRequestProperty("appKey", MapUtils.mApiKey);
                    // Only HTTP 200 leads to parsing; any other status leaves blcheck false.
                    if (g_httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = g_httpURLConnection.getInputStream();
                        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
                        Document doc = docBuilder.parse(in);
                        String result = null;
                        // Reads the text of the first result element. A reply without one, or with
                        // an empty one, throws, and the catch below turns that into false.
                        result = doc.getElementsByTagName("result").item(0).getFirstChild().getNodeValue();
                        if (result.equals("success")) {
                            blcheck = true;
                        }
                        if (in != null) {
                            // The input stream is closed here only after a successful parse; on
                            // exceptions the disconnect in finally releases the connection.
                            MapUtils.closeStream(in);
                        }
                    } else {
                        blcheck = false;
                    }
                } catch (SAXException ex) {
                    blcheck = false;
                } catch (Exception ex) {
                    blcheck = false;
                } finally {
                    if (g_httpURLConnection != null) {
                        g_httpURLConnection.disconnect();
                    }
                }
            }
        };
        t1.start();
        try {
            // join blocks the calling thread until the request finishes, so despite the thread
            // this call is synchronous. An interrupt during the wait is swallowed, and blcheck is
            // returned as it stands, false unless the worker has already set it.
            t1.join();
        } catch (InterruptedException e) {
        }
        return blcheck;
    }

    /**
     * 자동완성 V2 결과 파싱
     * @param json JSON Document
     * @return 파싱된 검색 결과
     */
    private ArrayList<TMapAutoCompleteV2> parseAutoCompleteV2(JSONObject json) {
        // optJsonObject gives null when response is missing, and optJsonArray on a null node also
        // gives null. suggestions.length() then throws, and the callers catch this and report
        // null.
        JSONObject response = optJsonObject(json, "response");

        JSONArray suggestions = optJsonArray(response, "suggestions");

        ArrayList<TMapAutoCompleteV2> result = new ArrayList<TMapAutoCompleteV2>();

        for (int i = 0; i < suggestions.length(); i++) {
            // A null element makes each optString call return null, so that suggestion is still
            // added with all its fields empty.
            JSONObject suggestion = optJsonObjectAt(suggestions, i);

            TMapAutoCompleteV2 autoComplete = new TMapAutoCompleteV2();
            autoComplete.poiId = optString(suggestion, "poi_id");
            autoComplete.pKey = optString(suggestion, "pkey");
            autoComplete.keyword = optString(suggestion, "keyword");
            autoComplete.fullAddress = optString(suggestion, "full_address");
            autoComplete.fullAddressJibun = optString(suggestion, "full_address_jibun");
            autoComplete.cateName = optString(suggestion, "cate_name");

            // A missing coordinates object leaves lat and lon null instead of failing, and both
            // are kept as strings.
            JSONObject coordinates = optJsonObject(suggestion, "coordinates");
            autoComplete.lat = optString(coordinates, "lat");
            autoComplete.lon = optString(coordinates, "lon");

            result.add(autoComplete);
        }

        return result;
    }

    /**
     * 역지오코딩 검색 결과 파싱
     *
     * @param json JSON Document
     * @return 파싱된 검색 결과
     */
    private TMapAddressInfo parseAddressInfo(JSONObject json) {
        // The returned object is always new and non-null; every field below stays null when the
        // reply omits it.
        TMapAddressInfo addressInfo = new TMapAddressInfo();

        // When addressInfo is missing, addressInfoNode is null and every optString call below
        // returns null.
        JSONObject addressInfoNode = (JSONObject) optJsonObject(json, "addressInfo");

        addressInfo.strFullAddress = optString(addressInfoNode, "fullAddress");
        addressInfo.strAddressKey = optString(addressInfoNode, "addressKey");
        addressInfo.strRoadAddressKey = optString(addressInfoNode, "roadAddressKey");

        addressInfo.strAddressType = optString(addressInfoNode, "addressType");
        addressInfo.strCity_do = optString(addressInfoNode, "city_do");
        addressInfo.strGu_gun = optString(addressInfoNode, "gu_gun");
        addressInfo.strEup_myun = optString(addressInfoNode, "eup_myun");

        addressInfo.strAdminDong = optString(addressInfoNode, "adminDong");
        addressInfo.strAdminDongCode = optString(addressInfoNode, "adminDongCode");
        addressInfo.strLegalDong = optString(addressInfoNode, "legalDong");
        addressInfo.strLegalDongCode = optString(addressInfoNode, "legalDongCode");

        addressInfo.strRi = optString(addressInfoNode, "ri");
        addressInfo.strBunji = optString(addressInfoNode, "bunji");
        addressInfo.strRoadName = optString(addressInfoNode, "roadName");

        addressInfo.strBuildingIndex = optString(addressInfoNode, "buildingIndex");
        addressInfo.strBuildingName = optString(addressInfoNode, "buildingName");
        addressInfo.strMappingDistance = optString(addressInfoNode, "mappingDistance");
        addressInfo.strRoadCode = optString(addressInfoNode, "roadCode");

        // Each coordinate block is optional. When it is present, the matching field gets lat, lon,
        // latEntr and lonEntr as strings; when it is absent, the field is set to null explicitly.
        JSONObject adminCoordNode = (JSONObject) optJsonObject(addressInfoNode, "adminDongCoord");
        if (adminCoordNode != null) {
            addressInfo.adminDongCoord = new AdminDongCoord();

            addressInfo.adminDongCoord.strLat = optString(adminCoordNode, "lat");
            addressInfo.adminDongCoord.strLon = optString(adminCoordNode, "lon");
            addressInfo.adminDongCoord.strLatEntr = optString(adminCoordNode, "latEntr");
            addressInfo.adminDongCoord.strLonEntr = optString(adminCoordNode, "lonEntr");
        } else {
            addressInfo.adminDongCoord = null;
        }

        // The legalDongCoord block follows the same present-or-null rule as adminDongCoord.
        JSONObject legalDongCoordNode = (JSONObject) optJsonObject(addressInfoNode, "legalDongCoord");
        if (legalDongCoordNode != null) {
            addressInfo.legalDongCoord = new LegalDongCoord();

            addressInfo.legalDongCoord.strLat = optString(legalDongCoordNode, "lat");
            addressInfo.legalDongCoord.strLon = optString(legalDongCoordNode, "lon");
            addressInfo.legalDongCoord.strLatEntr = optString(legalDongCoordNode, "latEntr");
            addressInfo.legalDongCoord.strLonEntr = optString(legalDongCoordNode, "lonEntr");
        } else {
            addressInfo.legalDongCoord = null;
        }

        // The roadCoord block follows the same present-or-null rule as the other two coordinate
        // blocks.
        JSONObject roadCoordNode = (JSONObject) optJsonObject(addressInfoNode, "roadCoord");
        if (roadCoordNode != null) {
            addressInfo.roadCoord = new RoadCoord();

            addressInfo.roadCoord.strLat = optString(roadCoordNode, "lat");
            addressInfo.roadCoord.strLon = optString(roadCoordNode, "lon");
            addressInfo.roadCoord.strLatEntr = optString(roadCoordNode, "latEntr");
            addressInfo.roadCoord.strLonEntr = optString(roadCoordNode, "lonEntr");
        } else {
            addressInfo.roadCoord = null;
        }

        return addressInfo;
    }

    /**
     * POI 검색 기본 정보 파싱
     *
     * @param json JSON Document
     * @return 파싱된 정보
     */
    private ArrayList<TMapPOIItem> parsePoiItems(JSONObject json) {
        // The list starts empty and grows by one TMapPOIItem per entry of the poi array, in array
        // order.
        ArrayList<TMapPOIItem> result = new ArrayList<TMapPOIItem>();

        // The parser walks searchPoiInfo.pois.poi. A missing link anywhere in that chain leaves
        // poiList null, and poiList.length() then throws NullPointerException. The threaded
        // callers report this as null; the blocking ones pass it up.
        JSONObject searchPoiInfo = (JSONObject) optJsonObject(json, "searchPoiInfo");
        JSONObject pois = (JSONObject) optJsonObject(searchPoiInfo, "pois");

        JSONArray poiList = optJsonArray(pois, "poi");

        for (int i = 0; i < poiList.length(); i++) {
            // A null element makes each optString call return null and both nested lists stay
            // empty, so the item is still added with empty fields.
            JSONObject poiNode = optJsonObjectAt(poiList, i);

            TMapPOIItem poiItem = new TMapPOIItem();
            poiItem.id = optString(poiNode, "id");
            poiItem.pkey = optString(poiNode, "pkey");
            poiItem.navSeq = optString(poiNode, "navSeq");
            poiItem.collectionType = optString(poiNode, "collectionType");
            poiItem.name = optString(poiNode, "name");
            poiItem.telNo = optString(poiNode, "telNo");
            poiItem.frontLat = optString(poiNode, "frontLat");
            poiItem.frontLon = optString(poiNode, "frontLon");
            poiItem.noorLat = optString(poiNode, "noorLat");
            poiItem.noorLon = optString(poiNode, "noorLon");
            poiItem.upperAddrName = optString(poiNode, "upperAddrName");
            poiItem.middleAddrName = optString(poiNode, "middleAddrName");
            poiItem.lowerAddrName = optString(poiNode, "lowerAddrName");
            poiItem.detailAddrName = optString(poiNode, "detailAddrName");
            poiItem.mlClass = optString(poiNode, "mlClass");
            poiItem.firstNo = optString(poiNode, "firstNo");
            poiItem.secondNo = optString(poiNode, "secondNo");
            poiItem.roadName = optString(poiNode, "roadName");
            poiItem.buildingNo1 = optString(poiNode, "buildingNo1");
            poiItem.buildingNo2 = optString(poiNode, "buildingNo2");
            poiItem.firstBuildNo = optString(poiNode, "firstBuildNo");
            poiItem.secondBuildNo = optString(poiNode, "secondBuildNo");
            poiItem.radius = optString(poiNode, "radius");
            poiItem.bizName = optString(poiNode, "bizName");
            poiItem.upperBizName = optString(poiNode, "upperBizName");
            poiItem.middleBizName = optString(poiNode, "middleBizName");
            poiItem.lowerBizName = optString(poiNode, "lowerBizName");
            poiItem.detailBizName = optString(poiNode, "detailBizName");
            poiItem.rpFlag = optString(poiNode, "rpFlag");
            poiItem.parkFlag = optString(poiNode, "parkFlag");
            poiItem.detailInfoFlag = optString(poiNode, "detailInfoFlag");
            poiItem.desc = optString(poiNode, "desc");
            // The reply field merchantFlag is stored in merchanFlag here, whereas parsePoiDetail
            // stores the same reply field in merchantFlag.
            poiItem.merchanFlag = optString(poiNode, "merchantFlag");
            poiItem.dataKind = optString(poiNode, "dataKind");

            // 주유소 정보
            poiItem.stId = optString(poiNode, "stId");
            // The fuel-price fields are read with the same lenient optString and stay null when
            // the reply omits them.
            poiItem.highHhSale = optString(poiNode, "highHhSale");
            poiItem.minOilYn = optString(poiNode, "minOilYn");
            poiItem.oilBaseSdt = optString(poiNode, "oilBaseSdt");
            poiItem.hhPrice = optString(poiNode, "hhPrice");
            poiItem.ggPrice = optString(poiNode, "ggPrice");
            poiItem.llPrice = optString(poiNode, "llPrice");
            poiItem.highHhPrice = optString(poiNode, "highHhPrice");
            poiItem.highGgPrice = optString(poiNode, "highGgPrice");

            // 그룹서브 리스트
            poiItem.groupSubList = new ArrayList<GroupSub>();
            // groupSubList is always a new list and stays empty when groupSubLists is absent.
            JSONObject groupSubLists = (JSONObject) optJsonObject(poiNode, "groupSubLists");
            if (groupSubLists != null) {
                // If groupSubLists exists but has no groupSub array, groupSubs is null and its
                // length() call throws.
                JSONArray groupSubs = optJsonArray(groupSubLists, "groupSub");

                GroupSub groupSubInfo = null;
                for (int groupSubCnt = 0; groupSubCnt < groupSubs.length(); groupSubCnt++) {
                    groupSubInfo = new GroupSub();
                    JSONObject groupSub = optJsonObjectAt(groupSubs, groupSubCnt);

                    groupSubInfo.subPkey = optString(groupSub, "subPkey");
                    groupSubInfo.subSeq = optString(groupSub, "subSeq");
                    groupSubInfo.subName = optString(groupSub, "subName");
                    groupSubInfo.subCenterY = optString(groupSub, "subCenterY");
                    groupSubInfo.subCenterX = optString(groupSub, "subCenterX");
                    groupSubInfo.subNavY = optString(groupSub, "subNavY");
                    groupSubInfo.subNavX = optString(groupSub, "subNavX");
                    groupSubInfo.subRpFlag = optString(groupSub, "subRpFlag");
                    groupSubInfo.subPoiId = optString(groupSub, "subPoiId");
                    groupSubInfo.subNavSeq = optString(groupSub, "subNavSeq");
                    groupSubInfo.subParkYn = optString(groupSub, "subParkYn");
                    groupSubInfo.subClassCd = optString(groupSub, "subClassCd");
                    groupSubInfo.subClassNmA = optString(groupSub, "subClassNmA");
                    groupSubInfo.subClassNmB = optString(groupSub, "subClassNmB");
                    groupSubInfo.subClassNmC = optString(groupSub, "subClassNmC");
                    groupSubInfo.subClassNmD = optString(groupSub, "subClassNmD");

                    poiItem.groupSubList.add(groupSubInfo);
                }
            }

            // 신주소 리스트
            poiItem.newAddressList = new ArrayList<NewAddress>();
            // newAddressList follows the same rules: it is always non-null, stays empty without
            // newAddressList, and gets one NewAddress per array element.
            JSONObject newAddressListNode = (JSONObject) optJsonObject(poiNode, "newAddressList");
            if (newAddressListNode != null) {
                JSONArray newAddressList = optJsonArray(newAddressListNode, "newAddress");

                for (int newAddressCnt = 0; newAddressCnt < newAddressList.length(); newAddressCnt++) {
                    JSONObject newAddressNode = optJsonObjectAt(newAddressList, newAddressCnt);
                    NewAddress newAddressItem = new NewAddress();

                    newAddressItem.centerLat = optString(newAddressNode, "centerLat");
                    newAddressItem.centerLon = optString(newAddressNode, "centerLon");
                    newAddressItem.frontLat = optString(newAddressNode, "frontLat");
                    newAddressItem.frontLon = optString(newAddressNode, "frontLon");
                    newAddressItem.roadName = optString(newAddressNode, "roadName");
                    newAddressItem.bldNo1 = optString(newAddressNode, "bldNo1");
                    newAddressItem.bldNo2 = optString(newAddressNode, "bldNo2");
                    newAddressItem.roadId = optString(newAddressNode, "roadId");
                    newAddressItem.fullAddressRoad = optString(newAddressNode, "fullAddressRoad");

                    poiItem.newAddressList.add(newAddressItem);
                }
            }

            result.add(poiItem);
        }

        return result;
    }

    /**
     * POI 상세 검색 결과 파싱
     *
     * @param json JSON Document
     * @return 파싱된 결과
     */
    private ArrayList<TMapPOIItem> parsePoiDetail(JSONObject json) {
        // The list always holds exactly one item, even when the reply has no poiDetailInfo.
        ArrayList<TMapPOIItem> result = new ArrayList<TMapPOIItem>();

        TMapPOIItem poiItem = new TMapPOIItem();
        // All fields come from poiDetailInfo. tel is stored in telNo, and lat and lon in noorLat
        // and noorLon, to match the fields that parsePoiItems fills.
        JSONObject detailInfo = (JSONObject) optJsonObject(json, "poiDetailInfo");

        poiItem.id = optString(detailInfo, "id");
        poiItem.viewId = optString(detailInfo, "viewId");
        poiItem.dbKind = optString(detailInfo, "dbKind");
        poiItem.pkey = optString(detailInfo, "pkey");
        poiItem.navSeq = optString(detailInfo, "navSeq");
        poiItem.name = optString(detailInfo, "name");
        poiItem.bizCatName = optString(detailInfo, "bizCatName");
        poiItem.address = optString(detailInfo, "address");
        poiItem.firstNo = optString(detailInfo, "firstNo");
        poiItem.secondNo = optString(detailInfo, "secondNo");
        poiItem.zipCode = optString(detailInfo, "zipCode");
        poiItem.telNo = optString(detailInfo, "tel");
        poiItem.mlClass = optString(detailInfo, "mlClass");
        poiItem.lcdName = optString(detailInfo, "lcdName");
        poiItem.mcdName = optString(detailInfo, "mcdName");
        poiItem.scdName = optString(detailInfo, "scdName");
        poiItem.dcdName = optString(detailInfo, "dcdName");
        poiItem.bldAddr = optString(detailInfo, "bldAddr");
        poiItem.roadScdName = optString(detailInfo, "roadScdName");
        poiItem.roadName = optString(detailInfo, "roadName");
        poiItem.bldNo1 = optString(detailInfo, "bldNo1");
        poiItem.bldNo2 = optString(detailInfo, "bldNo2");
        poiItem.noorLat = optString(detailInfo, "lat");
        poiItem.noorLon = optString(detailInfo, "lon");
        poiItem.frontLat = optString(detailInfo, "frontLat");
        poiItem.frontLon = optString(detailInfo, "frontLon");
        poiItem.menu1 = optString(detailInfo, "menu1");
        poiItem.menu2 = optString(detailInfo, "menu2");
        poiItem.menu3 = optString(detailInfo, "menu3");
        poiItem.menu4 = optString(detailInfo, "menu4");
        poiItem.menu5 = optString(detailInfo, "menu5");
        poiItem.parkFlag = optString(detailInfo, "parkFlag");
        poiItem.twFlag = optString(detailInfo, "twFlag");
        poiItem.yaFlag = optString(detailInfo, "yaFlag");
        poiItem.homepageURL = optString(detailInfo, "homepageURL");
        poiItem.routeInfo = optString(detailInfo, "routeInfo");
        poiItem.facility = optString(detailInfo, "facility");
        poiItem.upperLegalCode = optString(detailInfo, "upperLegalCode");
        poiItem.middleLegalCode = optString(detailInfo, "middleLegalCode");
        poiItem.lowerLegalCode = optString(detailInfo, "lowerLegalCode");
        poiItem.detailLegalCode = optString(detailInfo, "detailLegalCode");
        poiItem.upperAdminCode = optString(detailInfo, "upperAdminCode");
        poiItem.middleAdminCode = optString(detailInfo, "middleAdminCode");
        poiItem.lowerAdminCode = optString(detailInfo, "lowerAdminCode");
        poiItem.upperCode = optString(detailInfo, "upperCode");
        poiItem.middleCode = optString(detailInfo, "middleCode");
        poiItem.lowerCode = optString(detailInfo, "lowerCode");
        poiItem.participant = optString(detailInfo, "participant");
        poiItem.point = optString(detailInfo, "point");
        poiItem.merchantFlag = optString(detailInfo, "merchantFlag");
        poiItem.merchantDispType = optString(detailInfo, "merchantDispType");
        poiItem.additionalInfo = optString(detailInfo, "additionalInfo");
        poiItem.desc = optString(detailInfo, "desc");

        // 전기자동차용 정보
        poiItem.mngName = optString(detailInfo, "mngName");
        // The EV charging-station fields likewise stay null when the reply omits them.
        poiItem.mngId = optString(detailInfo, "mngId");
        poiItem.freeYn = optString(detailInfo, "freeYn");
        poiItem.reservYn = optString(detailInfo, "reservYn");
        poiItem.useTime = optString(detailInfo, "useTime");
        poiItem.payYn = optString(detailInfo, "payYn");
        poiItem.fee = optString(detailInfo, "fee");
        poiItem.updateDt = optString(detailInfo, "updateDt");
        poiItem.totalCnt = optString(detailInfo, "totalCnt");

        // 전기차 충전소
        poiItem.evChargerList = new ArrayList<EvCharger>();
        // Unlike the other arrays in this class, a missing evChargers array is allowed for by the
        // null test in the loop condition, which leaves evChargerList empty.
        JSONArray evChargers = optJsonArray(detailInfo, "evChargers");
        for (int i = 0; evChargers != null && i < evChargers.length(); i++) {
            // Each charger keeps bid, sid, cid, type and status as strings; a null element gives a
            // charger whose fields are all null.
            JSONObject evChargerNode = optJsonObjectAt(evChargers, i);
            EvCharger evCharger = new EvCharger();

            evCharger.bid = optString(evChargerNode, "bid");
            evCharger.sid = optString(evChargerNode, "sid");
            evCharger.cid = optString(evChargerNode, "cid");
            evCharger.type = optString(evChargerNode, "type");
            evCharger.status = optString(evChargerNode, "status");

            poiItem.evChargerList.add(evCharger);
        }

        // The single item is added even when detailInfo was null, so callers always get one
        // element.
        result.add(poiItem);

        return result;
    }

    /**
     * Shared GET helper for every JSON query. It returns the parsed body, or null on any failure,
     * and never reports to responseCodeListener.
     */
    private static JSONObject requestJson(String path) {
        BufferedReader reader = null;

        try {
            // HttpConnect.getDownloadFromUrl supplies the connection for the URL; the status is
            // never checked directly here.
            URLConnection urlConnection = HttpConnect.getDownloadFromUrl(path);

            // getInputStream throws for an HTTP error status of 400 or above, and a null
            // connection fails with NullPointerException. Both are caught below and give null.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder sb = new StringBuilder();
            String line = null;
            // Lines are joined without separators. Line breaks between JSON tokens are only
            // whitespace, so the parse result is the same.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            // A body that is not a JSON object, such as an array or an HTML error page, throws
            // here and becomes null.
            return new JSONObject(sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // The reader is closed through MapUtils.closeStream on every path, whether or not the
            // parse succeeded.
            MapUtils.closeStream(reader);
        }
    }

    /**
     * Shared GET helper for XML queries. It reports the status to responseCodeListener, parses the
     * body through HttpConnect.getDocument, and logs a reason when nothing could be parsed.
     */
    private static Document requestDocument(String path, String functionName) {
        Document doc = null;
        // The connection is obtained before the try. The cast below assumes an HTTP connection.
        URLConnection urlConnection = HttpConnect.getDownloadFromUrl(path);

        try {
            HttpURLConnection g_httpURLConnection = (HttpURLConnection) urlConnection;
            // The status is reported before the body is read. getResponseCode sends the request if
            // the connection has not been opened yet.
            if (responseCodeListener != null) {
                responseCodeListener.responseCodeInfo(functionName, g_httpURLConnection.getResponseCode(), path);
            }

            if (urlConnection != null) {
                doc = HttpConnect.getDocument(urlConnection);
                // When nothing was parsed and the status is not 200, the status text picks the log
                // line: "Unauthorized" logs that the API key is invalid, "Bad Request" logs a
                // request-data error, and anything else logs the server's message itself.
                if (doc == null && g_httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    if (g_httpURLConnection.getResponseMessage().equals("Unauthorized"))
                        // Unauthorized : 접근권한 없음
                        Log.e("SKT", "유효하지 않은 API Key 입니다.");
                    else if (g_httpURLConnection.getResponseMessage().equals("Bad Request"))
                        // Bad Request : 데이터 오류
                        Log.e("SKT", "요청 데이터 오류입니다.");
                    else
                        Log.e("SKT", g_httpURLConnection.getResponseMessage());
                }
            }
        } catch (IOException e1) {

        }
        // doc is null for every failure, so callers can only learn the reason from these logs or
        // from responseCodeListener.
        return doc;
    }

    /**
     * Same flow as requestDocument, but for POST. HttpConnect.getDownloadFromPostUrl sends param
     * as the body, and isJsonPost tells it whether that body is JSON or form text.
     */
    private static Document requestPostDocument(String functionName, String path, String param, boolean isJsonPost) {
        Document doc = null;
        URLConnection urlConnection = HttpConnect.getDownloadFromPostUrl(path, param, isJsonPost);

        try {
            HttpURLConnection g_httpURLConnection = (HttpURLConnection) urlConnection;
            if (responseCodeListener != null) {
                // The reported URL is path + "/" + param, so the listener also sees the POST body,
                // such as the coordinates or the JSON routesInfo.
                responseCodeListener.responseCodeInfo(functionName, g_httpURLConnection.getResponseCode(), path + "/" + param);
            }

            if (urlConnection != null) {
                doc = HttpConnect.getDocument(urlConnection);
                if (doc == null && g_httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    if (g_httpURLConnection.getResponseMessage().equals("Unauthorized"))
                        // Unauthorized : 접근권한 없음
                        Log.e("SKT", "유효하지 않은 API Key 입니다.");
                    else if (g_httpURLConnection.getResponseMessage().equals("Bad Request"))
                        // Bad Request : 데이터 오류
                        Log.e("SKT", "요청 데이터 오류입니다.");
                    else
                        Log.e("SKT", g_httpURLConnection.getResponseMessage());
                }
            }
        } catch (IOException e1) {

        }

        return doc;
    }

    /**
     * Returns null instead of throwing when node is null, the name is missing or the value is not
     * an array. Callers must test for null before calling length().
     */
    private JSONArray optJsonArray(JSONObject node, String name) {
        JSONArray rtn = null;
        try {
            rtn = node.getJSONArray(name);
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * Returns null instead of throwing when node is null, the name is missing or the value is not
     * an object. This is what lets parseAddressInfo treat the coordinate blocks as optional.
     */
    private JSONObject optJsonObject(JSONObject node, String name) {
        JSONObject rtn = null;
        try {
            rtn = node.getJSONObject(name);
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * Returns null instead of throwing for a null array, an index out of range, or an element that
     * is not an object.
     */
    private JSONObject optJsonObjectAt(JSONArray ary, int index) {
        JSONObject rtn = null;
        try {
            rtn = ary.getJSONObject(index);
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * Returns null instead of throwing when node is null or the name is missing, so each model
     * field simply stays null for absent data.
     */
    private String optString(JSONObject node, String name) {
        String rtn = null;
        try {
            rtn = node.getString(name);
        } catch (Exception e) {

        }
        return rtn;
    }

    /**
     * An unchecked generic cast lets any Throwable, checked ones included, leave the caller
     * unchanged instead of being wrapped. The RuntimeException return type only exists so callers
     * can write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

	/**
	 * Writes the map as one JSON object, with each key converted by String.valueOf, so a null key
	 * becomes "null". A JSONException from the stringer passes up unchanged through rethrow.
	 */
	private void writeMap(java.util.Map value, JSONStringer stringer) {
        try {

		stringer.object();

		// Entries are written in the map's own iteration order: insertion order for the
		// LinkedHashMap departure and destination, and no fixed order for the HashMap routesInfo.
		java.util.Set<java.util.Map.Entry> entries = value.entrySet();
		for (java.util.Map.Entry entry : entries) {
			stringer.key(String.valueOf(entry.getKey()));
			writeValue(entry.getValue(), stringer);
		}

		// The object is closed only after every entry's value has been written recursively.
		stringer.endObject();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

	/**
	 * Writes a collection as a JSON array, passing each element back through writeValue so nested
	 * lists and maps become nested arrays and objects.
	 */
	private void writeCollection(java.util.Collection value, JSONStringer stringer) {
        try {

		stringer.array();

		java.util.Iterator it = value.iterator();
		// Elements are written in the collection's iteration order.
		while (it != null && it.hasNext()) {
			Object o = it.next();
			writeValue(o, stringer);
		}

		stringer.endArray();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

	/**
	 * Writes an Object array as a JSON array, sending each element back through writeValue.
	 */
	private void writeArray(Object value[], JSONStringer stringer) {
        try {

		stringer.array();

		// A null element is written as JSON null by writeValue.
		for (Object o : value) {
			writeValue(o, stringer);
		}

		stringer.endArray();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

	/**
	 * The checks run in a fixed order: null, then Collection, then Map, then arrays, then
	 * everything else. A List therefore becomes an array and a Map an object before the generic
	 * JSONStringer.value is ever tried.
	 */
	private void writeValue(Object value, JSONStringer stringer) {
        try {

		if (value == null) {
			stringer.value(null);
		} else if (value instanceof java.util.Collection) {
			writeCollection((java.util.Collection) value, stringer);
		} else if (value instanceof java.util.Map) {
			writeMap((java.util.Map)value, stringer);
		} else if (value.getClass().isArray()) {
			// Primitive arrays cannot be cast to Object[], so each element type has its own loop.
			// Java's overload resolution sends byte, short, int and char elements to value(long),
			// so the char 'A' is written as 65, while floats go to value(double).
			if (value.getClass().getComponentType().isPrimitive()) {
				stringer.array();

				if (value instanceof byte[]) {
                    byte[] array = (byte[]) value;
                    // Each loop writes one value per element, in index order, between the array's
                    // opening and closing brackets.
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof short[]) {
                    short[] array = (short[]) value;
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof int[]) {
                    int[] array = (int[]) value;
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof float[]) {
                    float[] array = (float[]) value;
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof double[]) {
                    double[] array = (double[]) value;
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof char[]) {
                    char[] array = (char[]) value;
                    // char elements are written as their numeric codes, not as one-character
                    // strings.
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                } else if (value instanceof boolean[]) {
                    boolean[] array = (boolean[]) value;
                    for (int i = 0, count = array.length; i < count; i++) stringer.value(array[i]);
                }

				stringer.endArray();
			} else {
				// Object arrays, including arrays of arrays, go through writeArray and back into
				// writeValue for each element.
				Object array[] = (Object[]) value;
				writeArray(array, stringer);
			}
		} else {
			// Strings, numbers, booleans and org.json objects such as the wayPoints JSONObject are
			// handed straight to JSONStringer.value, which writes them in JSON form.
			stringer.value(value);
		}
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }
}

package norsaria.driver.mobileapp.tsutility;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.annotation.ColorInt;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.naver.maps.geometry.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.model.ModelNotification;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjKeyStringPairList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.service.BackgroundService;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.map.DaumMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;
import norsaria.driver.mobileapp.ui.map.GoogleMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.GoogleMapViewActivity;
import norsaria.driver.mobileapp.ui.map.KakaoMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.NaverMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.NaverMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.TMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.TMapMarkerActivity;

public class TsUtil {
  public static final double PI = 3.1415926538979; // 원주율
  public static final double EQUATOR = 111317.0997; // 위도/경도에 따른 미터 단위

  public static boolean checkDiffByDay(int date1, int date2, int daydiff) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    Date fromSDate = null;
    Date toSDate = null;
    try {
      fromSDate = sdf.parse(String.valueOf(date1));
      toSDate = sdf.parse(String.valueOf(date2));
      long day = (fromSDate.getTime() - toSDate.getTime()) / (24 * 60 * 60 * 1000);
      return Math.abs(day) <= daydiff;
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return false;
  }

  public static long getDiffByDay(long date1, long date2) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    Date fromSDate = null;
    Date toSDate = null;
    try {
      fromSDate = sdf.parse(String.valueOf(date1));
      toSDate = sdf.parse(String.valueOf(date2));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    long day = (fromSDate.getTime() - toSDate.getTime()) / (24 * 60 * 60 * 1000);
    return day;
  }

  // 권한 요청 확인 함수
  public static boolean checkRequestPermissions(BaseActivity c, int requestCode, ArrayList<String> permissions) {
    if (c == null) {
      return false;
    }
    // 필요한 권한 확인
    List<String> requiredPermissions = new ArrayList<>();
    for (int i = 0; i < permissions.size(); i++) {
      if (ContextCompat.checkSelfPermission(c, permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
        requiredPermissions.add(permissions.get(i));
      }
    }
    if (!requiredPermissions.isEmpty()) {
      ActivityCompat.requestPermissions(c, requiredPermissions.toArray(new String[requiredPermissions.size()]), requestCode);
      return false;
    }
    return true;
  }

  // 최대 높이를 넘으면 위쪽만 남기고 잘라 낸다
  public static Bitmap cropMaxHeightBitmap(Bitmap bitmap, int maxHeight) {
    if (bitmap.getHeight() <= maxHeight) {
      return bitmap;
    }

    Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), maxHeight);
    if (result != bitmap) {
      bitmap.recycle();
    }
    return result;
  }

  // 최대 너비를 넘으면 비율을 유지하며 축소한다
  public static Bitmap resizedMaxWidthBitmap(Bitmap bitmap, int maxWidth) {
    if (bitmap.getWidth() <= maxWidth) {
      return bitmap;
    }

    Bitmap result = Bitmap.createScaledBitmap(bitmap, maxWidth,
            (int) (maxWidth * ((double) bitmap.getHeight() / bitmap.getWidth())), true);
    if (result != bitmap) {
      bitmap.recycle();
    }
    return result;
  }

  public static double doubleFromByte(byte[] value, int pos) {
    long result = 0;
    for (int i = 0; i < 8; i++) {
      result |= (((long)value[pos+i]) & 0x00000000000000FFL) << (i * 8);
    }
    return Double.longBitsToDouble(result);
  }
  public static long longFromByte(byte[] value, int pos) {
    long result = 0;
    for (int i = 0; i < 8; i++) {
      result |= (((long)value[pos+i]) & 0x00000000000000FFL) << (i * 8);
    }
    return result;
  }
  public static int intFromByte(byte[] value, int pos) {
    return  (value[pos] & 0x000000FF) |
            ((value[pos+1] << 8) & 0x0000FF00) |
            ((value[pos+2] << 16) & 0x00FF0000) |
            ((value[pos+3] << 24) & 0xFF000000);
  }

  public static short shortFromByte(byte[] value, int pos) {
    return (short)((value[pos] & 0x00FF) |
            ((value[pos+1] << 8) & 0xFF00));
  }

  public static double doubleFromByte(byte[] value, int[] pos) {
    int s=pos[0];
    long result = 0;
    for (int i = 0; i < 8; i++) {
      result |= (((long)value[s]) & 0x00000000000000FFL) << (i * 8);
      pos[0] = ++s;
    }
    return Double.longBitsToDouble(result);
  }
  public static long longFromByte(byte[] value, int[] pos) {
    int s = pos[0];
    long result = 0;
    for (int i = 0; i < 8; i++) {
      result |= (((long)value[s]) & 0x00000000000000FFL) << (i * 8);
      pos[0] = ++s;
    }
    return  result;
  }

  public static int intFromByte(byte[] value, int[] pos) {
    int s = pos[0];
    int result =  (value[s] & 0x000000FF) |
            ((value[s+1] << 8) & 0x0000FF00) |
            ((value[s+2] << 16) & 0x00FF0000) |
            ((value[s+3] << 24) & 0xFF000000);
    pos[0] = s+4;
    return result;
  }
  public static short shortFromByte(byte[] value, int[] pos) {
    int s = pos[0];
    short result = (short)((value[s] & 0x00FF) |
            ((value[s+1] << 8) & 0xFF00));
    pos[0] = s+2;
    return  result;
  }

  public static void setByteWithDouble(byte[] value, int[] pos, double val) {
    long lValue = Double.doubleToRawLongBits(val);

    int s = pos[0];
    value[s] 	  = (byte)(lValue & 0x00FF);		pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 8) & 0x00FF);	pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 16) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 24) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 32) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 40) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 48) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 56) & 0x00FF);pos[0] = ++s;
  }

  public static void setByteWithLong(byte[] value, int[] pos, long lValue) {
    int s = pos[0];
    value[s] 	  = (byte)(lValue & 0x00FF);		pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 8) & 0x00FF);	pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 16) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 24) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 32) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 40) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 48) & 0x00FF);pos[0] = ++s;
    value[s] 	  = (byte)((lValue >> 56) & 0x00FF);pos[0] = ++s;
  }

  public static void setByteWithInt(byte[] value, int[] pos, int iValue) {
    int s = pos[0];
    value[s] = (byte)(iValue & 0x000000FF);		pos[0] = ++s;
    value[s] = (byte)((iValue & 0x0000FF00) >> 8); 		pos[0] = ++s;
    value[s] = (byte)((iValue & 0x00FF0000) >> 16); 		pos[0] = ++s;
    value[s] = (byte)((iValue & 0xFF000000) >> 24); 		pos[0] = ++s;
  }
  public static void setByteWithShort(byte[] value, int[] pos, short iValue) {
    int s = pos[0];
    value[s] 	  = (byte)(iValue & 0x00FF);		pos[0] = ++s;
    value[s] 	  = (byte)((iValue >> 8) & 0x00FF);	pos[0] = ++s;
  }

  public static String stringFromByte(byte[] value) {
    String string = new String(value);
    int last = string.indexOf("\u0000");
    if(0 <= last) {
      return string.substring(0, last);
    }
    return string;
  }

  public static String stringFromByte(byte[] value, int offset, int length) {
    return new String(value, offset, length);
  }

  public static String stringFromByte(byte[] v1, int offset, int length, int[] nOffset) {
    String string = new String(v1, offset, length);
    int last = string.indexOf("\u0000");
    nOffset[0]=offset+length;
    if(0 <= last) {
      return string.substring(0, last);
    }
    return string;
  }

  // 길이(int) + 문자열 바이트 형식으로 읽기
  public static String readStringFromBinary(byte[] value, int[] pos) {
    int length = intFromByte(value, pos);
    String string = stringFromByte(value, pos[0], length);
    pos[0] += length;
    return string;
  }

  // 길이(int) + 길이의 하위 바이트로 XOR 된 문자열 바이트 형식으로 읽기
  public static String readStringFromEncryptBinary(byte[] value, int[] pos) {
    int length = intFromByte(value, pos);
    String string;
    if (length > 0) {
      byte[] buffer = new byte[length];
      System.arraycopy(value, pos[0], buffer, 0, length);
      byte key = (byte) length;
      for (int i = 0; i < length; i++) {
        buffer[i] ^= key;
      }
      string = stringFromByte(buffer, 0, length);
      pos[0] += length;
    } else {
      string = "";
    }
    return string;
  }

  public static void writeStringToBinary(byte[] value, int[] pos, String string) {
    byte[] bytes = string.getBytes();
    setByteWithInt(value, pos, bytes.length);
    System.arraycopy(bytes, 0, value, pos[0], bytes.length);
    pos[0] += bytes.length;
  }

  // 문자열 바이트를 길이의 하위 바이트로 XOR 해서 기록
  public static void writeStringToEncryptBinary(byte[] value, int[] pos, String string) {
    byte[] bytes = (isEmptyString(string) ? "" : string).getBytes();
    byte key = (byte) bytes.length;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] ^= key;
    }
    setByteWithInt(value, pos, bytes.length);
    System.arraycopy(bytes, 0, value, pos[0], bytes.length);
    pos[0] += bytes.length;
  }

  // 이미지 전송 데이터: 키 2개, 이미지 형식, 이미지 바이트
  public static byte[] getImageHttpPostData(int firstKey, int secondKey, byte[] imageData) {
    int imageLen = (imageData == null) ? 0 : imageData.length;
    byte[] typeBytes = "jpeg".getBytes();
    int typeLen = (typeBytes == null) ? 0 : typeBytes.length;

    byte[] packet = new byte[typeLen + 4 + 8 + (imageLen + 4)];
    int[] pos = {0};
    setByteWithInt(packet, pos, firstKey);
    setByteWithInt(packet, pos, secondKey);
    setByteWithInt(packet, pos, typeLen);
    if (typeLen > 0) {
      System.arraycopy(typeBytes, 0, packet, pos[0], typeLen);
      pos[0] += typeLen;
    }
    setByteWithInt(packet, pos, imageLen);
    if (imageLen > 0) {
      System.arraycopy(imageData, 0, packet, pos[0], imageLen);
      pos[0] += imageLen;
    }
    return packet;
  }

  // 완료 이미지 전송 데이터: 키 2개, 문자열, 이미지 형식, 이미지 바이트
  public static byte[] getOrderDoneImageHttpPostData(int firstKey, int secondKey, String text, byte[] imageData) {
    int imageLen = (imageData == null) ? 0 : imageData.length;
    byte[] textBytes = text.getBytes();
    int textLen = (textBytes == null) ? 0 : textBytes.length;
    byte[] typeBytes = "jpeg".getBytes();
    int typeLen = (typeBytes == null) ? 0 : typeBytes.length;

    byte[] packet = new byte[textLen + 4 + 8 + (typeLen + 4) + (imageLen + 4)];
    int[] pos = {0};
    setByteWithInt(packet, pos, firstKey);
    setByteWithInt(packet, pos, secondKey);
    setByteWithInt(packet, pos, textLen);
    if (textLen > 0) {
      System.arraycopy(textBytes, 0, packet, pos[0], textLen);
      pos[0] += textLen;
    }
    setByteWithInt(packet, pos, typeLen);
    if (typeLen > 0) {
      System.arraycopy(typeBytes, 0, packet, pos[0], typeLen);
      pos[0] += typeLen;
    }
    setByteWithInt(packet, pos, imageLen);
    if (imageLen > 0) {
      System.arraycopy(imageData, 0, packet, pos[0], imageLen);
      pos[0] += imageLen;
    }
    return packet;
  }

  private static String makeWidthFormat(int num) {
    return "%" + num + "s";
  }

  public static String subString(String strText, int strNumber, String padding){
    if (strNumber >= strText.length()) {
      return String.format(makeWidthFormat(strNumber), strText).replace(" ", padding);
    }
    else {
      return strText.substring(strText.length() - strNumber, strText.length());
    }
  }

  public static int getCryptLat(double lat) {
    lat = (lat-33.0f) * 1000000.0f;
    return (int)lat;
  }

  public static int getCryptLng(double lng) {
    lng = (lng-125.0f) * 1000000.0f;
    return (int)lng;
  }

  public static double getGeoLat(int lat) {
    double fLat = (double)lat;
    fLat = (fLat/1000000.0f)+33.0f;
    return Double.parseDouble(String.valueOf(fLat));
  }

  public static double getGeoLng(int lng) {
    double fLng = (double)lng;
    fLng = (fLng/1000000.0f)+125.0f;
    return Double.parseDouble(String.valueOf(fLng));
  }

  // 두 경로간 거리 구하기
  public static int getDistance(double lat1, double lng1, double lat2, double lng2) {
    int dist;
    try {
      float[] distance = new float[3];
      Location.distanceBetween(lat1, lng1, lat2, lng2, distance);
      dist = (int) (distance[0]);
    } catch(Exception e) {
      dist = -1;
    }
    return dist;
  }

  // 거리를 폼대로 문자열로 반환
  public static String formatDistance(int distance) {
    float fDistance = distance;
    if (-1 == fDistance) {
      return "";
    }

    if (1000 <= fDistance) {
      return String.format("%.2f", (float) (fDistance / 1000.0)) + "km";
    }
    return distance + "m";
  }

  // 거리를 폼대로 문자열로 반환
  public static String formatDistanceShort(int distance) {
    float fDistance = distance;
    if (-1 == fDistance) {
      return "";
    }

    if (1000 <= fDistance) {
      return String.format("%.2f", (float) (fDistance / 1000.0)) + "k";
    }
    return distance + "m";
  }

  // 거리를 폼대로 문자열로 반환
  public static String formatDistance(float distance) {
    String distanceStr = "";
    if (-1 == distance) {
      return distanceStr;
    }

    if (1000 <= distance) {
      distanceStr = String.format("%.1f", distance/1000);
      distanceStr += "km";
    } else {
      distanceStr = "" + (int)distance;
      distanceStr += "m";
    }
    return distanceStr;
  }

  // 거리를 폼대로 문자열로 반환
  public static String formatDistanceShort(float distance) {
    String distanceStr = "";
    if (-1 == distance) {
      return distanceStr;
    }

    if (1000 <= distance) {
      distanceStr = String.format("%.1f", distance/1000);
      distanceStr += "k";
    } else {
      distanceStr = "" + (int)distance;
      distanceStr += "m";
    }
    return distanceStr;
  }

  public static String getVersionName(Context ctx) {
    String pkgName = ctx.getApplicationInfo().packageName;
    try {
      return ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  public static int getVersionCode(Context ctx) {
    String pkgName = ctx.getApplicationInfo().packageName;
    try {
      return ctx.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }

  public static String getDevicePhoneModel() {
    return Build.MODEL;
  }

  // 네트워크의 사용 가능 여부
  public static boolean isNetworkUse(Context ctx){
    //- permission : android.permission.ACCESS_NETWORK_STATE
    ConnectivityManager manager =
            (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobile = manager.getActiveNetworkInfo();
    if(mobile == null) {
      return false;
    }
    return mobile.isConnected();
  }

  // 실행중인 서비스가 있는지 확인
  public static boolean isServiceRunning(Context ctx) {
    ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (BackgroundService.class.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  public static String getDevicePhoneNumber(Context context) {
    String number = "";
    try {
      TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS)
              && PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
        return number;
      }

      String deviceNumber = tm.getLine1Number();
      if (false == isEmptyString(deviceNumber)) {
        // +82 -> 0
        deviceNumber = deviceNumber.replace("+82", "0");
        if (!deviceNumber.substring(0, 3).equals("010")) {
          return number;
        }
      }
      number = deviceNumber;
    } catch (Exception e) {}
    return (number!=null) ? number : "";
  }

  public static String getDeviceAuthCode(Context ctx) {
    TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = null;
    StringBuilder sb = new StringBuilder();

    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)) {
      return "";
    }

    deviceId = tm.getDeviceId();

    String serialNumber = tm.getSimSerialNumber();
    sb.append(deviceId);
    sb.append(serialNumber);

    return sb.toString();
  }

  // uuid 값 생성
  public static UUID getDeviceUUID(Context context) {
    final SharedPreferences prefs = context.getSharedPreferences( "newtrack.norsaria.driver.mobileapp", Context.MODE_PRIVATE);
    UUID uuid = null;
    // 로컬 저장소에 device uuid 있는지 먼저 확인
    final String id = prefs.getString(context.getString(R.string.key_device_uuid), null);

    // 없으면 생성
    if (id != null) {
      uuid = UUID.fromString(id);
    } else {
      // ANDROID_ID 가져오기
      final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      try {
        // ANDROID_ID 가 잘못된 값인지 확인
        if (!"9774d56d682e549c".equals(androidId)) {
          // ANDROID_ID 로 생성
          uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
        } else {
          // ANDROID_ID 잘못되어서 imei 로 생성
          if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
          }
          final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
          if (deviceId != null) {
            uuid = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"));
          } else {
            // 기기 ID 를 가져올 수 없을 때, uuid 바로 생성
            uuid = UUID.randomUUID();
          }
        }
      } catch (UnsupportedEncodingException e) {
        throw new RuntimeException(e);
      }
      // uniqueId값 저장
      prefs.edit().putString(context.getString(R.string.key_device_uuid), uuid.toString()).commit();
    }

    return uuid;
  }

  public static String getBase64decode(String paramString) {
    if (paramString == null || paramString.length() == 0)
      return "";

    byte[] data = android.util.Base64.decode(paramString, android.util.Base64.DEFAULT);
    String text = new String(data);
    return text;
  }

  public static String getBase64encode(String paramString) {
    if (paramString == null || paramString.length() == 0)
      return "";

    byte[] data = paramString.getBytes();
    String base64 = Base64.encodeToString(data, Base64.DEFAULT);
    base64 = base64.replace(" ", "");
    base64 = base64.replace("\n", "");
    return base64;
  }

  public static String getURLDecode(String paramString) {
    if (paramString == null || paramString.length() == 0)
      return "";

    String decodedValue = null;
    try {
      decodedValue = URLDecoder.decode(paramString,"utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      decodedValue = "";
    }
    return decodedValue;
  }

  public static String getURLEncode(String paramString) {
    if (paramString == null || paramString.length() == 0)
      return "";

    String encodedValue = null;
    try {
      encodedValue = URLEncoder.encode(paramString,"utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      encodedValue = "";
    }
    return encodedValue;
  }

  public static String padingZero(int nData) {
    if( nData >= 10 ) {
      return String.valueOf(nData);
    }
    return "0" + String.valueOf(nData);
  }

  public static boolean isNumericString(String s) {
    return s.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
  }

  public static boolean isEmptyString(String paramString)
  {
    return paramString == null || paramString.length() == 0 || paramString.trim().length() == 0;
  }
  public static boolean isContainsString(String paramString1, String paramString2) {
    if (isEmptyString(paramString1) || paramString2 == null)
    {
      return false;
    }
    boolean r = paramString1.contains(paramString2);
    return r;
  }


  public static long getCurrentTimeStamp() {
    return System.currentTimeMillis();
  }
  public static int getCurrentTimeStampSecond() {
    return (int)(getCurrentTimeStamp()/1000L);
  }

  public static int getTodayStartTimeStampSecond() {
    Calendar todayDate = Calendar.getInstance();
    todayDate.set(todayDate.get(Calendar.YEAR), todayDate.get(Calendar.MONTH), todayDate.get(Calendar.DATE),0,0,0);
    return (int)(todayDate.getTimeInMillis()/1000);
  }

  public static String getTimeStampToDateTime(int timeStamp) {
    Date date = new Date(timeStamp*1000L);
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(date);
  }

  public static String getTimeStampToDateTime(long timeStamp) {
    Date date = new Date(timeStamp);
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(date);
  }

  public static String getTimeStampToDateTimeLong(long timeStamp) {
    Date date = new Date(timeStamp);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }
  public static String getTimeStampToDateTimeLong(int timeStamp) {
    Date date = new Date(timeStamp*1000L);
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    return sdf.format(date);
  }

  public static long getTimeSecond() {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.MONTH, cal.get(Calendar.MONTH)+1);
    return cal.getTimeInMillis();
  }



  public static int intFromString(String value) {
    if (value == null)
      return 0;
    try {
      return Integer.parseInt(value);
    } catch (Exception e) {
      return 0;
    }
  }
  public static Class getMapClass(int vendor) {
    // 지도 선택: 2 = T맵, 3 = 다음, 4 = 구글, 그 외 = 네이버
    switch (vendor) {
      case 2: return TMapBoundsViewActivity.class;
      case 3: return DaumMapBoundsViewActivity.class;
      case 4: return GoogleMapViewActivity.class;
      default: return NaverMapBoundsViewActivity.class;
    }
  }

  public static Class getMapControlClass(int vendor) {
    return DriverControlMapActivity.class;
  }

  public static Class getMapMarkerClass(int vendor) {
    // 지도 선택: 2 = T맵, 3 = 카카오, 4 = 구글, 그 외 = 네이버
    switch (vendor) {
      case 2: return TMapMarkerActivity.class;
      case 3: return KakaoMapMarkerActivity.class;
      case 4: return GoogleMapMarkerActivity.class;
      default: return NaverMapMarkerActivity.class;
    }
  }

  // 주소 리턴
  public static String getLocateAddress(int addressViewType, String address, String alternativeAddress) {
    String sAddr = address;

    if (1 == addressViewType) {
      if (!isEmptyString(alternativeAddress)) {
        sAddr = alternativeAddress;
      }
    } else if (2 == addressViewType) {
      if (!isEmptyString(alternativeAddress)) {
        sAddr = sAddr + " / " + alternativeAddress;
      }
    }
    return sAddr;
  }

  public static String getLocationResultTitle(Context context, List<Location> locations) {
    return context.getResources().getQuantityString(
            R.plurals.num_locations_reported, locations.size(), locations.size()) +
            ": " + DateFormat.getDateTimeInstance().format(new Date());
  }


  public static boolean isPointInPolygon(LatLng point, ArrayList<LatLng> polygon) {
    int intersectCount = 0;
    for (int j = 0; j < polygon.size() - 1; j++) {
      if (isRayCrossingSegment(point, polygon.get(j), polygon.get(j + 1))) {
        intersectCount++;
      }
    }

    return (intersectCount % 2) == 1;
  }

  private static boolean isRayCrossingSegment(LatLng test, LatLng a, LatLng b) {
    // Fetch lat lngs.
    double aLat = a.latitude;
    double bLat = b.latitude;
    double aLng = a.longitude;
    double bLng = b.longitude;
    double testLat = test.latitude;
    double testLng = test.longitude;

    if (aLat > testLat && bLat > testLat ||  // segment lies entirely above the ray
          aLat < testLat && bLat < testLat ||  // segment lies entirely below the ray
                aLng < testLng && bLng < testLng ) { // segment lies behind the ray origin
      return false;
    }

    // A segment of constant lng that is not behind the ray origin is crossed.
    if (aLng == bLng) {
      return true;
    }

    // Slope of the segment in lat per lng.
    double slope = (aLat - bLat) / (aLng - bLng);

    // The ray crosses if the segment's lng at the test lat is beyond the test point.
    return (testLat - (-aLng * slope + aLat)) / slope > testLng;
  }

  public static float getComparePositionRange(double lon1, double lat1, double lon2, double lat2){
    // Calculate the absolute value around X axis
    double x = (lon2 - lon1) * (float) (Math.cos(PI * lat1 / 180) * EQUATOR);
    // Calculate the absolute value around Y axis
    double y = (lat2 - lat1) * EQUATOR;
    // The absolute value between two coordinate positions.
    double distance = (float) Math.sqrt(x * x + y * y);
    return (float) distance;
  }

  public static int formatIntDate() {
    Calendar ca = Calendar.getInstance();
    int currentDate = ca.get(Calendar.YEAR) *10000 +
            (ca.get(Calendar.MONTH) + 1)*100 +
            ca.get(Calendar.DATE);
    return currentDate;
  }

  public static int formatIntDate3() {
    Calendar ca = Calendar.getInstance();
    ca.add(Calendar.DAY_OF_MONTH, -3);
    int currentDate = ca.get(Calendar.YEAR) *10000 +
            (ca.get(Calendar.MONTH) + 1)*100 +
            ca.get(Calendar.DATE);
    return currentDate;
  }

  public static String getDateYYMMdd() {
    Date currentTime = Calendar.getInstance().getTime();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
    return dateFormat.format(currentTime);
  }

  public static boolean isEmulator() {
    return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
  }

  public static int getExtraFlagImage(int nFlag) {
    int imageId = 0;
    if( (ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue() & nFlag) > 0 ) { // 픽업준비
      imageId = R.drawable.ic_food_ready;
    } else if( (ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FOOD_AFTER_BAECHA.getValue() & nFlag) > 0 ) { // 후배차
      imageId = R.drawable.ic_food_after;
    }
    return imageId;
  }

  public static String formatTelNo(String number) {
    if (number == null)
    {
      return "";
    }

    if(isEmptyString(number))
    {
      return "";
    }
    number = number.replace("-", "");
    number = number.replace(" ", "");
    String sResult = "";

    int nLen = number.length();

    if( nLen >= 13 || nLen <= 8 )
    {
      if( nLen > 8 || nLen <= 4 )
      {
        return "";
      }
      // 지역번호 없는 번호: 앞 3~4자리 - 뒤 4자리
      sResult = number.substring(0, nLen != 7 ? 4 : 3);
      sResult += "-";
      sResult += number.substring(nLen-4, nLen);
      return sResult;
    }

    String sPrefix = number.substring(0, 2);
    if( sPrefix.equalsIgnoreCase("02") )
    {
      sResult = number.substring(0, 2);
      sResult += "-";
      sResult += number.substring(2, nLen);
    }
    else
    {
      sPrefix = number.substring(0, 3);
      if( sPrefix.equalsIgnoreCase("050") )
      {
        sResult = number.substring(0, 4);
        sResult += "-";
        sResult += number.substring(4, nLen);
      } else {
        sResult = number.substring(0, 3);
        sResult += "-";
        sResult += number.substring(3, nLen==10?6:7);
        sResult += number.substring(nLen-4, nLen);
      }
    }

    sResult = sResult.substring(0, sResult.length()-4);
    sResult += "-";
    sResult += number.substring(nLen-4, nLen);

    return sResult;
  }

  public static String formatMoney(int money) {
    NumberFormat numberFormat = NumberFormat.getNumberInstance();
    numberFormat.setMaximumFractionDigits(3);

    String sMoney = numberFormat.format(money);
    return sMoney;
  }

  public static String formatFloat(float fData) {
    DecimalFormat form = new DecimalFormat("#.##");
    String sTemp = form.format(fData);
    return sTemp;
  }

  public static boolean isAppInstalled(Context context, String packagename) {
    PackageManager pm = context.getPackageManager();

    try {
      pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }

  }

  public static void sendNotification(Context context,String messageBody) {
    String channel_id="channel_"+context.getPackageName();

    Intent intent = new Intent(context, ModelNotification.BackgroundRunningActivity.class);
    intent.putExtra("from_notification", true);

    final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(ModelNotification.BackgroundRunningActivity.class);
    stackBuilder.addNextIntent(intent);
    PendingIntent pendingIntent =
            stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
            .setColor(Color.RED)
            .setContentTitle("Location update")
            .setContentText(messageBody)
            .setContentIntent(pendingIntent);
    builder.setAutoCancel(true);
    NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      nm.createNotificationChannel( new NotificationChannel(channel_id, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
      builder.setChannelId(channel_id);
    }
    int id = 0;
    nm.notify(id, builder.build());
  }

  public static
  @ColorInt
  int getTextColorDef(int colorCode) {
    int tColorCode = colorCode;
    if( tColorCode != 0 )
    {
      if( tColorCode == 0xf )
      {
        tColorCode = 0xffe5d85c;
        return tColorCode;
      }
    }
    tColorCode = 0xff000000;
    return tColorCode;
  }

  public static String getNotNullString(String strText) {
    if (strText == null)
      return "";

    return strText;
  }

  public static void setDataSortItem(ObjKeyStringPairList sortItems, int sortFlag) {
    if (sortItems == null)
      return;

    // 숨김 플래그가 설정되지 않은 정렬 항목만 추가
    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_ASC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(0,"접수순\u25B2"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DATE_2_DESC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(1, "접수순\u25BC"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_DISTANCE.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(2, "거리순"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_ASC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(3, "가나다\u25B2 (가맹점명)"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_GANADA_DESC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(4, "가나다\u25BC (가맹점명)"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_URGENCY.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(5, "긴급순"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_ASC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(6, "자사+접수순▲"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DATE_2_DESC.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(7, "자사+접수순▼"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_DISTANCE.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(8, "자사+거리순"));
    }

    if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_SORT_JASA_AND_URGENCY.getValue() & sortFlag) <= 0) {
      sortItems.getList().add(new ObjKeyStringPair(9, "자사+긴급순"));
    }
  }
}

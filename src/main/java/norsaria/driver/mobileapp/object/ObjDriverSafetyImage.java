/*
 * Holds the save result's returnCode and returnMessage, taken from camelCase JSON keys.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 안전 점검 이미지 저장 결과
 */
public class ObjDriverSafetyImage {
    @SerializedName("returnCode") public int returnCode = 0;
    @SerializedName("returnMessage") public String returnMessage = "";
}

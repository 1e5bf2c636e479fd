/*
 * Holds the photo save result: returnCode, returnValue and returnMessage, plus the fileName the
 * server reports, all from camelCase keys.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 오더 완료 사진 저장 결과
 */
public class ObjOrderImage {
    @SerializedName("returnCode") public int returnCode = 0;
    @SerializedName("returnValue") public int returnValue = 0;
    @SerializedName("returnMessage") public String returnMessage = "";
    @SerializedName("fileName") public String fileName = "";
}

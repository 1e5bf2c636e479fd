/*
 * Holds check times and expiry flags for two checks. The fields are private with getters only, so
 * once Gson fills them by reflection, callers can read them but not change them.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 기사 안전 점검(이륜차 점검, 안전 수칙) 정보
 */
public class ObjDriverSafetyInfo {
    /**
     * Times stay the server's strings; an absent key gives an empty string.
     */
    @SerializedName("bike_checked_at") private String bikeCheckedAt = "";
    // 1 = 만료
    @SerializedName("bike_checked_expired") private int bikeCheckedExpired = 0;
    @SerializedName("rule_checked_at") private String ruleCheckedAt = "";
    // 1 = 만료
    @SerializedName("rule_checked_expired") private int ruleCheckedExpired = 0;

    public String getBikeCheckedAt() {
        return bikeCheckedAt;
    }

    public int getBikeCheckedExpired() {
        return bikeCheckedExpired;
    }

    public String getRuleCheckedAt() {
        return ruleCheckedAt;
    }

    public int getRuleCheckedExpired() {
        return ruleCheckedExpired;
    }
}

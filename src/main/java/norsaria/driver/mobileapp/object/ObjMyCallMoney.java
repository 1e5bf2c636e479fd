package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 기사 적립금 (화면 표시용 문자열)
 */
public class ObjMyCallMoney {
    @SerializedName("call_money")
    public String call_money = "";
}

package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

// 각 VAN사의 결제 어플에 요청하기 위한 객체
public class ObjOrderCardPayRequestInfo
{

    @SerializedName("order_id") public long order_id = 0;

    @SerializedName("type_category") public String type_category = ""; // 거래 타입 (default, checkbill)

    // default:            카드승인, 현금결제, 현금영수증, 기타결제
    // checkbill:          현금영수증만
    @SerializedName("pay_type_cd") public int pay_type_cd = 0; // 결제타입값
    @SerializedName("pay_type_name") public String pay_type_name = ""; // 결제타입명 (카드승인, 현금결제, 현금영수증, 기타결제, 현금영수증(소득공제), 현금영수증(지출증빙))
    @SerializedName("pay_amount") public int pay_amount = 0; // 결제금액
    @SerializedName("pay_request_tax_free_object_amount") public int pay_request_tax_free_object_amount = 0; // 면세 금액(무조건 초기값은 0)


    // VAN 정보
    @SerializedName("van_company_id") public int    van_company_id = 0;  // VAN 결제업체 ID - (1옛날코세스, 2on-net코세스, 3local KICC, 13on-net KICC 등)
    @SerializedName("tran_type") public String tran_type = "";  // VAN 결제 - 결제승인매입, 결제승인, 결제취소, 리딩TEST

    // ***** 서버수신용 변수는 아니지만, 자체적으로 APP내에서 사용하는 변수(결제 요청/결과 response시에도 동일하게 변경없이 사용) *****
    @SerializedName("nid") public long nid = 0;  // 결제 요청 토큰값(DB에 생성시 고유값)
    /**
     * No annotation, so Gson reads and writes this under the key "dupKey". It is 0 until set.
     */
    public long dupKey = 0; // APP에서 중복 결제건 체크를 위한 키값


    //---------------------------------------------------------------------------------------------------------------------

    /*
     * APP을 차량에 별도로 설치해서 사용하는 반-셀프VAN앱들
     */
    public static String getVanAppName(int vanId)
    {
        // Ids 1 and 2 share "KOCES", 3 and 13 share "KICC", and 10 and 11 share "KSNET". Id 4 and
        // any unlisted id both return "", so callers cannot tell them apart by name.
        String appName = "";

        switch( vanId )
        {
            case      1: // KOCES (Standalone)
            case      2: // KOCES (Network)
                appName = "KOCES";
                break;
            case     15: // KOCES (Standalone - Includes Card Recharge and G-Pin)
                appName = "KOCES2";
                break;

            case      3: // KICC (local apk 처리)
            case     13: // KICC (Network)
                appName = "KICC";
                break;
            case      4: // 체크빌(체크카드, 카드백과 연동) (용어주의 - 가맹점정보페이지에는 현금영수증을 체크카드로 표기함)
                // Same result as an unknown id. The checkbill id has no separate app to launch.
                appName = "";
                break;
            case      5: // FirstData - FinPay
                appName = "FinPay";
                break;
            case      6: // NICE - APPPOS (local는 구포맷, net는 신포맷)
                appName = "NICE";
                break;
            case      7: // KIS - KonPay (Standalone)
                appName = "KisPay";
                break;
            case      8: // KOVAN (Standalone)
                appName = "KOVAN";
                break;
            case      9: // DRANERIO (Standalone)
                appName = "DRANERIO";
                break;
            case     10: // KSNET (Network)
            case     11: // KSNET (Standalone)
                appName = "KSNET";
                break;
            case     12: // KIS - KonPay (Network)
                appName = "KisMobile";
                break;
            case     14: // IXSALIN -  PayDo (Network)
                appName = "PayDo";
                break;
        }

        return appName;

    }


    //---------------------------------------------------------------------------------------------------------------------

    /*
     * APP을 차량에 별도로 설치해서 사용하는 반-셀프VAN앱들
     */
    public static String getVanAppPackage(int vanId)
    {
        // Each id must group the same way here as in getVanAppName, so a name and its package
        // always point to the same installed app. "" means no package: id 4 or an unlisted id.
        String appPackage = "";

        switch( vanId )
        {
            case      1: // KOCES (Standalone)
            case      2: // KOCES (Network)
                appPackage = "com.bizonepay.koces";
                break;
            case     15: // KOCES (Standalone - Includes Card Recharge and G-Pin)
                appPackage = "com.koces.androidpos";
                break;

            case      3: // KICC (local apk 처리)
            case     13: // KICC (Network)
                appPackage = "kr.co.kicc.ecm";
                break;
            case      4: // 체크빌(체크카드, 카드백과 연동) (용어주의 - 가맹점정보페이지에는 현금영수증을 체크카드로 표기함)
                appPackage = "";
                break;
            case      5: // FirstData - FinPay
                appPackage = "com.firstdata.finpay";
                break;
            case      6: // NICE - APPPOS (local는 구포맷, net는 신포맷)
                appPackage = "kr.co.nicevan.apppos";
                break;
            case      7: // KIS - KonPay (Standalone)
                appPackage = "kr.co.kisvan.mobile.konpay";
                break;
            case      8: // KOVAN (Standalone)
                appPackage = "com.bizonepay.kovan";
                break;
            case      9: // DRANERIO (Standalone)
                appPackage = "com.dranerio.icpayon";
                break;
            case     10: // KSNET (Network)
            case     11: // KSNET (Standalone)
                appPackage = "com.mtouch.ksr03";
                break;
            case     12: // KIS - KonPay (Network)
                appPackage = "com.kismobile";
                break;
            case     14: // IXSALIN - PayDo (Network)
                appPackage = "com.ixsalin.mobilePay";
                break;
        }

        return appPackage;

    }

    //---------------------------------------------------------------------------------------------------------------------

    public static String getVanCategory(int vanId)
    {
        // This table splits ids that share an app: 1 maps to van_koces and 2 to pg_koces, 3 to
        // van_kicc and 13 to pg_kicc, 10 to pg_ksnet and 11 to van_ksnet. A category therefore
        // cannot be mapped back to one app name.
        String vanCategory = "";

        switch( vanId )
        {
            case      1: // KOCES (Standalone)
                vanCategory = "van_koces";
                break;
            case     15: // KOCES (Standalone - Includes Card Recharge and G-Pin)
                vanCategory = "van_koces2";
                break;
            case      2: // KOCES (Network)
                vanCategory = "pg_koces";
                break;
            case     13: // KICC (Network)
                vanCategory = "pg_kicc";
                break;


            case      3: // KICC (local apk 처리)
                vanCategory = "van_kicc";
                break;
            case      4: // 체크빌(체크카드, 카드백과 연동) (용어주의 - 가맹점정보페이지에는 현금영수증을 체크카드로 표기함)
                vanCategory = "van_checkbill";
                break;
            case      5: // FirstData - FinPay
                vanCategory = "van_finpay";
                break;
            case      6: // NICE - APPPOS (local는 구포맷, net는 신포맷)
                vanCategory = "van_nice";
                break;
            case      7: // KIS - KonPay (Standalone)
                vanCategory = "van_kis";
                break;
            case      8: // KOVAN (Standalone)
                vanCategory = "van_kovan";
                break;
            case      9: // DRANERIO (Standalone)
                vanCategory = "van_dranerio";
                break;

            case     10: // KSNET (Network)
                vanCategory = "pg_ksnet";
                break;
            case     11: // KSNET (Standalone)
                vanCategory = "van_ksnet";
                break;
            case     12: // KIS - KonPay (Network)
                // Id 12 shares "van_kis" with id 7, even though the two ids have different app
                // names and packages. The category alone cannot distinguish them.
                vanCategory = "van_kis";
                break;
            case     14: // IXSALIN - PayDo (Network)
                vanCategory = "van_paydo";
                break;
        }

        return vanCategory;

    }


}

package norsaria.driver.mobileapp.ui.card.koces;

import android.net.Uri;

// KOCES 결제 앱이 callbackAppUrl 로 돌려준 결과 (쿼리 파라미터)
public class ISPData {
    private final Uri m_uri;

    public ISPData(Uri uri) {
        m_uri = uri;
    }

    private String get(String key) {
        return m_uri.getQueryParameter(key);
    }

    public String getPaymentMethod()        { return get("cardCashSe"); }      // CARD, RETR(재조회)
    public String getPaymentType()          { return get("delngSe"); }         // 거래구분 1:승인, 0:취소
    public String getResult()               { return get("setleSuccesAt"); }   // O:성공, X:실패
    public String getMessage()              { return get("setleMessage"); }    // 결과메시지
    public String getAuthNumber()           { return get("confmNo"); }         // 승인번호
    public String getAuthDate()             { return get("confmDe"); }         // 승인일자
    public String getAuthTime()             { return get("confmTime"); }       // 승인시간
    public String getCardNumber()           { return get("cardNo"); }          // 카드번호
    public String getInstallment()          { return get("instlmtMonth"); }    // 할부개월
    public String getIssuingCompanyName()   { return get("issuCmpnyNm"); }     // 발급사명
    public String getBuyingCompanyCode()    { return get("puchasCmpnyCode"); } // 매입사코드
    public String getBuyingCompanyName()    { return get("puchasCmpnyNm"); }   // 매입사명
    public String getOrderSupply()          { return get("splpc"); }           // 공급가액
    public String getOrderVat()             { return get("vat"); }             // 부가세
    public String getOrderTax()             { return get("taxxpt"); }          // 면세
    public String getStoreNumber()          { return get("bizrno"); }          // 사업자번호
    public String getStoreCatId()           { return get("catId"); }           // 거래 단말기 ID
    public String getStoreRootCatId()       { return get("trmnlNo"); }         // 단말기번호
    public String getUniqueKey()            { return get("aditInfo"); }        // 요청시 보낸 부가정보 (주문 ID)
    public String getTradeKey()             { return get("TRAN_SERIALNO"); }   // 거래일련번호
}

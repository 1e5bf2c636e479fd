// Stand-in for the DraneRio/KCP payment SDK (vendor, not served): the result fields McPaymentAPI parses from the
// payment app's answer; a new one holds no result code, i.e. not approved.
package com.dranerio.call.bean;

public class ReturnDataBean {
    private String tradePaymentCode = "";
    private String tradeResultCode = "";
    private String tradeResultMsg = "";
    private String verificationCode = "";
    private String tradePaymentTid = "";
    private String tradeType = "";
    private String tradeTotalAmount = "";
    private String tradeTax = "";
    private String tradeSvc = "";
    private String tradeApprovalDate = "";
    private String tradeApprovalNo = "";
    private String tradeCardName = "";
    private String tradeCardNo = "";
    private String tradeCashInfo = "";
    private String tradeReadMode = "";
    private String tradePurchaseName = "";
    private String tradeShopNo = "";
    private String tradeNoti = "";
    private String tradeShopName = "";
    private String tradeCeoName = "";
    private String tradeShopTelNo = "";
    private String tradeShopAddress = "";
    private String tradeVanName = "";
    private int tradeSignLen;
    private byte[] tradeSignData = new byte[0];
    private String reserveField = "";

    public String getTradePaymentCode() {
        return tradePaymentCode;
    }

    public void setTradePaymentCode(String tradePaymentCode) {
        this.tradePaymentCode = tradePaymentCode;
    }

    public String getTradeResultCode() {
        return tradeResultCode;
    }

    public void setTradeResultCode(String tradeResultCode) {
        this.tradeResultCode = tradeResultCode;
    }

    public String getTradeResultMsg() {
        return tradeResultMsg;
    }

    public void setTradeResultMsg(String tradeResultMsg) {
        this.tradeResultMsg = tradeResultMsg;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getTradePaymentTid() {
        return tradePaymentTid;
    }

    public void setTradePaymentTid(String tradePaymentTid) {
        this.tradePaymentTid = tradePaymentTid;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeTotalAmount() {
        return tradeTotalAmount;
    }

    public void setTradeTotalAmount(String tradeTotalAmount) {
        this.tradeTotalAmount = tradeTotalAmount;
    }

    public String getTradeTax() {
        return tradeTax;
    }

    public void setTradeTax(String tradeTax) {
        this.tradeTax = tradeTax;
    }

    public String getTradeSvc() {
        return tradeSvc;
    }

    public void setTradeSvc(String tradeSvc) {
        this.tradeSvc = tradeSvc;
    }

    public String getTradeApprovalDate() {
        return tradeApprovalDate;
    }

    public void setTradeApprovalDate(String tradeApprovalDate) {
        this.tradeApprovalDate = tradeApprovalDate;
    }

    public String getTradeApprovalNo() {
        return tradeApprovalNo;
    }

    public void setTradeApprovalNo(String tradeApprovalNo) {
        this.tradeApprovalNo = tradeApprovalNo;
    }

    public String getTradeCardName() {
        return tradeCardName;
    }

    public void setTradeCardName(String tradeCardName) {
        this.tradeCardName = tradeCardName;
    }

    public String getTradeCardNo() {
        return tradeCardNo;
    }

    public void setTradeCardNo(String tradeCardNo) {
        this.tradeCardNo = tradeCardNo;
    }

    public void setTradeCashInfo(String tradeCashInfo) {
        this.tradeCashInfo = tradeCashInfo;
    }

    public void setTradeReadMode(String tradeReadMode) {
        this.tradeReadMode = tradeReadMode;
    }

    public String getTradePurchaseName() {
        return tradePurchaseName;
    }

    public void setTradePurchaseName(String tradePurchaseName) {
        this.tradePurchaseName = tradePurchaseName;
    }

    public String getTradeShopNo() {
        return tradeShopNo;
    }

    public void setTradeShopNo(String tradeShopNo) {
        this.tradeShopNo = tradeShopNo;
    }

    public String getTradeNoti() {
        return tradeNoti;
    }

    public void setTradeNoti(String tradeNoti) {
        this.tradeNoti = tradeNoti;
    }

    public String getTradeShopName() {
        return tradeShopName;
    }

    public void setTradeShopName(String tradeShopName) {
        this.tradeShopName = tradeShopName;
    }

    public String getTradeCeoName() {
        return tradeCeoName;
    }

    public void setTradeCeoName(String tradeCeoName) {
        this.tradeCeoName = tradeCeoName;
    }

    public String getTradeShopTelNo() {
        return tradeShopTelNo;
    }

    public void setTradeShopTelNo(String tradeShopTelNo) {
        this.tradeShopTelNo = tradeShopTelNo;
    }

    public String getTradeShopAddress() {
        return tradeShopAddress;
    }

    public void setTradeShopAddress(String tradeShopAddress) {
        this.tradeShopAddress = tradeShopAddress;
    }

    public void setTradeVanName(String tradeVanName) {
        this.tradeVanName = tradeVanName;
    }

    public int getTradeSignLen() {
        return tradeSignLen;
    }

    public void setTradeSignLen(int tradeSignLen) {
        this.tradeSignLen = tradeSignLen;
    }

    public void setTradeSignData(byte[] tradeSignData) {
        this.tradeSignData = tradeSignData;
    }

    public void setReserveField(String reserveField) {
        this.reserveField = reserveField;
    }
}

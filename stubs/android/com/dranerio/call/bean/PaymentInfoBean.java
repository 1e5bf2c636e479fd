// Stand-in for the DraneRio/KCP payment SDK (vendor, not served): the request fields that McPaymentAPI writes
// into the request to the payment app.
package com.dranerio.call.bean;

public class PaymentInfoBean {
    private String paymentCode = "";
    private String paymentType = "";
    private String verificationCode = "";
    private String paymentBussNo = "";
    private String packageName = "";
    private String className = "";
    private int paymentReceiptYn;
    private long paymentTotalPrice;
    private long paymentTax;
    private long paymentSvc;
    private int paymentInst;
    private String paymentPrintData = "";
    private byte[] printData = new byte[0];
    private String requestVanFormat = "";
    private String reserveField = "";
    private String paymentVanId = "";
    private String paymentVsno = "";
    private int inputSelfMode;
    private int autoExit;
    private int tradeDivision;
    private String voidApprovalDate = "";
    private String voidApprovalNo = "";
    private int cashTradeType;
    private String cashTradeInfo = "";
    private int voidCashReason;

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getPaymentBussNo() {
        return paymentBussNo;
    }

    public void setPaymentBussNo(String paymentBussNo) {
        this.paymentBussNo = paymentBussNo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getPaymentReceiptYn() {
        return paymentReceiptYn;
    }

    public void setPaymentReceiptYn(int paymentReceiptYn) {
        this.paymentReceiptYn = paymentReceiptYn;
    }

    public long getPaymentTotalPrice() {
        return paymentTotalPrice;
    }

    public void setPaymentTotalPrice(long paymentTotalPrice) {
        this.paymentTotalPrice = paymentTotalPrice;
    }

    public long getPaymentTax() {
        return paymentTax;
    }

    public void setPaymentTax(long paymentTax) {
        this.paymentTax = paymentTax;
    }

    public long getPaymentSvc() {
        return paymentSvc;
    }

    public void setPaymentSvc(long paymentSvc) {
        this.paymentSvc = paymentSvc;
    }

    public int getPaymentInst() {
        return paymentInst;
    }

    public void setPaymentInst(int paymentInst) {
        this.paymentInst = paymentInst;
    }

    public String getPaymentPrintData() {
        return paymentPrintData;
    }

    public byte[] getPrintData() {
        return printData;
    }

    public String getRequestVanFormat() {
        return requestVanFormat;
    }

    public String getReserveField() {
        return reserveField;
    }

    public String getPaymentVanId() {
        return paymentVanId;
    }

    public void setPaymentVanId(String paymentVanId) {
        this.paymentVanId = paymentVanId;
    }

    public String getPaymentVsno() {
        return paymentVsno;
    }

    public void setPaymentVsno(String paymentVsno) {
        this.paymentVsno = paymentVsno;
    }

    public int getInputSelfMode() {
        return inputSelfMode;
    }

    public int getAutoExit() {
        return autoExit;
    }

    public int getTradeDivision() {
        return tradeDivision;
    }

    public String getVoidApprovalDate() {
        return voidApprovalDate;
    }

    public void setVoidApprovalDate(String voidApprovalDate) {
        this.voidApprovalDate = voidApprovalDate;
    }

    public String getVoidApprovalNo() {
        return voidApprovalNo;
    }

    public void setVoidApprovalNo(String voidApprovalNo) {
        this.voidApprovalNo = voidApprovalNo;
    }

    public int getCashTradeType() {
        return cashTradeType;
    }

    public String getCashTradeInfo() {
        return cashTradeInfo;
    }

    public int getVoidCashReason() {
        return voidCashReason;
    }
}

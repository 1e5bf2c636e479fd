/*
 * Builds fixed-width request frames from a PaymentInfoBean, launches a separate payment
 * application with them through an explicit Intent, and parses the byte frame that application
 * returns into a ReturnDataBean. A caller gets the shared instance from getInstance and calls
 * startRequestPayment. That method validates and normalizes the bean in validatePaymentInfo, picks
 * the target package and activity from vanType, classType and appType, encodes the frame with
 * buildRequestBytes, launches the activity and finishes the calling Activity. Results come back
 * through getPaymentReturnData and parseReturnPayment. The singleton keeps mutable state (vanType,
 * classType, selectVanId, REQUEST_ID, mContext, mPaymentInfoBean) between calls, so one request
 * can change how later requests and makeRequestData are encoded.
 */
package com.dranerio.call.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dranerio.call.bean.PaymentInfoBean;
import com.dranerio.call.bean.ReturnDataBean;

/**
 * 결제 API
 *
 */
public class McPaymentAPI {

    // 입력값 검증 결과 Code
    private final int CHECK_PAYMENT_OK = 100;
    /**
     * Failure codes for input checks. validatePaymentInfo returns the same values as bare literals
     * (1 for a bad payment code up to 20 for bad print data, 100 for success), and
     * startRequestPayment returns a literal 21 for CHECK_VAN_INFO_FAIL, so renumbering a constant
     * here does not change what is returned.
     */
    private final int CHECK_PAYMENTCODE_FAIL = 1;
    private final int CHECK_BUSSNO_FAIL = 2;
    private final int CHECK_PACKAGE_FAIL = 3;
    private final int CHECK_CLASS_FAIL = 4;
    private final int CHECK_PRINTYN_FAIL = 5;
    private final int CHECK_AMOUNT_FAIL = 6;
    private final int CHECK_TAX_FAIL = 7;
    private final int CHECK_SVC_FAIL = 8;
    private final int CHECK_INST_FAIL = 9;
    private final int CHECK_ADDPRINTLEN_FAIL = 12;
    private final int CHECK_APPROVALDATE_FAIL = 13;
    private final int CHECK_APPROVALNO_FAIL = 14;
    private final int CHECK_CASHTYPE_FAIL = 15;
    private final int CHECK_CASHINFO_FAIL = 16;
    private final int CHECK_CANCELREASON_FAIL = 17;
    private final int CHECK_VERIFICATIONCODE_FAIL = 18;
    private final int CHECK_TRADETYPE_FAIL = 19;
    private final int CHECK_PRINTDATA_FAIL = 20;
    private final int CHECK_VAN_INFO_FAIL = 21;

    // 요청 결과 Code
    private final int REQUEST_OK = 0;
    /**
     * Request results are zero or negative, so they never overlap the positive validation codes
     * that startRequestPayment can also return, and a caller can tell the two apart by sign.
     */
    private final int REQUEST_CODE_FAIL = -1;
    private final int REQUEST_CONTEXT_NULL = -2;
    private final int REQUEST_BEAN_NULL = -3;
    private final int REQUEST_NOT_INSTALL = -4;

    // 결제서비스로 전달하는 데이터
    public static final String REQUEST_PARAM_NAME = "param";
    // 결제서비스로 부터 전달받는 데이터
    public static final String RETURN_PARAM_NAME = "param";
    /**
     * Filed formating
     */
    private final int ALIGN_LEFT = 0;
    /**
     * padField alignment modes. ALIGN_LEFT keeps the value at the start and pads or cuts at the
     * end. ALIGN_RIGHT pads in front and, when the value is too long, keeps its last bytes. Any
     * value other than ALIGN_LEFT is treated as right alignment.
     */
    private final int ALIGN_RIGHT = 1;

    /**
     * Lazily created shared instance returned by getInstance; every caller shares the mutable
     * fields below.
     */
    private static McPaymentAPI paymentAPI = null;
    /**
     * Context from the latest startRequestPayment or startReturnPayment call. Both methods cast it
     * to Activity to finish it, so it must be an Activity.
     */
    private Context mContext;
    /**
     * Bean of the request in progress. validatePaymentInfo reads it and also writes the derived
     * tax, total and VAN id back into it, so the caller's object is changed in place.
     */
    private PaymentInfoBean mPaymentInfoBean = null;

    // 지원하는 VAN 명칭
    private final String VAN_KCP = "KCP";
    /**
     * VAN names that vanType is compared against in getVanPackageName, getCallClassName and the
     * request builders.
     */
    private final String VAN_KICC = "KICC";
    private final String VAN_KSNET = "KSNET";

    // 결제서비스 분류
    private final int CLASS_NORMAL = 0;

    // 사용자가 직접 선택 서비스
    private final int CLASS_DELIVERY = 1;
    /**
     * The classType digit is written as the first character of every request frame. It also
     * chooses the activity class and whether the VAN id and vsno fields are appended.
     */
    private final int CLASS_DELIVERY_KIC = 2;

    // 선택가능한 VANID
    public final String VANID_SELECT = "";
    /**
     * Three-character VAN ids. validatePaymentInfo copies selectVanId into the bean only when it
     * has exactly three characters, so the empty VANID_SELECT leaves the bean's own VAN id
     * untouched.
     */
    public final String VANID_KCP = "V12";
    public final String VANID_KSNET = "V01";
    public final String VANID_KICC = "V02";

    // 단말기 타입
    private final int APP_PHONE = 0;
    /**
     * Device types that choose between the phone and tablet package and class names. The
     * trade-division digit is appended only for APP_PHONE together with vanType VAN_KCP.
     */
    private final int APP_TABLET = 1;

    /**
     * Starts as APP_PHONE and is read by getVanPackageName, getCallClassName and both frame
     * builders.
     */
    private int appType=APP_PHONE;

    /**
     * Routing state. startRequestPayment may overwrite these three fields and REQUEST_ID, and the
     * new values stay on the singleton for every later call.
     */
    private String vanType = VAN_KCP;
    private String selectVanId = VANID_KCP;
    private int classType = CLASS_DELIVERY;

    /** Customer service assigned value */
    private String REQUEST_ID = "V9LT";

    /**
     * Built once, when the instance is constructed, from the initial vanType. Later changes to
     * vanType do not update it, so getLibVersion always shows the initial suffix.
     */
    private String strVer = "3.0.1_202310271("+vanType+")";

    /** Terminal service application package name */
    private final String PACKAGE_KCP = "com.dranerio.icpayon";
    /**
     * Package names returned by getVanPackageName. startRequestPayment pairs each with a class
     * name from getCallClassName in one ComponentName, so a class listed below must belong to its
     * matching package.
     */
    private final String PACKAGE_KCP_TABLET = "com.dranerio.kcp.tablet.icpayon";

    /**
     * Activity classes that getCallClassName picks for CLASS_NORMAL and CLASS_DELIVERY, split by
     * phone and tablet.
     */
    private final String CLASS_NORMAL_KCP = "com.dranerio.icpayon.call.CallDraneRioOn";
    private final String CLASS_NORMAL_KCP_TABLET = "com.dranerio.kcp.tablet.icpayon.call.CallDraneRioOn";

    private final String CLASS_DELIVERY_KCP = "com.dranerio.icpayon.call.CallDeliveryPay";
    private final String CLASS_DELIVERY_KCP_TABLET = "com.dranerio.kcp.tablet.icpayon.call.CallDeliveryPay";


    /**
     * This VAN has a single package for every appType. getVanPackageName and getCallClassName
     * ignore appType for it, and its delivery class is chosen by CLASS_DELIVERY_KIC rather than
     * CLASS_DELIVERY.
     */
    private final String PACKAGE_KICC = "com.dranerio.kicc.icpayon";
    private final String CLASS_NORMAL_KICC = "com.dranerio.kicc.icpayon.call.CallDraneRioOn";
    private final String CLASS_DELIVERY_KICC = "com.dranerio.kicc.icpayon.call.CallDeliveryPay";

    /**
     * Phone and tablet packages, chosen by appType in the same way as the VAN_KCP set.
     */
    private final String PACKAGE_KSNET = "com.dranerio.ksnet.icpayon";
    private final String PACKAGE_KSNET_TABLET = "com.dranerio.ksnet.tablet.icpayon";

    private final String CLASS_NORMAL_KSNET = "com.dranerio.ksnet.icpayon.call.CallDraneRioOn";
    private final String CLASS_NORMAL_KSNET_TABLET = "com.dranerio.ksnet.tablet.icpayon.call.CallDraneRioOn";

    private final String CLASS_DELIVERY_KSNET = "com.dranerio.ksnet.icpayon.call.CallDeliveryPay";
    private final String CLASS_DELIVERY_KSNET_TABLET = "com.dranerio.ksnet.tablet.icpayon.call.CallDeliveryPay";


    /**
     * Renders each byte as two upper-case hex digits, so the result has twice as many characters
     * as there are bytes. For example, the bytes 0x2D 0x4E become "2D4E". Only makeRequestData
     * calls it.
     */
    private String bytesToHexString(byte[] bytes) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final byte b : bytes) {
            stringBuilder.append(String.format("%02X", b));
        }
        return stringBuilder.toString();
    }

    /**
     * Copies every character except '-' into a new string, so "12-34-5" becomes "12345".
     * parseReturnPayment calls it before masking card numbers.
     */
    private String removeDashes(String str) {
        int len = str.length();
        char temp;
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<len;i++){
            temp = str.charAt(i);
            if(temp != '-'){
                sb.append(temp);
            }
        }
        return sb.toString();
    }

    /**
     * Fits value into exactly length bytes of the default charset, padding with ch or truncating
     * by bytes. ("AB", ALIGN_LEFT, 5, ' ') gives "AB   " and ("42", ALIGN_RIGHT, 4, '0') gives
     * "0042". ("123456", ALIGN_RIGHT, 4, '0') keeps the last four bytes, giving "3456". Padding
     * counts bytes, so a value made of multibyte characters receives fewer pad characters than its
     * character count would suggest.
     */
    private String padField(String value, int fot, int length, char ch) {

        // A null value is treated as empty, and an empty value becomes one space, so an absent
        // field still fills its full width. For example, (null, ALIGN_LEFT, 3, ' ') gives three
        // spaces.
        if (value == null) {
            value = "";
        }
        if (value.length() == 0) {
            value ="";
            value +=" ";
        }
        StringBuffer sf = null;

        byte[] src = value.getBytes();
        int slen = src.length;

        // Too long: the value is cut by byte count rather than by characters, because the frame
        // fields have fixed byte widths.
        if (slen > length) {

            if (fot == ALIGN_LEFT) {
                String returnStr = new String(src, 0, length);
                if ( returnStr.equals("") ) {
                    returnStr = new String(src, 0, length-1);
                    returnStr += " ";
                }
                return returnStr;

            } else {
                // slen becomes the start offset of the last length bytes. For example, 6 bytes
                // fitted into a width of 4 start at offset 2.
                slen = slen - length;
                String str =  new String(src, slen, length);

                if ( str.equals("") ) {
                    str = new String(src, slen+1, length);
                    str += " ";
                }
                return str;

            }

        } else {

            // Short or exact fit: left alignment appends ch until the byte count reaches length,
            // and right alignment writes the pad characters first and the value after them. A
            // value already exactly length bytes long is returned as is.
            if (fot == ALIGN_LEFT) {
                sf = new StringBuffer(value);
                while (slen < length) {
                    sf.append(ch);
                    slen++;
                }
            } else {
                sf = new StringBuffer();
                while (slen < length) {
                    sf.append(ch);
                    slen++;
                }
                sf.append(value);
            }
        }
        return sf.toString();
    }

    // 3자리 길이 + 데이터
    private String prefixShortLength(String source) {

        // Prefixes the byte length as three decimal digits, so "HELLO" becomes "005HELLO" and an
        // empty string becomes "000". The source must not be null, because getBytes is called on
        // it. The print data that reaches this method is limited to 800 bytes by
        // validatePaymentInfo.
        int length = source.getBytes().length;

        if (length > 99) {
            return Integer.toString(length) + source;
        } else if (length > 9) {
            return "0" + Integer.toString(length) + source;
        } else {
            return "00" + Integer.toString(length) + source;
        }
    }

    // 4자리 길이 + 데이터
    private byte[] prefixFourByteLength(byte[] src) {

        // Returns a new array holding the four-digit, zero-padded length followed by src. For
        // example, 120 bytes of print data become "0120" followed by those 120 bytes.
        // validatePaymentInfo limits P02 print data to 9850 bytes, which keeps the count within
        // four digits.
        int length = src.length;

        byte[] buf = new byte[(length + 4)];
        System.arraycopy(padField(Integer.toString(length), ALIGN_RIGHT, 4, '0').getBytes(), 0, buf, 0, 4);
        System.arraycopy(src, 0, buf, 4, length);

        return buf;
    }

    /**
     * Encodes a validated bean into the frame sent to the payment app: a common 133-character
     * header (1+3+4+15+10+50+50), then fields chosen by the payment code. The result is wrapped by
     * encodeFrameWithHeader, or by buildPacketWithBody for P02. A payment code outside the cases
     * leaves result null, which startRequestPayment reports as REQUEST_CODE_FAIL.
     */
    private byte[] buildRequestBytes(PaymentInfoBean paymentInfoBean) {

        byte[] result = null;

        // The header starts with the classType digit, the three-character payment code and
        // REQUEST_ID right-aligned in four characters. For example, classType 1 with "N01" starts
        // "1N01", followed by the ID.
        String requestBuf = Integer.toString(classType) + paymentInfoBean.getPaymentCode() + padField(REQUEST_ID, ALIGN_RIGHT, 4, ' ');

        requestBuf += padField(paymentInfoBean.getVerificationCode(), ALIGN_LEFT, 15, ' ');

        // The business number is written as stored in the bean, including any dashes, not the
        // digit-only copy that checkBusinessNumber tested; anything past 10 bytes is cut off.
        requestBuf += padField(paymentInfoBean.getPaymentBussNo(), ALIGN_LEFT, 10, ' ');
        requestBuf += padField(paymentInfoBean.getPackageName(), ALIGN_LEFT, 50, ' ');
        requestBuf += padField(paymentInfoBean.getClassName(), ALIGN_LEFT, 50, ' ');

        // Each case appends only the fields its code carries. The widths and order here are the
        // same as in makeRequestData, which writes the same layout as a hex string.
        switch (paymentInfoBean.getPaymentCode()) {
            case "N01":

                // The N01 fixed part is the receipt flag (1 digit), total (10), tax (9), service
                // charge (9) and installment (2), all right-aligned with zeros, 31 characters in
                // all. For example, a total of 11000 becomes "0000011000". Three variable fields
                // follow, each behind a three-digit length prefix.
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentInst()), ALIGN_RIGHT, 2, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                // Only delivery class types carry the VAN id, written only when it has exactly
                // three characters, and the vsno, written whenever it is non-null and padded or
                // cut to 20. Frames for other class types are therefore shorter.
                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    // A non-null but empty vsno still becomes 20 spaces, because padField turns an
                    // empty value into one space and then pads it.
                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }

                }

                // inputSelfMode and autoExit are appended with Integer.toString and no padding, so
                // each takes one character only while its value is between 0 and 9.
                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                // The trade-division value is appended only for a phone app whose vanType is
                // VAN_KCP; in any other setup the frame ends before it.
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                // Wraps the text in the "-N" header with its four-digit length. A null return
                // reaches startRequestPayment as REQUEST_CODE_FAIL.
                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N02":

                // N02 adds the original approval date (6 characters, left-aligned, so a longer
                // date keeps only its first six) and the approval number (12) before the amounts.
                // validatePaymentInfo requires these two only when inputSelfMode is 0.
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 6, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentInst()), ALIGN_RIGHT, 2, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N03":

                // N03 replaces the installment with the cash trade type (2 digits) and a
                // 20-character cash trade info field. N03 frames never get the trade-division
                // digit.
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getCashTradeType()), ALIGN_RIGHT, 2, '0');
                requestBuf += padField(paymentInfoBean.getCashTradeInfo(), ALIGN_LEFT, 20, ' ');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N04":

                // N04 combines the cash fields with the original approval date and number and a
                // one-digit cancel reason. validatePaymentInfo limits that reason to 1 through 3
                // when inputSelfMode is 0.
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getCashTradeType()), ALIGN_RIGHT, 2, '0');
                requestBuf += padField(paymentInfoBean.getCashTradeInfo(), ALIGN_LEFT, 20, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 6, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');
                requestBuf += padField(Integer.toString(paymentInfoBean.getVoidCashReason()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);

                break;
            case "N05":

                // N05 has no installment, VAN format or reserve field; only the print data carries
                // a length prefix.
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);

                break;

            // T01 carries only the common header plus the optional delivery fields and the
            // trade-division digit.
            case "T01":
                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }
                result = encodeFrameWithHeader(requestBuf);

                break;
            case "T02":

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);
                break;

            case "P01":

                // P01 writes the payment type (2), a 14-character approval date and the
                // 12-character approval number. For this code, validatePaymentInfo checks for an
                // exact 14-character date and one of the allowed types.
                requestBuf += padField(paymentInfoBean.getPaymentType(), ALIGN_LEFT, 2, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 14, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if ( paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3 ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if ( paymentInfoBean.getPaymentVsno() != null ) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;
            case "P02":

                // P02 sends the header text plus a binary body: the print bytes behind their own
                // four-digit length. buildPacketWithBody frames them, and its outer length counts
                // both parts.
                byte[] fourByteLengthData = prefixFourByteLength(paymentInfoBean.getPrintData());
                result = buildPacketWithBody(requestBuf, fourByteLengthData);

                break;
        }

        return result;
    }

    // "-N" + 4자리 길이 + 데이터
    private byte[] encodeFrameWithHeader(String infoBuf) {
        // The length counts the bytes of infoBuf in the default charset, not its characters, and
        // leaves out the six-byte "-N" header. For example, a 137-byte body gives "-N0137"
        // followed by the body. Any exception yields null.
        byte[] info2 = null;

        try {
            int length = infoBuf.getBytes().length;

            String lengthHeader;

            if (length > 999) {
                lengthHeader = Integer.toString(length);
            } else if (length > 99) {
                lengthHeader = "0" + Integer.toString(length);
            } else if (length > 9) {
                lengthHeader = "00" + Integer.toString(length);
            } else {
                lengthHeader = "000" + Integer.toString(length);
            }
            // The header and body are joined as one String and converted once, so the length and
            // the body use the same default charset.
            info2 = ("-N" + lengthHeader + infoBuf).getBytes();
        } catch (Exception e) {
            return null;
        }
        return info2;
    }

    /**
     * Joins the "-N" header, the text and a binary body into one array; the four-digit length is
     * the text bytes plus the body bytes. For example, 133 text bytes and a 104-byte body (the
     * 4-digit prefix plus 100 print bytes) give the header "-N0237". Returns null if anything
     * throws, for example when body is null.
     */
    private byte[] buildPacketWithBody(String infoBuf, byte[] body){
        byte[] info2 = null;

        try {

            int length = infoBuf.getBytes().length;
            length += body.length;

            String lengthHeader = padField(Integer.toString(length), ALIGN_RIGHT, 4, '0');

            info2 = ("-N" + lengthHeader + infoBuf).getBytes();

            // The string part is turned into bytes before the body is appended, so the body bytes
            // are copied as they are and never pass through a charset.
            byte[] buf = new byte[(info2.length + body.length)];
            System.arraycopy(info2, 0, buf, 0, info2.length);
            System.arraycopy(body, 0, buf, 0 + info2.length, body.length);
            info2 = buf;

        } catch (Exception e) {
            return null;
        }

        return info2;

    }

    /** 라이브러리 버전 정보 */
    public String getLibVersion() {

        return this.strVer;
    }

    /**
     * Maps vanType, classType and appType to the activity class to launch. Combinations not listed
     * return an empty string, for example VAN_KICC with CLASS_DELIVERY, or VAN_KCP and VAN_KSNET
     * with CLASS_DELIVERY_KIC. The VAN_KICC case ignores appType.
     */
    private String getCallClassName() {
        String callClass = "";

        switch (vanType) {

                case VAN_KCP:

                    if (classType == CLASS_NORMAL) {
                        if (appType == APP_PHONE) {
                            callClass = CLASS_NORMAL_KCP;
                        } else if (appType == APP_TABLET) {
                            callClass = CLASS_NORMAL_KCP_TABLET;
                        }

                    } else if (classType == CLASS_DELIVERY) {
                        if (appType == APP_PHONE) {
                            callClass = CLASS_DELIVERY_KCP;
                        } else if (appType == APP_TABLET) {
                            callClass = CLASS_DELIVERY_KCP_TABLET;
                        }
                    }

                    break;

                case VAN_KICC:

                    if (classType == CLASS_NORMAL) {
                        callClass = CLASS_NORMAL_KICC;
                    } else if (classType == CLASS_DELIVERY_KIC) {
                        callClass = CLASS_DELIVERY_KICC;
                    }

                    break;
                case VAN_KSNET:
                    if (classType == CLASS_NORMAL) {
                        if (appType == APP_PHONE) {
                            callClass = CLASS_NORMAL_KSNET;
                        } else if (appType == APP_TABLET) {
                            callClass = CLASS_NORMAL_KSNET_TABLET;
                        }

                    } else if (classType == CLASS_DELIVERY) {
                        if (appType == APP_PHONE) {
                            callClass = CLASS_DELIVERY_KSNET;
                        } else if (appType == APP_TABLET) {
                            callClass = CLASS_DELIVERY_KSNET_TABLET;
                        }
                    }

                        break;

        }


        return callClass;
    }


    /**
     * Chooses the package to launch from vanType and appType. VAN_KICC has one package for every
     * appType, and an unknown vanType or appType gives an empty string.
     */
    private String getVanPackageName() {

        if (vanType.equals(VAN_KCP)) {

            if (appType == APP_PHONE) {
                return PACKAGE_KCP;
            } else if (appType == APP_TABLET) {
                return PACKAGE_KCP_TABLET;
            } else {
                return "";
            }

        } else if (vanType.equals(VAN_KICC)) {
            return PACKAGE_KICC;

        }else if (vanType.equals(VAN_KSNET)) {

            if (appType == APP_PHONE) {
                return PACKAGE_KSNET;
            } else if (appType == APP_TABLET) {
                return PACKAGE_KSNET_TABLET;
            } else {
                return "";
            }
        }


        return "";
    }

    // 사업자등록번호 검증
    private boolean checkBusinessNumber(String bussNo){
        // Works on a digits-only copy, so "123-45-67891" is checked as "1234567891" while the
        // caller's string keeps its dashes. A null argument would throw, which is why
        // validatePaymentInfo tests for null first.
        bussNo = bussNo.replaceAll("[^0-9]", "");

        // Exactly ten digits are required for every classType.
        if( bussNo.length() != 10 )
            return false;

        // The weighted checksum runs only when classType is CLASS_NORMAL; for any other class
        // type, any ten digits are accepted.
        if(classType == CLASS_NORMAL) {
            int nCheckSum 		= 0;
            int[] nMultiplyValue= { 1, 3, 7, 1, 3, 7, 1, 3, 5 };

            // The checksum adds the last digit of each of the first eight digit-times-weight
            // products, then the tens digit and the units digit of the ninth digit times 5, then
            // the tenth digit. The total must be a multiple of 10. For 1234567891, the first eight
            // terms give 1+6+1+4+5+2+7+4=30, the ninth gives 45 so 4+5 are added, and the tenth
            // adds 1, for 40, which passes.
            for( int i=0; i<8; ++i )
                nCheckSum  += Integer.parseInt(bussNo.substring(i, i + 1)) * nMultiplyValue[i] % 10;

            nCheckSum  += (int)Math.floor(Integer.parseInt(bussNo.substring(8, 9)) * nMultiplyValue[8]/10);

            nCheckSum  += Integer.parseInt(bussNo.substring(8, 9)) * nMultiplyValue[8] % 10;
            nCheckSum  += Integer.parseInt(bussNo.substring(9, 10));

            if(nCheckSum % 10 != 0)
                return false;
        }

        return true;
    }


    /**
     * Checks mPaymentInfoBean in a fixed order and returns the first failing code, or 100 when
     * every check passes. It also changes the bean: it may fill in the tax and total and overwrite
     * the VAN id, so it must run before buildRequestBytes. mPaymentInfoBean must be set before
     * calling it.
     */
    private int validatePaymentInfo() {

        // The payment code must be exactly three characters; later checks branch on its first
        // letter and on the whole code.
        if (mPaymentInfoBean.getPaymentCode() == null || mPaymentInfoBean.getPaymentCode().length() != 3) {
            return 1;
        }

        if (mPaymentInfoBean.getPaymentBussNo() == null || !checkBusinessNumber(mPaymentInfoBean.getPaymentBussNo())) {
            return 2;
        }

        // Package and class names must be 1 to 50 characters long, matching the 50-wide header
        // fields they are written into.
        if (mPaymentInfoBean.getPackageName() == null || mPaymentInfoBean.getPackageName().length() == 0 || mPaymentInfoBean.getPackageName().length() > 50) {
            return 3;
        }

        if (mPaymentInfoBean.getClassName() == null || mPaymentInfoBean.getClassName().length() == 0 || mPaymentInfoBean.getClassName().length() > 50) {
            return 4;
        }

        // For codes starting with N, the receipt flag, the print data and (except for N05) the
        // verification code are always checked. Amounts and code-specific fields are checked only
        // when inputSelfMode is 0.
        if (mPaymentInfoBean.getPaymentCode().substring(0, 1).equals("N")) {

            if (mPaymentInfoBean.getPaymentReceiptYn() > 1 || mPaymentInfoBean.getPaymentReceiptYn() < 0) {
                return 5;
            }

            // Print data must be non-null and at most 800 bytes in the default charset. An empty
            // string is allowed and encodes as length 000.
            if (mPaymentInfoBean.getPaymentPrintData() == null || mPaymentInfoBean.getPaymentPrintData().getBytes().length > 800) {
                return 12;
            }

            if (!mPaymentInfoBean.getPaymentCode().equals("N05")) {

                if (mPaymentInfoBean.getVerificationCode() == null || mPaymentInfoBean.getVerificationCode().length() == 0) {
                    return 18;
                }
            }

            // With any inputSelfMode other than 0, none of the amount, installment, approval or
            // cash checks below run, and no tax is derived.
            if (mPaymentInfoBean.getInputSelfMode() == 0) {

                // The total must be positive. Tax and service charge may be zero but not negative.
                if (mPaymentInfoBean.getPaymentTotalPrice() == 0 || mPaymentInfoBean.getPaymentTotalPrice() < 0) {
                    return 6;
                }

                if (mPaymentInfoBean.getPaymentTax() < 0) {
                    return 7;
                }

                if (mPaymentInfoBean.getPaymentSvc() < 0) {
                    return 8;
                }

                // 세금이 0 이면 자동 계산함.
                if( mPaymentInfoBean.getPaymentTax() == 0 ) {
                    // A tax of 0 is replaced by a derived tax. payPrice is the total minus the
                    // service charge, payRound is payPrice divided by 1.1 and rounded, and the tax
                    // is the difference. For a total of 11500 with a service charge of 500,
                    // payPrice is 11000, payRound 10000 and the tax 1000, and the total is written
                    // back unchanged as 11500.
                    long payPrice  = mPaymentInfoBean.getPaymentTotalPrice() - mPaymentInfoBean.getPaymentSvc();
                    long payRound  = 0;
                    long payTax    = 0;
                    // Dividing by 1.1 makes this floating-point division; Math.round then returns
                    // a long, with halves rounded up.
                    payRound = Math.round(payPrice / 1.1);

                    payTax   = payPrice - payRound;

                    mPaymentInfoBean.setPaymentTax(payTax);
                    mPaymentInfoBean.setPaymentTotalPrice(payPrice+mPaymentInfoBean.getPaymentSvc());
                }

                if (mPaymentInfoBean.getPaymentCode().equals("N01") || mPaymentInfoBean.getPaymentCode().equals("N02")) {
                    // The installment must be non-negative and at most two digits (0 to 99) to fit
                    // its two-character field.
                    if (mPaymentInfoBean.getPaymentInst() < 0 || Integer.toString(mPaymentInfoBean.getPaymentInst()).length() > 2) {
                        return 9;
                    }
                }

                if (mPaymentInfoBean.getPaymentCode().equals("N02") || mPaymentInfoBean.getPaymentCode().equals("N04")) {

                    // N02 and N04 need an approval date of at least 6 characters (the frame keeps
                    // its first 6) and an approval number of 1 to 12 characters.
                    if (mPaymentInfoBean.getVoidApprovalDate() == null || mPaymentInfoBean.getVoidApprovalDate().length() < 6) {
                        return 13;
                    }

                    if (mPaymentInfoBean.getVoidApprovalNo() == null || mPaymentInfoBean.getVoidApprovalNo().length() == 0 || mPaymentInfoBean.getVoidApprovalNo().length() > 12) {
                        return 14;
                    }

                }

                if (mPaymentInfoBean.getPaymentCode().equals("N03") || mPaymentInfoBean.getPaymentCode().equals("N04")) {

                    // The cash trade type must be 0, 1 or 2. The cash info may be empty but must
                    // not exceed 20 characters.
                    if (mPaymentInfoBean.getCashTradeType() < 0 || mPaymentInfoBean.getCashTradeType() > 2) {
                        return 15;
                    }

                    if (mPaymentInfoBean.getCashTradeInfo() == null || mPaymentInfoBean.getCashTradeInfo().length() > 20) {
                        return 16;
                    }

                }

                if (mPaymentInfoBean.getPaymentCode().equals("N04")) {

                    // The N04 cancel reason must be 1, 2 or 3.
                    if (mPaymentInfoBean.getVoidCashReason() < 1 || mPaymentInfoBean.getVoidCashReason() > 3) {
                        return 17;
                    }
                }

            }

        } else {

            // Among codes not starting with N, only P02, P01 and T02 have checks. Any other code,
            // including T01 or an unknown code, goes straight to the VAN id step, and an unknown
            // code then fails in buildRequestBytes.
            if (mPaymentInfoBean.getPaymentCode().equals("P02")) {

                // P02 print data must hold 1 to 9850 bytes.
                if (mPaymentInfoBean.getPrintData() == null || mPaymentInfoBean.getPrintData().length == 0 || mPaymentInfoBean.getPrintData().length > 9850) {
                    return 20;
                }

            } else if (mPaymentInfoBean.getPaymentCode().equals("P01")) {

                // P01 needs an approval date of exactly 14 characters, unlike the 6-character
                // minimum for N02 and N04.
                if (mPaymentInfoBean.getVoidApprovalDate() == null || mPaymentInfoBean.getVoidApprovalDate().length() != 14) {
                    return 13;
                }

                if (mPaymentInfoBean.getVoidApprovalNo() == null || mPaymentInfoBean.getVoidApprovalNo().length() == 0 || mPaymentInfoBean.getVoidApprovalNo().length() > 12) {
                    return 14;
                }

                if (mPaymentInfoBean.getPaymentType() == null || mPaymentInfoBean.getPaymentType().length() != 2) {
                    return 19;
                }

                // Linear search over the allowed payment types; ii equals the array length only
                // when no entry matched. For example, "K3" runs all four comparisons and the
                // method returns 19.
                int ii = 0;
                String paymentTypes[] = {"D1", "D2", "K1", "K2"};
                for (ii = 0; ii < paymentTypes.length; ii++) {
                    if (paymentTypes[ii].equals(mPaymentInfoBean.getPaymentType())) {
                        break;
                    }
                }
                if (ii == paymentTypes.length) {
                    return 19;
                }

            } else if (mPaymentInfoBean.getPaymentCode().equals("T02")) {

                // T02 requires a non-empty verification code; T01 has no such check.
                if (mPaymentInfoBean.getVerificationCode() == null || mPaymentInfoBean.getVerificationCode().length() == 0) {
                    return 18;
                }

            }

        }


        // Reached only when every check has passed. A three-character selectVanId then overrides
        // any VAN id already in the bean.
        if(selectVanId.length()==3) {
            mPaymentInfoBean.setPaymentVanId(selectVanId);
        }

        return 100;

    }


    /**
     * Creates the shared instance on the first call and returns the same one afterwards. The
     * second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static McPaymentAPI getInstance() {
        if (paymentAPI == null) {
            synchronized (McPaymentAPI.class) {
                if (paymentAPI == null) {
                    paymentAPI = new McPaymentAPI();
                }
            }
        }
        return paymentAPI;
    }

    /**
     * A package counts as installed only if PackageManager can return a launch Intent for it, so
     * an installed package without a launcher entry counts as missing.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);

        return intent != null;
    }

    /** 외부로 전송할 데이터를 16진수 문자열로 생성 */
    public String makeRequestData(PaymentInfoBean paymentInfoBean) {

        // Builds the same frame as buildRequestBytes from the given bean, but without running
        // validatePaymentInfo. Tax is therefore not derived and selectVanId is not copied unless
        // the bean was validated earlier. The bytes are returned as a hex string, two characters
        // per byte, instead of being sent to another app.
        byte[] result = null;


        // Sequence    0 large Class                    1 Byte
        // Sequence    1 small Class                    3 Byte
        // Sequence    2 Customer service assigned value   4 Byte
        // Sequence    3 Verification code                 15 Byte
        // Sequence    4 Business registration              10 Byte
        // Sequence    5 Service application package name   50 Byte
        // Sequence    6 Service application class name     50 Byte

        String requestBuf = Integer.toString(classType) + paymentInfoBean.getPaymentCode() + padField(REQUEST_ID, ALIGN_RIGHT, 4, ' ');

        requestBuf += padField(paymentInfoBean.getVerificationCode(), ALIGN_LEFT, 15, ' ');

        requestBuf += padField(paymentInfoBean.getPaymentBussNo(), ALIGN_LEFT, 10, ' ');
        requestBuf += padField(paymentInfoBean.getPackageName(), ALIGN_LEFT, 50, ' ');
        requestBuf += padField(paymentInfoBean.getClassName(), ALIGN_LEFT, 50, ' ');

        switch (paymentInfoBean.getPaymentCode()) {
            case "N01":

                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentInst()), ALIGN_RIGHT, 2, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N02":

                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 6, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentInst()), ALIGN_RIGHT, 2, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N03":

                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getCashTradeType()), ALIGN_RIGHT, 2, '0');
                requestBuf += padField(paymentInfoBean.getCashTradeInfo(), ALIGN_LEFT, 20, ' ');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "N04":

                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Integer.toString(paymentInfoBean.getCashTradeType()), ALIGN_RIGHT, 2, '0');
                requestBuf += padField(paymentInfoBean.getCashTradeInfo(), ALIGN_LEFT, 20, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 6, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');
                requestBuf += padField(Integer.toString(paymentInfoBean.getVoidCashReason()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());
                requestBuf += prefixShortLength(paymentInfoBean.getRequestVanFormat());
                requestBuf += prefixShortLength(paymentInfoBean.getReserveField());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);

                break;
            case "N05":

                requestBuf += padField(Integer.toString(paymentInfoBean.getPaymentReceiptYn()), ALIGN_RIGHT, 1, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTotalPrice()), ALIGN_RIGHT, 10, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentTax()), ALIGN_RIGHT, 9, '0');
                requestBuf += padField(Long.toString(paymentInfoBean.getPaymentSvc()), ALIGN_RIGHT, 9, '0');
                requestBuf += prefixShortLength(paymentInfoBean.getPaymentPrintData());

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }

                requestBuf += Integer.toString(paymentInfoBean.getInputSelfMode());
                requestBuf += Integer.toString(paymentInfoBean.getAutoExit());

                result = encodeFrameWithHeader(requestBuf);
                break;

            case "T01":
                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    // Unlike buildRequestBytes, T01, T02 and P01 here skip an empty vsno as well
                    // as a null one, so an empty vsno gives a 20-character-shorter frame here than
                    // there.
                    if (paymentInfoBean.getPaymentVsno() != null && paymentInfoBean.getPaymentVsno().length() > 0) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;
            case "T02":

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null && paymentInfoBean.getPaymentVsno().length() > 0) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;

            case "P01":

                requestBuf += padField(paymentInfoBean.getPaymentType(), ALIGN_LEFT, 2, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalDate(), ALIGN_LEFT, 14, ' ');
                requestBuf += padField(paymentInfoBean.getVoidApprovalNo(), ALIGN_LEFT, 12, ' ');

                if ( classType == CLASS_DELIVERY || classType == CLASS_DELIVERY_KIC ) {
                    if (paymentInfoBean.getPaymentVanId() != null && paymentInfoBean.getPaymentVanId().length() == 3) {
                        requestBuf += padField(paymentInfoBean.getPaymentVanId(), ALIGN_LEFT, 3, ' ');
                    }

                    if (paymentInfoBean.getPaymentVsno() != null && paymentInfoBean.getPaymentVsno().length() > 0) {
                        requestBuf += padField(paymentInfoBean.getPaymentVsno(), ALIGN_LEFT, 20, ' ');
                    }
                }
                if ( appType == APP_PHONE && vanType.equals(VAN_KCP) ) {
                    requestBuf += Integer.toString(paymentInfoBean.getTradeDivision());
                }

                result = encodeFrameWithHeader(requestBuf);

                break;
            case "P02":

                byte[] fourByteLengthData = prefixFourByteLength(paymentInfoBean.getPrintData());
                // P02 is framed with the binary print body, so its hex string covers both the
                // header text and the raw print bytes.
                result = buildPacketWithBody(requestBuf, fourByteLengthData);

                break;
        }

        return bytesToHexString(result);
    }

    /** 결제 결과 데이터 확보 */
    public byte[] getPaymentReturnData(Context context) {
        // The context must be the Activity that the payment app started; the bytes come from the
        // "param" extra of its launching Intent. If that Intent has no extras, getExtras returns
        // null and this call throws.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getExtras();
        return bundle.getByteArray(RETURN_PARAM_NAME);
    }

    /** 결제 결과 데이터 파싱 */
    public ReturnDataBean parseReturnPayment(byte[] readData) {

        // Fills a fresh ReturnDataBean from the returned frame. The first six bytes are skipped,
        // bytes 6 to 8 hold the payment code, bytes 9 to 12 hold the result code, and the fields
        // start at offset 13.
        ReturnDataBean outData = new ReturnDataBean();
        int dLen;

        try {
            int index = 0;

            outData.setTradePaymentCode(new String(readData, index + 6, 3).trim());
            outData.setTradeResultCode(new String(readData, index + 9, 4).trim());

            // Result "0000" parses a success layout for N codes and for T02. With any other
            // payment code, only the two codes above are filled in.
            if( outData.getTradeResultCode().equals("0000") ) {

                // index counts the bytes used after offset 13. Each field is read at index + 13
                // and then index moves forward by that field's width, so skipping a field for one
                // code shifts every later field.
                if (outData.getTradePaymentCode().substring(0, 1).equals("N")) {

                    // N05 frames have no verification code, approval number or read mode, so those
                    // reads and their index steps are skipped.
                    if(!outData.getTradePaymentCode().equals("N05")) {
                        outData.setVerificationCode(new String(readData, index + 13, 15).trim());
                        index += 15;
                    }

                    outData.setTradePaymentTid(new String(readData, index + 13, 12).trim());
                    index += 12;
                    outData.setTradeTotalAmount(new String(readData, index + 13, 10).trim());
                    index += 10;
                    outData.setTradeTax(new String(readData, index + 13, 9).trim());
                    index += 9;
                    outData.setTradeSvc(new String(readData, index + 13, 9).trim());
                    index += 9;
                    outData.setTradeApprovalDate(new String(readData, index + 13, 14).trim());
                    index += 14;

                    if(!outData.getTradePaymentCode().equals("N05")) {
                        outData.setTradeApprovalNo(new String(readData, index + 13, 12).trim());
                        index += 12;
                    }

                    if (outData.getTradePaymentCode().equals("N01") || outData.getTradePaymentCode().equals("N02")) {

                        // Names are decoded as EUC-KR, while numbers and codes use the platform
                        // default charset.
                        outData.setTradeCardName(new String(readData, index + 13, 20, "EUC-KR").trim());
                        index += 20;

                        String cardNo = new String(readData, index + 13, 20).trim();

                        // Values of 15 or more characters are masked: dashes are removed, the
                        // first six characters kept, and every remaining character replaced by
                        // '*'. "1234-5678-9012-3456" becomes "123456" followed by ten asterisks;
                        // shorter values are stored as read.
                        if(cardNo.length() >= 15) {

                            cardNo = removeDashes(cardNo);

                            int xdLen = cardNo.length() - 6;

                            String prevNo = cardNo.substring(0, 6);

                            for (int jj = 0; jj < xdLen; jj++) {
                                prevNo += "*";
                            }

                            cardNo = prevNo;
                        }

                        outData.setTradeCardNo(cardNo);
                        // The 20-byte card field is used up whether or not it was masked.
                        index += 20;

                    } else if(outData.getTradePaymentCode().equals("N03") || outData.getTradePaymentCode().equals("N04")) {
                        // The cash codes read a 20-byte cash info field in place of the card name
                        // and number.
                        outData.setTradeCashInfo(new String(readData, index + 13, 20).trim());
                        index += 20;
                    }

                    if(!outData.getTradePaymentCode().equals("N05")) {
                        outData.setTradeReadMode(new String(readData, index + 13, 1).trim());
                        index += 1;
                    }

                    // Purchase name, shop number and notice appear only in N01 and N02 frames.
                    if ( outData.getTradePaymentCode().equals("N01") || outData.getTradePaymentCode().equals("N02") ){
                        outData.setTradePurchaseName(new String(readData, index + 13, 20, "EUC-KR").trim());
                        index += 20;
                        outData.setTradeShopNo(new String(readData, index + 13, 15).trim());
                        index += 15;
                        outData.setTradeNoti(new String(readData, index + 13, 20, "EUC-KR").trim());
                        index += 20;
                    }

                    outData.setTradeShopName(new String(readData, index + 13, 30, "EUC-KR").trim());
                    index += 30;
                    outData.setTradeCeoName(new String(readData, index + 13, 20, "EUC-KR").trim());
                    index += 20;
                    outData.setTradeShopTelNo(new String(readData, index + 13, 12).trim());
                    index += 12;
                    outData.setTradeShopAddress(new String(readData, index + 13, 50, "EUC-KR").trim());
                    index += 50;
                    outData.setTradeVanName(new String(readData, index + 13, 10).trim());
                    index += 10;

                    if (outData.getTradePaymentCode().equals("N01") || outData.getTradePaymentCode().equals("N02")) {
                        // The signature length is four digits. A non-numeric value throws
                        // NumberFormatException, which the catch below turns into MC40.
                        outData.setTradeSignLen(Integer.parseInt(new String(readData, index + 13, 4).trim()));
                        index += 4;

                        // Signature bytes are copied raw, not decoded, and index skips past them
                        // to reach the reserve field length.
                        if (outData.getTradeSignLen() > 0) {
                            dLen = outData.getTradeSignLen();
                            byte[] buf = new byte[dLen];
                            System.arraycopy(readData, index + 13, buf, 0, dLen);
                            outData.setTradeSignData(buf);
                            index += outData.getTradeSignLen();
                        }
                    }

                    // The frame ends with a three-digit reserve length followed by that many
                    // bytes; a length of 0 leaves the reserve field unset.
                    dLen = Integer.parseInt(new String(readData, index + 13, 3).trim());
                    index += 3;
                    if (dLen > 0) {
                        outData.setReserveField(new String(readData, index + 13, dLen).trim());
                    }

                } else if (outData.getTradePaymentCode().equals("T02")) {

                    // T02 always reads the verification code, at absolute offset 13. The trade
                    // type at 13+27 decides whether the 20-byte field after the card name is a
                    // card number or cash info.
                    outData.setVerificationCode(new String(readData, 13, 15).trim());
                    index += 15;
                    outData.setTradePaymentTid(new String(readData, 13 + index, 12).trim());

                    index += 12;
                    outData.setTradeType(new String(readData, 13 + index, 2).trim());
                    index += 2;
                    outData.setTradeTotalAmount(new String(readData, 13 + index, 10).trim());
                    index += 10;
                    outData.setTradeTax(new String(readData, 13 + index, 9).trim());
                    index += 9;
                    outData.setTradeSvc(new String(readData, 13 + index, 9).trim());
                    index += 9;
                    outData.setTradeApprovalDate(new String(readData, 13 + index, 14).trim());
                    index += 14;
                    outData.setTradeApprovalNo(new String(readData, 13 + index, 12).trim());
                    index += 12;
                    outData.setTradeCardName(new String(readData, 13 + index, 20, "EUC-KR").trim());
                    index += 20;
                    // D1 and D2 get the same card masking as the N01 and N02 branch; other types
                    // fill the cash info instead. Either way the field is 20 bytes.
                    if ( outData.getTradeType().equals("D1") || outData.getTradeType().equals("D2") ){
                        String cardNo = new String(readData, 13 + index, 20).trim();
                        if(cardNo.length() >= 15) {
                            cardNo = removeDashes(cardNo);
                            int xdLen = cardNo.length() - 6;
                            String prevNo = cardNo.substring(0, 6);
                            for (int jj = 0; jj < xdLen; jj++) {
                                prevNo += "*";
                            }
                            outData.setTradeCardNo(prevNo);
                        }else{
                            outData.setTradeCardNo(cardNo);
                        }
                    } else {
                        outData.setTradeCashInfo(new String(readData, 13 + index, 20).trim());
                    }
                    index += 20;
                    outData.setTradePurchaseName(new String( readData, 13 + index, 20, "EUC-KR").trim());
                    index += 20;
                    outData.setTradeShopNo(new String(readData, 13 + index, 15).trim());
                    index += 15;
                    outData.setTradeNoti(new String(readData, 13 + index, 20).trim());
                    index += 20;
                    outData.setTradeShopName(new String(readData, 13 + index, 30, "EUC-KR").trim());
                    index += 30;
                    outData.setTradeCeoName(new String(readData, 13 + index, 20, "EUC-KR").trim());
                    index += 20;
                    outData.setTradeShopTelNo(new String(readData, 13 + index, 12).trim());
                    index += 12;
                    outData.setTradeShopAddress(new String(readData, 13 + index, 50, "EUC-KR").trim());
                    index += 50;
                    outData.setTradeVanName(new String(readData, 13 + index, 10).trim());
                    index += 10;
                    // Unlike the N branch, T02 always carries a signature length.
                    outData.setTradeSignLen(Integer.parseInt(new String(readData, 13 + index, 4).trim()));
                    index += 4;

                    if (outData.getTradeSignLen() > 0) {
                        dLen = outData.getTradeSignLen();
                        byte[] buf = new byte[dLen];
                        System.arraycopy(readData, 13 + index, buf, 0, dLen);
                        outData.setTradeSignData(buf);
                        index += outData.getTradeSignLen();
                    }

                    dLen = Integer.parseInt(new String(readData, 13 + index, 3).trim());
                    index += 3;
                    if (dLen > 0) {
                        outData.setReserveField(new String(readData, 13 + index, dLen).trim());
                    }
                }

            } else if ( outData.getTradeResultCode().equals("OL00") ) {

                // OL00 reuses the T02 success layout with its own counter, whatever the payment
                // code is.
                int index2 = 0;
                outData.setVerificationCode(new String(readData, 13, 15).trim());
                index2 += 15;
                outData.setTradePaymentTid(new String(readData, 13 + index2, 12).trim());

                index2 += 12;
                outData.setTradeType(new String(readData, 13 + index2, 2).trim());
                index2 += 2;
                outData.setTradeTotalAmount(new String(readData, 13 + index2, 10).trim());
                index2 += 10;
                outData.setTradeTax(new String(readData, 13 + index2, 9).trim());
                index2 += 9;
                outData.setTradeSvc(new String(readData, 13 + index2, 9).trim());
                index2 += 9;
                outData.setTradeApprovalDate(new String(readData, 13 + index2, 14).trim());
                index2 += 14;
                outData.setTradeApprovalNo(new String(readData, 13 + index2, 12).trim());
                index2 += 12;
                outData.setTradeCardName(new String(readData, 13 + index2, 20, "EUC-KR").trim());
                index2 += 20;

                if ( outData.getTradeType().equals("D1") || outData.getTradeType().equals("D2") ){
                    String cardNo = new String(readData, 13 + index2, 20).trim();
                    if(cardNo.length() >= 15) {
                        cardNo = removeDashes(cardNo);
                        int xdLen = cardNo.length() - 6;
                        String prevNo = cardNo.substring(0, 6);
                        for (int jj = 0; jj < xdLen; jj++) {
                            prevNo += "*";
                        }
                        outData.setTradeCardNo(prevNo);
                    }else{
                        outData.setTradeCardNo(cardNo);
                    }
                } else {
                    outData.setTradeCashInfo(new String(readData, 13 + index2, 20).trim());
                }

                index2 += 20;
                outData.setTradePurchaseName(new String( readData, 13 + index2, 20, "EUC-KR").trim());
                index2 += 20;
                outData.setTradeShopNo(new String(readData, 13 + index2, 15).trim());
                index2 += 15;
                outData.setTradeNoti(new String(readData, 13 + index2, 20).trim());
                index2 += 20;
                outData.setTradeShopName(new String(readData, 13 + index2, 30, "EUC-KR").trim());
                index2 += 30;
                outData.setTradeCeoName(new String(readData, 13 + index2, 20, "EUC-KR").trim());
                index2 += 20;
                outData.setTradeShopTelNo(new String(readData, 13 + index2, 12).trim());
                index2 += 12;
                outData.setTradeShopAddress(new String(readData, 13 + index2, 50, "EUC-KR").trim());
                index2 += 50;
                outData.setTradeVanName(new String(readData, 13 + index2, 10).trim());
                index2 += 10;
                outData.setTradeSignLen(Integer.parseInt(new String(readData, 13 + index2, 4).trim()));
                index2 += 4;

                if (outData.getTradeSignLen() > 0) {
                    dLen = outData.getTradeSignLen();
                    byte[] buf = new byte[dLen];
                    System.arraycopy(readData, 13 + index2, buf, 0, dLen);
                    outData.setTradeSignData(buf);
                    index2 += outData.getTradeSignLen();
                }

                dLen = Integer.parseInt(new String(readData, 13 + index2, 3).trim());
                index2 += 3;
                if (dLen > 0) {
                    outData.setReserveField(new String(readData, 13 + index2, dLen).trim());
                }

            } else {

                // Any other result code means a failure frame: a three-digit message length at
                // offset 13, then that many bytes of EUC-KR text. For example, "012" is followed
                // by 12 bytes.
                dLen = Integer.parseInt(new String(readData, 13, 3).trim());

                if (dLen > 0) {
                    outData.setTradeResultMsg(new String(readData, 13 + 3, dLen, "EUC-KR").trim());
                }

            }

        } catch (Exception e) {

            // Any exception, such as a null or short array or a non-numeric length, discards what
            // was parsed so far. The method then returns a bean with result code MC40 and a fixed
            // parsing-error message.
            outData = new ReturnDataBean();
            outData.setTradeResultCode("MC40");
            outData.setTradeResultMsg("데이터 파싱 중 문제가 발생 되었습니다.");
        }

        return outData;
    }

    /** 결제요청 */
    public int startRequestPayment(Context context, PaymentInfoBean paymentInfoBean) {

        // Returns REQUEST_OK after launching, a negative REQUEST_ code, 21 for an unknown trade
        // division, or the failing code from validatePaymentInfo. mContext is stored before the
        // bean check, so a call with a null bean still replaces it.
        if (context == null) {
            return REQUEST_CONTEXT_NULL;
        }
        mContext = context;

        if (paymentInfoBean == null){
            return REQUEST_BEAN_NULL;
        }

        // Only when REQUEST_ID is one of these two values does a tradeDivision of 101 or 102 set
        // vanType, classType, selectVanId and REQUEST_ID, and these writes stay on the singleton.
        // Any other division returns 21, CHECK_VAN_INFO_FAIL, before validation runs.
        if ( REQUEST_ID.equals("K2CC") || REQUEST_ID.equals("KMCC") ){
            if ( paymentInfoBean.getTradeDivision() == 101 ) {
                vanType = "KICC";
                classType = CLASS_DELIVERY_KIC;
                selectVanId = VANID_KICC;
                REQUEST_ID = "K2CC";
            }else if ( paymentInfoBean.getTradeDivision() == 102 ) {
                vanType = "KSNET";
                classType = CLASS_DELIVERY;
                selectVanId = VANID_KSNET;
                REQUEST_ID = "KMCC";
            }else{
                return 21;
            }
        }

        // validatePaymentInfo reads this field, so it must be assigned first. The bean may come
        // back holding a derived tax and VAN id.
        mPaymentInfoBean = paymentInfoBean;

        int resultCode = validatePaymentInfo();

        if (resultCode != 100) {
            return resultCode;
        }

        // The install check uses the same package name as the ComponentName below, so both depend
        // on vanType and appType after the routing step above.
        if (!isPackageInstalled(mContext, getVanPackageName())) {
            return REQUEST_NOT_INSTALL;
        }

        // The ComponentName names the target activity directly, so no intent-filter matching takes
        // part.
        ComponentName paymentComponent = new ComponentName(getVanPackageName(), getCallClassName() );
        Intent callDraneRioIntent = new Intent();
        callDraneRioIntent.setComponent(paymentComponent);

        // Encoding comes after validation because it uses the tax and VAN id that
        // validatePaymentInfo may have written.
        byte[] src = buildRequestBytes(mPaymentInfoBean);

        if (src == null) {

            return REQUEST_CODE_FAIL;
        }

        // 결제 데이터를 인텐트에 추가
        callDraneRioIntent.putExtra(REQUEST_PARAM_NAME, src);

        // Two flag values are added to the Intent before launch; startReturnPayment adds the same
        // pair.
        callDraneRioIntent.addFlags(65536);
        callDraneRioIntent.addFlags(872415232);

        // The payment app is started and the calling Activity finished, so mContext must be an
        // Activity, or the cast throws ClassCastException after the launch.
        mContext.startActivity(callDraneRioIntent);
        Activity mActivity = (Activity) mContext;
        mActivity.finish();

        return REQUEST_OK;
    }

    /** 결제완료 */
    public int startReturnPayment(Context context, String packName, String cName, byte[] data) {

        // Sends data unchanged to the given package and class under the same "param" key and
        // flags, then finishes the calling Activity. It does no validation or framing, so the
        // caller supplies the finished bytes. It returns REQUEST_CONTEXT_NULL, REQUEST_NOT_INSTALL
        // or REQUEST_OK.
        if (context == null) {
            return REQUEST_CONTEXT_NULL;
        }
        mContext = context;

        // The install check looks only at packName; cName is not checked before startActivity.
        if (!isPackageInstalled(mContext, packName)) {
            return REQUEST_NOT_INSTALL;
        }

        ComponentName paymentComponent = new ComponentName(packName, cName );
        Intent callDraneRioIntent = new Intent();
        callDraneRioIntent.setComponent(paymentComponent);

        // 결제 데이터를 인텐트에 추가
        callDraneRioIntent.putExtra(REQUEST_PARAM_NAME, data);

        callDraneRioIntent.addFlags(65536);
        callDraneRioIntent.addFlags(872415232);

        mContext.startActivity(callDraneRioIntent);
        Activity mActivity = (Activity) mContext;
        mActivity.finish();

        return REQUEST_OK;
    }
}

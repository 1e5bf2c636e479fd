/*
 * Drives the driver app through card payment for each supported card provider under Robolectric.
 * payByCard sets up order 5004 with a single company terminal, registers the provider app as
 * installed, walks the order screen's pay dialog and returns the intent the app sent outward. Each
 * test then checks that request and feeds back the provider's answer the way Android would deliver
 * it: as an activity result, a link, a broadcast or an explicit start. The outcome is read from
 * the test server's payments table through payment. payByCard sets pay and detail, so it runs
 * first, and part must be set before it.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import norsaria.driver.mobileapp.ui.CardPaymentActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.CardPayResultActivity;
import norsaria.driver.mobileapp.ui.card.dranerio.CallKcpActivity;
import norsaria.driver.mobileapp.ui.card.dranerio.RetAct;
import norsaria.driver.mobileapp.ui.card.finpay.ReceiveCardPayFinPay;
import norsaria.driver.mobileapp.ui.card.nice.ReceiveCardPayNice;
import norsaria.driver.mobileapp.ui.fragment.MainOrderDoneFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Card payment per provider (jobs D1-D12): driver 102 pays its delivered card order 5004 (21,000) through the company's one VAN.
// Each provider app is outside: the test checks the app's intent to it and delivers the provider's answer as Android would.
@RunWith(RobolectricTestRunner.class)
public class CardPayJobsTest {
    /**
     * The running app and its test server, stopped after each test.
     */
    private AppRun run;
    private Activity pay; // the app's pay screen (CardPayResultActivity)
    private Activity detail; // the order's screen the driver pays from
    /**
     * Typed into the pay dialog in place of its prefilled amount. Tests that pay only a part
     * change it before calling payByCard.
     */
    private String part = "21000"; // what the driver pays of the order's 21,000

    @After
    public void stop() {
        // A test that fails before creating its run leaves this null, hence the check.
        if (run != null) run.stop();
    }

    /** The provider app is installed (has a launcher), the company's one VAN is van; the driver taps 카드결제 and pays the rest. */
    Intent payByCard(AppRun r, long van, String name, String pkg, String... more) throws Exception {
        // Order 5004's row is changed in place. It is made state 6, and that state's time is set
        // to now in whole seconds.
        Map<String, Object> order = r.row("orders", "order_id", 5004);
        order.putAll(Map.of("state_cd", 6L, "date_6_ticks_sec", System.currentTimeMillis() / 1000));
        // The terminal starts with van type code, name and terminal id 1000001, and stays mutable
        // so extra fields can be added.
        Map<String, Object> terminal = new HashMap<>(Map.of("van_type_cd", van, "van_type_name", name, "van_tid", "1000001"));
        // Extra arguments are key/value pairs put after the defaults, so they override them: d11
        // passes van_tid 1000000001, which replaces 1000001. They must come in pairs, or more[i +
        // 1] reads past the end.
        for (int i = 0; i < more.length; i += 2) terminal.put(more[i], more[i + 1]); // other terminal fields
        // The company gets a one-item terminal list, so the app has exactly one terminal to use.
        r.row("companies", "company_id", 1).put("vans", new ArrayList<>(List.of(terminal)));
        // A launcher activity registered for the package makes a launcher query for that package
        // resolve, so the app sees the provider app as installed.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".MainActivity";
        shadowOf(r.app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), app);
        // Opens order 5004's screen from MainOrderDoneFragment by its shop name. The next-step tap
        // then brings up the pay dialog.
        OrderExtraJobsTest.openOrder(r, 2, MainOrderDoneFragment.class, "역삼 아이파크");
        r.current.findViewById(R.id.btn_order_go_next_step).performClick();
        // the pay dialog is up and the screen waits for no answer any more (its loading is gone)
        assertTrue(r.runUntil(x -> OrderExtraJobsTest.top(x) != null && OrderExtraJobsTest.top(x).findViewById(R.id.edt_pay_amount) != null
                && !((BaseActivity) x.current).isWaitHttpRes(), 10000));
        // The dialog prefills the whole 21,000 owed before part replaces it.
        assertEquals("21000", ((EditText) OrderExtraJobsTest.top(r).findViewById(R.id.edt_pay_amount)).getText().toString());
        ((EditText) OrderExtraJobsTest.top(r).findViewById(R.id.edt_pay_amount)).setText(part);
        // Kept before OK is tapped, while the order screen is still current, so cancel tests can
        // resume it later.
        detail = r.current;
        OrderExtraJobsTest.top(r).findViewById(R.id.btn_dlg_ok).performClick();
        assertTrue(r.runUntil(x -> x.current instanceof CardPayResultActivity, 10000));
        pay = r.current;
        // The outward intent appears only after the pay screen has started, so a second wait is
        // needed. That intent is what each test inspects and answers.
        assertTrue(r.runUntil(x -> x.outside != null, 10000));
        return r.outside;
    }

    /** The payment row the app's start log made on the stand-in. */
    static Map<String, Object> payment(AppRun r) {
        // The last row is taken as the one the latest pay start made. With no rows, get(-1)
        // throws.
        List<Map<String, Object>> all = r.server.table("payments");
        return all.get(all.size() - 1);
    }

    @Test
    public void d1NotApprovedAnswerIsReportedAndRetryOffered() throws Exception {
        run = new AppRun("01023456789");
        Intent kicc = payByCard(run, 3, "KICC", "kr.co.kicc.ecm");
        // The provider answers with result code 8108 and a refusal message. The app must show the
        // message, offer a retry and keep no approval number.
        shadowOf(pay).receiveResult(kicc, Activity.RESULT_OK, new Intent()
                .putExtra("TRAN_NO", kicc.getStringExtra("TRAN_NO")).putExtra("RESULT_CODE", "8108").putExtra("RESULT_MSG", "승인 거절"));
        assertTrue(run.runUntil(x -> OrderExtraJobsTest.dialogText(x).contains("승인 거절"), 10000));
        assertTrue(run.screen().contains("카드사 결제 실패 (결제 재시도 요망)"));
        assertTrue(pay.findViewById(R.id.btn_resend_payment).isShown());
        assertEquals("승인 거절", payment(run).get("res_result_msg"));
        assertEquals("", payment(run).get("res_approval_num"));
    }
    /** The card result reached the stand-in approved, and the pay screen closed as paid in full. */
    static void assertApproved(AppRun r, Activity pay, String approval) throws Exception {
        // The stored approval and the finished pay screen must both hold at the same check within
        // ten seconds.
        assertTrue(r.runUntil(x -> approval.equals(payment(x).get("res_approval_num")) && pay.isFinishing(), 10000));
        // The server row keeps the amount as a Long, the full 21,000 of the default part.
        assertEquals(21000L, payment(r).get("pay_amount"));
    }

    @Test
    public void d14KiccPaymentCancelledFromTheOrderScreen() throws Exception {
        run = new AppRun("01023456789");
        // A part of 12,000 is paid, leaving 9,000 of the 21,000 unpaid before the cancel.
        part = "12000";
        Intent kicc = payByCard(run, 3, "KICC", "kr.co.kicc.ecm");
        shadowOf(pay).receiveResult(kicc, Activity.RESULT_OK, new Intent().putExtra("TRAN_NO", kicc.getStringExtra("TRAN_NO"))
                .putExtra("RESULT_CODE", "0000").putExtra("APPROVAL_NUM", "30140001").putExtra("CARD_NAME", "신한카드").putExtra("TOTAL_AMOUNT", "12000"));
        assertTrue(run.runUntil(x -> "30140001".equals(payment(x).get("res_approval_num")) && pay.isFinishing(), 10000));
        // Robolectric does not bring the order screen back by itself, so it is resumed by hand and
        // made current.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // back on the order's screen
        run.current = detail;
        run.see(OrderDetailActivity.class, "카드 결제 취소", 10000);
        detail.findViewById(R.id.tvw_card_pay_cancel).performClick(); // the one terminal is taken, its approvals listed
        // The approval row shows the amount with a thousands separator and the card name: 12000
        // becomes 12,000.
        assertTrue(run.runUntil(x -> OrderExtraJobsTest.dialogText(x).contains("12,000 ( 신한카드 )"), 10000));
        ListView approvals = OrderExtraJobsTest.top(run).findViewById(R.id.lvw_item);
        // The click goes through the adapter's view for row 0, the only approval.
        approvals.performItemClick(approvals.getAdapter().getView(0, null, approvals), 0, approvals.getAdapter().getItemId(0));
        // A new CardPayResultActivity and a new outward intent, both told apart from the first by
        // reference, show the cancel request has gone out.
        assertTrue(run.runUntil(x -> x.current != pay && x.current instanceof CardPayResultActivity && x.outside != kicc, 10000));
        Activity cancelled = run.current;
        Intent cancel = run.outside;
        assertEquals("credit_cancel", cancel.getStringExtra("TRAN_TYPE"));
        assertEquals("30140001", cancel.getStringExtra("APPROVAL_NUM"));
        // The answer carries a new approval number and the cancelled one as ORG_APPROVAL_NUM.
        shadowOf(cancelled).receiveResult(cancel, Activity.RESULT_OK, new Intent().putExtra("TRAN_NO", cancel.getStringExtra("TRAN_NO"))
                .putExtra("RESULT_CODE", "0000").putExtra("APPROVAL_NUM", "30140002").putExtra("ORG_APPROVAL_NUM", "30140001")
                .putExtra("CARD_NAME", "신한카드").putExtra("TOTAL_AMOUNT", "12000"));
        assertTrue(run.runUntil(x -> cancelled.isFinishing(), 10000));
        // Robolectric does not pass a finished activity's result to its caller, so the cancel
        // screen's result code and data are handed to the order screen here.
        shadowOf(detail).receiveResult(cancelled.getIntent(), shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertTrue(detail.isFinishing()); // nothing paid any more: the order's screen closes
        // The newest payment row now holds the cancel's approval number.
        assertEquals("30140002", payment(run).get("res_approval_num"));
        // The amount owed is fetched with the driver's login key. Gson reads numbers in a plain
        // Map as Double, hence 21000.0 below.
        Map<?, ?> owed = new Gson().fromJson(new String(run.fetch("/rest/w_da/getObject.aspx?__pr=Order_CardPayInfoGet&order_id=5004&van_id=3&__lk="
                + run.row("drivers", "driver_key", 102).get("login_key"))), Map.class);
        assertEquals(21000.0, owed.get("customer_pay_remain_amount")); // the stand-in's amount owed is back
    }

    @Test
    public void d2KocesDeepLinkAndItsCallback() throws Exception {
        run = new AppRun("01023456789");
        Intent koces = payByCard(run, 1, "KOCES", "com.bizonepay.koces");
        Uri ask = koces.getData();
        assertEquals("fpispkoces://default", ask.getScheme() + "://" + ask.getAuthority());
        assertEquals("norsariadriver://default", ask.getQueryParameter("callbackAppUrl"));
        // Supply price and VAT travel separately and must add up to the paid amount. The answer
        // below splits it as 19091 + 1909 = 21000.
        assertEquals(21000, Integer.parseInt(ask.getQueryParameter("splpc")) + Integer.parseInt(ask.getQueryParameter("vat")));
        assertEquals("1000001", ask.getQueryParameter("trmnlNo"));
        assertEquals("5004", ask.getQueryParameter("aditInfo"));
        // The answer link comes back as the data of the activity result, with its message
        // percent-encoded.
        shadowOf(pay).receiveResult(koces, Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "norsariadriver://default?cardCashSe=CARD&delngSe=1&setleSuccesAt=O&setleMessage=%EC%A0%95%EC%83%81%EC%8A%B9%EC%9D%B8"
                        + "&confmNo=30020001&confmDe=20261211&issuCmpnyNm=KB&splpc=19091&vat=1909&aditInfo=5004")));
        assertApproved(run, pay, "30020001");
        assertEquals("KB", payment(run).get("res_card_name"));
    }

    @Test
    public void d4KiccAppToAppAndItsApproval() throws Exception {
        run = new AppRun("01023456789");
        Intent kicc = payByCard(run, 3, "KICC", "kr.co.kicc.ecm");
        // This provider is started by explicit component, with the request in extras.
        assertEquals(new ComponentName("kr.co.kicc.ecm", "kr.co.kicc.ecm.SmartCcmsMain"), kicc.getComponent());
        assertEquals("21000", kicc.getStringExtra("TOTAL_AMOUNT"));
        assertEquals("credit", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("1000001", kicc.getStringExtra("SHOP_TID"));
        // TRAN_NO is the payment row's nid, and the answer echoes it back so the app can match it.
        assertEquals(String.valueOf(payment(run).get("nid")), kicc.getStringExtra("TRAN_NO"));
        shadowOf(pay).receiveResult(kicc, Activity.RESULT_OK, new Intent().putExtra("TRAN_NO", kicc.getStringExtra("TRAN_NO"))
                .putExtra("RESULT_CODE", "0000").putExtra("RESULT_MSG", "정상승인").putExtra("APPROVAL_NUM", "30040001")
                .putExtra("CARD_NAME", "신한카드").putExtra("TOTAL_AMOUNT", "21000"));
        assertApproved(run, pay, "30040001");
        assertEquals("신한카드", payment(run).get("res_card_name"));
    }
    @Test
    public void d5KoVanDeepLinkAndItsCallback() throws Exception {
        run = new AppRun("01023456789");
        Intent kovan = payByCard(run, 8, "KOVAN", "com.bizonepay.kovan");
        Uri ask = kovan.getData();
        assertEquals("bizonekovan://pay", ask.getScheme() + "://" + ask.getAuthority());
        assertEquals("norsariadriver://pay", ask.getQueryParameter("callbackUrl"));
        // Same split as in d2: the answer's 19091 + 1909 make 21000.
        assertEquals(21000, Integer.parseInt(ask.getQueryParameter("amt")) + Integer.parseInt(ask.getQueryParameter("vat")));
        assertEquals("1000001", ask.getQueryParameter("tidNo"));
        shadowOf(pay).receiveResult(kovan, Activity.RESULT_OK, new Intent(Intent.ACTION_VIEW, Uri.parse(
                "norsariadriver://pay?paytype=0&Payresult=0000&authNo=30050001&authDate=261211&amt=19091&vat=1909&issueCompyName=BC")));
        assertApproved(run, pay, "30050001");
        // The stored total is the String 21000, although the answer link gave only amt and vat.
        assertEquals("21000", payment(run).get("res_total_amount"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void d6KsNetVanAppAndItsApproval() throws Exception {
        run = new AppRun("01023456789");
        Intent ksnet = payByCard(run, 11, "KSNET", "com.mtouch.ksr03");
        assertEquals(new ComponentName("com.mtouch.ksr03", "com.mtouch.ksnet.dpt.ks03.pay.httpcomunity.WebCheckActivity"), ksnet.getComponent());
        assertEquals("vanPayment", ksnet.getStringExtra("action"));
        // The request map holds byte arrays, turned into text with the platform charset.
        Map<String, byte[]> ask = (Map<String, byte[]>) ksnet.getSerializableExtra("AdminInfo_Hash");
        // The amount is zero-padded to twelve digits: 21000 becomes 000000021000.
        assertEquals("000000021000", new String(ask.get("TotalAmount")));
        assertEquals("1000001", new String(ask.get("DPTID")));
        HashMap<String, String> answer = new HashMap<>(Map.of("TelegramType", "0210", "Status", "O", "AuthNum", "30060001",
                "CardName", "하나카드", "TotalAmount", "21000", "Message1", "정상", "Message2", "승인"));
        // The answer map goes in resultData, with isSuccess true and the same action.
        shadowOf(pay).receiveResult(ksnet, Activity.RESULT_OK, new Intent().putExtra("action", "vanPayment").putExtra("isSuccess", true)
                .putExtra("resultData", answer));
        assertApproved(run, pay, "30060001");
        assertEquals("하나카드", payment(run).get("res_card_name"));
    }
    @Test
    public void d7NiceDeepLinkAndItsReturnLink() throws Exception {
        run = new AppRun("01023456789");
        Intent nice = payByCard(run, 6, "NICE", "kr.co.nicevan.apppos");
        Uri ask = nice.getData();
        assertEquals("apppos://pay", ask.getScheme() + "://" + ask.getAuthority());
        assertEquals("21000", ask.getQueryParameter("price"));
        assertEquals("1000001", ask.getQueryParameter("catid"));
        // the NICE app opens its returnURI; Android finds the app's activity for it by the manifest
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(ask.getQueryParameter("returnURI")
                + "?gubun=0100&resultCode=0000&appNo=30070001&appDt=261211&appPrice=21000&issuerCd=NH&oid=" + ask.getQueryParameter("oid")))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving through the package manager proves the manifest routes the link to
        // ReceiveCardPayNice. The activity is then started explicitly, because Robolectric starts
        // nothing on its own.
        ResolveInfo target = run.app.getPackageManager().resolveActivity(back, 0);
        assertEquals(ReceiveCardPayNice.class.getName(), target.activityInfo.name);
        run.app.startActivity(back.setClassName(run.app, target.activityInfo.name));
        assertTrue(run.runUntil(x -> x.current instanceof ReceiveCardPayNice && x.current.isFinishing(), 10000));
        // Resuming the pay screen lets it pick up the answer the receiving activity took, and
        // close as paid.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay); // back on the pay screen
        assertApproved(run, pay, "30070001");
        assertEquals("NH", payment(run).get("res_card_name"));
    }
    /** Android rebuilds the pay screen while the NICE app is open (the phone turned, or memory freed): the answer is still saved. */
    @Test
    public void d7NiceAnswerIsSavedByThePayScreenRebuiltMeanwhile() throws Exception {
        run = new AppRun("01023456789");
        Uri ask = payByCard(run, 6, "NICE", "kr.co.nicevan.apppos").getData();
        Bundle saved = new Bundle();
        // Saves the pay screen's state and destroys it, then builds a new one from the same intent
        // and Bundle, as Android does when it recreates an activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(pay, saved);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(pay);
        pay = Robolectric.buildActivity(CardPayResultActivity.class, pay.getIntent()).create(saved).start().postCreate(saved).get();
        // The answer link is started straight at ReceiveCardPayNice, without the manifest check
        // made in the test above.
        run.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ask.getQueryParameter("returnURI")
                + "?gubun=0100&resultCode=0000&appNo=30070001&appDt=261211&appPrice=21000&issuerCd=NH&oid=" + ask.getQueryParameter("oid")))
                .setClassName(run.app, ReceiveCardPayNice.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(run.runUntil(x -> x.current instanceof ReceiveCardPayNice && x.current.isFinishing(), 10000));
        // The rebuilt screen, not the destroyed one, is resumed and must find the answer.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        assertApproved(run, pay, "30070001");
    }

    @Test
    public void d8KisAppAndItsResultBroadcast() throws Exception {
        run = new AppRun("01023456789");
        Intent kis = payByCard(run, 7, "KIS", "kr.co.kisvan.mobile.konpay");
        // The request is bound to the provider's package rather than to a component.
        assertEquals("kr.co.kisvan.mobile.konpay", kis.getPackage());
        assertEquals("D1", kis.getStringExtra("inTradeType"));
        assertEquals("21000", kis.getStringExtra("inTranAmt"));
        assertEquals("1000001", kis.getStringExtra("inCatId"));
        HashMap<String, String> answer = new HashMap<>(Map.of("outReplyCode", "0000", "outReplyMsg1", "정상승인", "outAuthNo", "30080001",
                "outIssuerName", "롯데카드", "outTranAmt", "21000", "outTradeType", "D1"));
        run.app.sendBroadcast(new Intent("co.kr.kisvan.konpay.result").putExtra("result", answer)); // the KIS app answers by broadcast
        assertApproved(run, pay, "30080001");
        assertEquals("롯데카드", payment(run).get("res_card_name"));
    }
    @Test
    public void d9FinPayDeepLinkIsTheBoundary() throws Exception {
        run = new AppRun("01023456789");
        Intent finpay = payByCard(run, 5, "FinPay", "com.firstdata.finpay");
        Uri ask = finpay.getData();
        assertEquals("fpispfdk://default", ask.getScheme() + "://" + ask.getAuthority());
        assertEquals("CARD", ask.getQueryParameter("cardCashSe"));
        // splpc plus vat make 21,000, and the terminal id goes as prdctNo.
        assertEquals(21000, Integer.parseInt(ask.getQueryParameter("splpc")) + Integer.parseInt(ask.getQueryParameter("vat")));
        assertEquals("1000001", ask.getQueryParameter("prdctNo"));
        assertEquals("norsariadriver://finfay", ask.getQueryParameter("callbackAppUrl"));
        assertTrue(run.current.isFinishing()); // the pay screen leaves the payment to FinPay; its callback comes back to ReceiveCardPayFinPay (d12)
        // No approval is stored yet, because the answer reaches the app only through the callback
        // link that d12 exercises.
        assertEquals("", payment(run).get("res_approval_num"));
    }
    @Test
    @SuppressWarnings("unchecked")
    public void d3KocesAndroidPosSetupThenPayment() throws Exception {
        run = new AppRun("01023456789");
        // With van type 15, the first intent is a setup request with TrdType D10, not the payment.
        Intent setup = payByCard(run, 15, "KOCES", "com.koces.androidpos");
        assertEquals(new ComponentName("com.koces.androidpos", "com.koces.androidpos.AppToAppActivity"), setup.getComponent());
        assertEquals("D10", ((Map<String, String>) setup.getSerializableExtra("hashMap")).get("TrdType"));
        // Cleared so that the next wait sees only the intent sent after the setup answer.
        run.outside = null;
        // A setup answer with AnsCode 0000 lets the app go on to the payment request.
        shadowOf(pay).receiveResult(setup, Activity.RESULT_OK, new Intent()
                .putExtra("hashMap", new HashMap<>(Map.of("TrdType", "D15", "AnsCode", "0000", "Message", "키 다운로드 완료"))));
        assertTrue(run.runUntil(x -> x.outside != null, 5000));
        Intent koces = run.outside;
        Map<String, String> ask = (Map<String, String>) koces.getSerializableExtra("hashMap");
        assertEquals("A10", ask.get("TrdType"));
        // TrdAmt and TaxAmt split the 21,000 the same way as splpc and vat do elsewhere.
        assertEquals(21000, Integer.parseInt(ask.get("TrdAmt")) + Integer.parseInt(ask.get("TaxAmt")));
        assertEquals("1000001", ask.get("TermID"));
        shadowOf(pay).receiveResult(koces, Activity.RESULT_OK, new Intent().putExtra("hashMap", new HashMap<>(Map.of("TrdType", "A15",
                "AnsCode", "0000", "Message", "정상승인", "AuNo", "30030001", "InpNm", "삼성카드", "TrdDate", "261211120000"))));
        assertApproved(run, pay, "30030001");
        assertEquals("삼성카드", payment(run).get("res_card_name"));
    }
    @Test
    public void d10DraneRioKcpThroughCallKcpActivityAndRetAct() throws Exception {
        run = new AppRun("01023456789");
        Intent kcp = payByCard(run, 9, "KCP", "com.dranerio.icpayon");
        assertEquals(new ComponentName("com.dranerio.icpayon", "com.dranerio.icpayon.call.CallDeliveryPay"), kcp.getComponent());
        // The request goes out through CallKcpActivity, which finishes once the provider app is
        // started.
        assertTrue(run.current instanceof CallKcpActivity && run.current.isFinishing());
        // the KCP app answers "not approved" to the RetAct the request names
        byte[] msg = "승인 거절".getBytes("EUC-KR");
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // A fixed ASCII header, which holds the 8108 result code checked below, ends with the
        // message length in three digits. The message is four two-byte EUC-KR syllables and a
        // space, 9 bytes, so the header ends in 009.
        answer.write(("000000N018108" + String.format("%03d", msg.length)).getBytes("US-ASCII"));
        answer.write(msg);
        // The provider answers by starting RetAct with the byte array in param, not through an
        // activity result.
        run.app.startActivity(new Intent().setClassName(run.app, RetAct.class.getName()).putExtra("param", answer.toByteArray())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(run.runUntil(x -> x.current instanceof RetAct && x.current.isFinishing(), 10000));
        // RetAct finishes after taking the answer, and resuming the pay screen brings up its
        // failure dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay); // back on the pay screen
        run.current = pay;
        assertTrue(run.runUntil(x -> OrderExtraJobsTest.dialogText(x).contains("승인 거절"), 10000));
        assertEquals("8108", payment(run).get("res_result_cd"));
        assertEquals("", payment(run).get("res_approval_num"));
    }
    @Test
    public void d11PayDoMobilePayAppAndItsApproval() throws Exception {
        run = new AppRun("01023456789");
        // Shop 11 gets a business number before the request is built.
        run.row("shops", "shop_id", 11).put("biz_num", "1234567890");
        Intent paydo = payByCard(run, 14, "PayDo", "com.ixsalin.mobilePay", "van_tid", "1000000001", "van_sub_id", "G0001");
        assertEquals(new ComponentName("com.ixsalin.mobilePay", "com.ixsalin.mobilePay.SplashActivity"), paydo.getComponent());
        // The request is JSON in the param extra, so Gson returns the amount as 21000.0.
        Map<?, ?> ask = new Gson().fromJson(paydo.getStringExtra("param"), Map.class);
        assertEquals(21000.0, ask.get("totalAmount"));
        assertEquals("1000000001", ask.get("tid"));
        assertEquals("N01", ask.get("paymentCode"));
        // The answer comes back as one JSON string in the result extra.
        shadowOf(pay).receiveResult(paydo, Activity.RESULT_OK, new Intent().putExtra("result", "{\"tradeNo\":\"T1\",\"issuerName\":\"현대카드\","
                + "\"totalAmount\":\"21000\",\"resCode\":\"0000\",\"resMsg_1\":\"정상승인\",\"approvalNo\":\"30110001\",\"tradeTime\":\"261211120000\"}"));
        assertApproved(run, pay, "30110001");
        assertEquals("현대카드", payment(run).get("res_card_name"));
    }

    /** FinPay opens the callbackAppUrl it was given with its answer; Android finds the app's activity for it by the manifest. */
    void finPayAnswers(Uri ask, String answer) throws Exception {
        // The answer is appended to the callback link from the request, after a fixed cardCashSe
        // and delngSe pair.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(ask.getQueryParameter("callbackAppUrl") + "?cardCashSe=CARD&delngSe=1" + answer))
                .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo target = run.app.getPackageManager().resolveActivity(back, 0);
        // The resolved class proves the manifest routes the callback to ReceiveCardPayFinPay
        // before the activity is started explicitly.
        assertEquals(ReceiveCardPayFinPay.class.getName(), target.activityInfo.name);
        run.app.startActivity(back.setClassName(run.app, target.activityInfo.name));
    }
    @Test
    public void d12FinPayAnswerLinkBringsItsApprovalBackAndItsCancel() throws Exception {
        run = new AppRun("01023456789");
        // 10,000 of the 21,000 is paid, so the request's splpc and vat add up to 10000.
        part = "10000";
        Uri ask = payByCard(run, 5, "FinPay", "com.firstdata.finpay").getData();
        assertEquals(10000, Integer.parseInt(ask.getQueryParameter("splpc")) + Integer.parseInt(ask.getQueryParameter("vat")));
        finPayAnswers(ask, "&setleSuccesAt=O&setleMessage=%EC%A0%95%EC%83%81%EC%8A%B9%EC%9D%B8&confmNo=30090001&confmDe=261211&cardNm=BC");
        // ReceiveCardPayFinPay opens CardPaymentActivity, which sends the result and closes. The
        // wait needs the server's approval and that screen finishing.
        assertTrue(run.runUntil(x -> "30090001".equals(payment(x).get("res_approval_num")) && x.current instanceof CardPaymentActivity && x.current.isFinishing(), 10000));
        assertEquals(10000L, payment(run).get("pay_amount"));
        assertEquals("BC", payment(run).get("res_card_name"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail); // back on the order's screen
        run.current = detail;
        run.see(OrderDetailActivity.class, "카드 결제 취소", 10000); // offered once a part of the order is paid
        detail.findViewById(R.id.tvw_card_pay_cancel).performClick();
        // The approval row shows 10,000 and the card name the answer gave in cardNm.
        assertTrue(run.runUntil(x -> OrderExtraJobsTest.dialogText(x).contains("10,000 ( BC )"), 10000));
        ListView approvals = OrderExtraJobsTest.top(run).findViewById(R.id.lvw_item);
        approvals.performItemClick(approvals.getAdapter().getView(0, null, approvals), 0, approvals.getAdapter().getItemId(0));
        // The cancel request's Uri is told apart from the first request's by reference.
        assertTrue(run.runUntil(x -> x.current instanceof CardPayResultActivity && x.outside.getData() != ask, 10000));
        // The cancel answer carries a new approval number and no message.
        finPayAnswers(run.outside.getData(), "&setleSuccesAt=O&confmNo=30090002&confmDe=261211&cardNm=BC");
        assertTrue(run.runUntil(x -> x.current instanceof CardPaymentActivity, 10000)); // the result is sent as a cancel
        // The title shows the result is sent as a cancel.
        assertEquals("카드결제 취소", ((TextView) run.current.findViewById(R.id.tvw_activity_title)).getText().toString());
    }
    @Test
    public void d13FinPayDeclinedAnswerShowsTheAppsFailureMessage() throws Exception {
        run = new AppRun("01023456789");
        // setleSuccesAt X is a declined answer, and it carries no approval number.
        finPayAnswers(payByCard(run, 5, "FinPay", "com.firstdata.finpay").getData(), "&setleSuccesAt=X");
        assertTrue(run.runUntil(x -> x.current instanceof CardPaymentActivity && x.current.isFinishing(), 10000));
        // The toast shows the app's own failure text, since the answer has no message.
        assertEquals(run.app.getString(R.string.fail_card_pay), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        // The success flag itself is stored as the result code.
        assertEquals("X", payment(run).get("res_result_cd"));
        assertEquals("", payment(run).get("res_approval_num"));
    }
}

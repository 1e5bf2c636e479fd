/*
 * Shows a help screen built from help data that the app core keeps in its shared document
 * (getAppCore().getAppDoc().mHelpInfo). The screen has two sign-up sections, coopfimaps and
 * Spidor, then up to thirteen numbered head/body rows, plus a placeholder when every body is
 * empty. onCreate binds the views and sends a HELP_INFO_GET request, and the reply comes back
 * through onRecvControllerEvent and handleRestResponse, which redraw the screen with fillHelpInfo.
 * Tapping a sign-up body either shows a terms dialog, whose approval goes out as
 * DRIVER_BOHUM_TERMS_APPROVAL, or, once no terms URL is left, loads an encrypted join URL into the
 * activity's embedded WebView. Leaving that WebView by back press, by an exit URL or through the
 * page's JavaScript bridge hides it and requests the help data again, and the base class's wait
 * flag stops requestHelpInfo from sending while one help request is pending.
 */
package norsaria.driver.mobileapp.ui;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.driver.mobileapp.tsutility.AesCrypto;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * Acts as its own click and long-click listener. Both handlers dispatch on the clicked view's id,
 * so every view registered in initView or setupToolbar needs a matching case in the switch to do
 * anything when touched.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Embedded WebView for the join pages. Its visibility is the mode switch that onBackPressed
     * reads: VISIBLE while a join page is open and GONE once the user leaves it by back, by exit
     * URL or through the bridge.
     */
    private WebView m_wv_view = null;

    /**
     * Views of the coopfimaps section: container, heading, tappable body and divider. fillHelpInfo
     * shows all four together, and a tap on the body starts showCoopfimapsBohum rather than
     * openLink.
     */
    private LinearLayout m_lay_coopfimaps_bohum_contant = null;
    private TextView m_tvw_coopfimaps_bohum_head = null;
    private TextView m_tvw_coopfimaps_bohum_body = null;
    private View m_vw_coopfimaps_bohum_line = null;

    /**
     * The same four-view set for the Spidor section, driven by the spidor* fields of the help
     * data. A tap on its body starts showSpidorBohum.
     */
    private LinearLayout laySpidorBohumContant = null;
    private TextView tvwSpidorBohumHead = null;
    private TextView tvwSpidorBohumBody = null;
    private View vwSpidorBohumLine = null;

    /**
     * Rows 0 to 12 repeat one pattern of container, head, body and divider, filled from head_N and
     * body_N of the help data. Index N in a field name must match index N in its layout id, its
     * fillHelpInfo block and its case in both click handlers, or taps and copies will act on the
     * wrong row.
     */
    private LinearLayout m_lay_content_0 = null;
    private TextView m_tvw_head_0 = null;
    private TextView m_tvw_body_0 = null;
    private View m_vw_line_0 = null;

    private LinearLayout m_lay_content_1 = null;
    private TextView m_tvw_head_1 = null;
    private TextView m_tvw_body_1 = null;
    private View m_vw_line_1 = null;

    private LinearLayout m_lay_content_2 = null;
    private TextView m_tvw_head_2 = null;
    private TextView m_tvw_body_2 = null;
    private View m_vw_line_2 = null;

    private LinearLayout m_lay_content_3 = null;
    private TextView m_tvw_head_3 = null;
    private TextView m_tvw_body_3 = null;
    private View m_vw_line_3 = null;

    private LinearLayout m_lay_content_4 = null;
    private TextView m_tvw_head_4 = null;
    private TextView m_tvw_body_4 = null;
    private View m_vw_line_4 = null;

    private LinearLayout m_lay_content_5 = null;
    private TextView m_tvw_head_5 = null;
    private TextView m_tvw_body_5 = null;
    private View m_vw_line_5 = null;

    private LinearLayout m_lay_content_6 = null;
    private TextView m_tvw_head_6 = null;
    private TextView m_tvw_body_6 = null;
    private View m_vw_line_6 = null;

    private LinearLayout m_lay_content_7 = null;
    private TextView m_tvw_head_7 = null;
    private TextView m_tvw_body_7 = null;
    private View m_vw_line_7 = null;

    private LinearLayout m_lay_content_8 = null;
    private TextView m_tvw_head_8 = null;
    private TextView m_tvw_body_8 = null;
    private View m_vw_line_8 = null;

    private LinearLayout m_lay_content_9 = null;
    private TextView m_tvw_head_9 = null;
    private TextView m_tvw_body_9 = null;
    private View m_vw_line_9 = null;

    private LinearLayout m_lay_content_10 = null;
    private TextView m_tvw_head_10 = null;
    private TextView m_tvw_body_10 = null;
    private View m_vw_line_10 = null;

    private LinearLayout m_lay_content_11 = null;
    private TextView m_tvw_head_11 = null;
    private TextView m_tvw_body_11 = null;
    private View m_vw_line_11 = null;

    private LinearLayout m_lay_content_12 = null;
    private TextView m_tvw_head_12 = null;
    private TextView m_tvw_body_12 = null;
    private View m_vw_line_12 = null;

    /**
     * Placeholder that fillHelpInfo shows only when none of the fifteen sections (two sign-up
     * sections plus thirteen rows) has a non-empty body.
     */
    private LinearLayout m_lay_data_empty = null;

    /**
     * Terms dialog currently open, if any. A terms dialog sets it when created, and its OK and
     * Cancel handlers set it back to null before doing anything else.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Request code compared in onActivityResult; a result carrying it triggers a fresh help
     * request.
     */
    private static final int START_BOHUM_JOIN_URL = 1001;

    /**
     * Object handed to the join page under the name Bridge by addJavascriptInterface, so the
     * page's own script can close the embedded WebView instead of navigating to an exit URL.
     */
    final class WebBridge {

        /**
         * Callable from page JavaScript as Bridge.WEB_EXIT(). WebView runs such calls on its own
         * background thread, and view changes must happen on the UI thread, so the work is posted
         * with runOnUiThread.
         */
        @JavascriptInterface
        public void WEB_EXIT() {
            HelpActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_wv_view.setVisibility(View.GONE);

                    // Reloads the help data so fillHelpInfo redraws the sections after the page
                    // closes; the call is dropped if a help request is already pending.
                    requestHelpInfo();
                }
            });
        }

    }

    /**
     * Startup order is layout, app-life check, toolbar, view binding, then the first help request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        // If the app-life check fails, checkAppErrorExit runs, and initView and the first help
        // request are both skipped.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }


        // Toolbar setup and view binding must come before requestHelpInfo, because the reply ends
        // in fillHelpInfo, which dereferences the fields initView sets.
        setupToolbar();
        initView();

        requestHelpInfo();
    }

    /**
     * Redraws from whatever help data the shared document already holds, so returning to the
     * screen shows the last fetched content without a new request. The first draw after onCreate
     * also happens here and may come before the HELP_INFO_GET reply.
     */
    @Override
    public void onResume() {
        super.onResume();
        // When the check fails here, fillHelpInfo is skipped as well.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        fillHelpInfo();
    }

    /**
     * Looks up every view once and wires the listeners. The casts assume each layout id maps to
     * that widget type; an id missing from the layout would leave a field null, and the first
     * listener call or fillHelpInfo access on it would fail.
     */
    @JavascriptInterface
    public void initView() {
        m_wv_view = (WebView) findViewById(R.id.wv_view);

        m_tvw_coopfimaps_bohum_head = (TextView) findViewById(R.id.tvw_coopfimaps_bohum_head);
        m_tvw_coopfimaps_bohum_body = (TextView) findViewById(R.id.tvw_coopfimaps_bohum_body);
        m_lay_coopfimaps_bohum_contant = (LinearLayout) findViewById(R.id.lay_coopfimaps_bohum_contant);
        m_vw_coopfimaps_bohum_line = (View) findViewById(R.id.vw_coopfimaps_bohum_line);

        // These lookups use the generic findViewById, so no cast is written.
        laySpidorBohumContant = findViewById(R.id.laySpidorBohumContant);
        tvwSpidorBohumHead = findViewById(R.id.tvwSpidorBohumHead);
        tvwSpidorBohumBody = findViewById(R.id.tvwSpidorBohumBody);
        vwSpidorBohumLine = findViewById(R.id.vwSpidorBohumLine);

        m_tvw_head_0 = (TextView) findViewById(R.id.tvw_list_head_0);
        m_tvw_body_0 = (TextView) findViewById(R.id.tvw_list_body_0);
        m_lay_content_0 = (LinearLayout) findViewById(R.id.lay_list_content_0);
        m_vw_line_0 = (View) findViewById(R.id.vw_list_line_0);

        m_tvw_head_1 = (TextView) findViewById(R.id.tvw_list_head_1);
        m_tvw_body_1 = (TextView) findViewById(R.id.tvw_list_body_1);
        m_lay_content_1 = (LinearLayout) findViewById(R.id.lay_list_content_1);
        m_vw_line_1 = (View) findViewById(R.id.vw_list_line_1);

        m_tvw_head_2 = (TextView) findViewById(R.id.tvw_list_head_2);
        m_tvw_body_2 = (TextView) findViewById(R.id.tvw_list_body_2);
        m_lay_content_2 = (LinearLayout) findViewById(R.id.lay_list_content_2);
        m_vw_line_2 = (View) findViewById(R.id.vw_list_line_2);

        m_tvw_head_3 = (TextView) findViewById(R.id.tvw_list_head_3);
        m_tvw_body_3 = (TextView) findViewById(R.id.tvw_list_body_3);
        m_lay_content_3 = (LinearLayout) findViewById(R.id.lay_list_content_3);
        m_vw_line_3 = (View) findViewById(R.id.vw_list_line_3);

        m_tvw_head_4 = (TextView) findViewById(R.id.tvw_list_head_4);
        m_tvw_body_4 = (TextView) findViewById(R.id.tvw_list_body_4);
        m_lay_content_4 = (LinearLayout) findViewById(R.id.lay_list_content_4);
        m_vw_line_4 = (View) findViewById(R.id.vw_list_line_4);

        m_tvw_head_5 = (TextView) findViewById(R.id.tvw_list_head_5);
        m_tvw_body_5 = (TextView) findViewById(R.id.tvw_list_body_5);
        m_vw_line_5 = (View) findViewById(R.id.vw_list_line_5);
        m_lay_content_5 = (LinearLayout) findViewById(R.id.lay_list_content_5);

        m_tvw_head_6 = (TextView) findViewById(R.id.tvw_list_head_6);
        m_tvw_body_6 = (TextView) findViewById(R.id.tvw_list_body_6);
        m_vw_line_6 = (View) findViewById(R.id.vw_list_line_6);
        m_lay_content_6 = (LinearLayout) findViewById(R.id.lay_list_content_6);

        m_tvw_head_7 = (TextView) findViewById(R.id.tvw_list_head_7);
        m_tvw_body_7 = (TextView) findViewById(R.id.tvw_list_body_7);
        m_vw_line_7 = (View) findViewById(R.id.vw_list_line_7);
        m_lay_content_7 = (LinearLayout) findViewById(R.id.lay_list_content_7);

        m_tvw_head_8 = (TextView) findViewById(R.id.tvw_list_head_8);
        m_tvw_body_8 = (TextView) findViewById(R.id.tvw_list_body_8);
        m_vw_line_8 = (View) findViewById(R.id.vw_list_line_8);
        m_lay_content_8 = (LinearLayout) findViewById(R.id.lay_list_content_8);

        m_tvw_head_9 = (TextView) findViewById(R.id.tvw_list_head_9);
        m_tvw_body_9 = (TextView) findViewById(R.id.tvw_list_body_9);
        m_vw_line_9 = (View) findViewById(R.id.vw_list_line_9);
        m_lay_content_9 = (LinearLayout) findViewById(R.id.lay_list_content_9);

        m_tvw_head_10 = (TextView) findViewById(R.id.tvw_list_head_10);
        m_tvw_body_10 = (TextView) findViewById(R.id.tvw_list_body_10);
        m_vw_line_10 = (View) findViewById(R.id.vw_list_line_10);
        m_lay_content_10 = (LinearLayout) findViewById(R.id.lay_list_content_10);

        m_tvw_head_11 = (TextView) findViewById(R.id.tvw_list_head_11);
        m_tvw_body_11 = (TextView) findViewById(R.id.tvw_list_body_11);
        m_vw_line_11 = (View) findViewById(R.id.vw_list_line_11);
        m_lay_content_11 = (LinearLayout) findViewById(R.id.lay_list_content_11);

        m_tvw_head_12 = (TextView) findViewById(R.id.tvw_list_head_12);
        m_tvw_body_12 = (TextView) findViewById(R.id.tvw_list_body_12);
        m_vw_line_12 = (View) findViewById(R.id.vw_list_line_12);
        m_lay_content_12 = (LinearLayout) findViewById(R.id.lay_list_content_12);

        m_lay_data_empty = (LinearLayout) findViewById(R.id.lay_data_empty);

        TextView tvw_title = (TextView) findViewById(R.id.tvw_intro_title);
        // The title reads as the app name followed by the version string from AppCore in spaced
        // parentheses, in the form name ( version ).
        tvw_title.setText(getString(R.string.app_name) + " ( " + AppCore.getInstance().getVersionString() + " )");

        // Only the body views take taps. The two sign-up bodies start their flows, and the row
        // bodies go to openLink, which acts only when the body text is itself a URL.
        m_tvw_coopfimaps_bohum_body.setOnClickListener(this);
        tvwSpidorBohumBody.setOnClickListener(this);
        m_tvw_body_0.setOnClickListener(this);
        m_tvw_body_1.setOnClickListener(this);
        m_tvw_body_2.setOnClickListener(this);
        m_tvw_body_3.setOnClickListener(this);
        m_tvw_body_4.setOnClickListener(this);
        m_tvw_body_5.setOnClickListener(this);
        m_tvw_body_6.setOnClickListener(this);
        m_tvw_body_7.setOnClickListener(this);
        m_tvw_body_8.setOnClickListener(this);
        m_tvw_body_9.setOnClickListener(this);
        m_tvw_body_10.setOnClickListener(this);
        m_tvw_body_11.setOnClickListener(this);
        m_tvw_body_12.setOnClickListener(this);

        // Long press, for copying, is wired only on the thirteen row bodies; the two sign-up
        // bodies have no long-press handler.
        m_tvw_body_0.setOnLongClickListener(this);
        m_tvw_body_1.setOnLongClickListener(this);
        m_tvw_body_2.setOnLongClickListener(this);
        m_tvw_body_3.setOnLongClickListener(this);
        m_tvw_body_4.setOnLongClickListener(this);
        m_tvw_body_5.setOnLongClickListener(this);
        m_tvw_body_6.setOnLongClickListener(this);
        m_tvw_body_7.setOnLongClickListener(this);
        m_tvw_body_8.setOnLongClickListener(this);
        m_tvw_body_9.setOnLongClickListener(this);
        m_tvw_body_10.setOnLongClickListener(this);
        m_tvw_body_11.setOnLongClickListener(this);
        m_tvw_body_12.setOnLongClickListener(this);

    }

    /**
     * Reads mHelpInfo from the app core on every access rather than holding it in a local, so each
     * read sees whichever object the document holds at that moment. It only ever switches section
     * views to VISIBLE; no branch here hides one.
     */
    private void fillHelpInfo() {
        // With no help data yet, nothing is changed, including the empty placeholder, which keeps
        // whatever visibility it already has.
        if (getAppCore().getAppDoc().mHelpInfo == null)
            return;

        // Starts true and is cleared by any section with a non-empty body; only if it survives all
        // fifteen checks is the placeholder shown.
        boolean isDataEmpty = true;
        // A section counts as present by its body alone. An empty heading with a non-empty body
        // still shows the section, with a blank head.
        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_body) == false) {
            isDataEmpty = false;
            m_tvw_coopfimaps_bohum_head.setVisibility(View.VISIBLE);
            m_tvw_coopfimaps_bohum_body.setVisibility(View.VISIBLE);
            m_lay_coopfimaps_bohum_contant.setVisibility(View.VISIBLE);
            m_vw_coopfimaps_bohum_line.setVisibility(View.VISIBLE);

            m_tvw_coopfimaps_bohum_head.setText(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_head);

            // For this section the link look depends on the join URL, not on the body text, so the
            // body can be any wording and still appear as a link.
            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_url)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_body);
                // An underline spanning the whole body, from index 0 to its length, plus the blue
                // color set next, marks the text as tappable.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_coopfimaps_bohum_body.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_coopfimaps_bohum_body.setText(content);
            } else {
                m_tvw_coopfimaps_bohum_body.setText(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_body);
            }
        }

        // Mirrors the coopfimaps block, using the spidorBohumApiJoin* fields for the body, head
        // and URL test.
        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinBody) == false) {
            isDataEmpty = false;
            tvwSpidorBohumHead.setVisibility(View.VISIBLE);
            tvwSpidorBohumBody.setVisibility(View.VISIBLE);
            laySpidorBohumContant.setVisibility(View.VISIBLE);
            vwSpidorBohumLine.setVisibility(View.VISIBLE);

            tvwSpidorBohumHead.setText(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinHead);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinUrl)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinBody);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                tvwSpidorBohumBody.setTextColor(getResources().getColor(R.color.md_blue_700));
                tvwSpidorBohumBody.setText(content);
            } else {
                tvwSpidorBohumBody.setText(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinBody);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_0) == false) {
            isDataEmpty = false;
            m_tvw_head_0.setVisibility(View.VISIBLE);
            m_tvw_body_0.setVisibility(View.VISIBLE);
            m_lay_content_0.setVisibility(View.VISIBLE);
            m_vw_line_0.setVisibility(View.VISIBLE);

            m_tvw_head_0.setText(getAppCore().getAppDoc().mHelpInfo.head_0);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_0)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_0);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_0.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_0.setText(content);
            } else {
                m_tvw_body_0.setText(getAppCore().getAppDoc().mHelpInfo.body_0);
            }
        }

        // Rows 1 to 12 repeat the row 0 logic with their own head_N and body_N.
        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_1) == false) {
            isDataEmpty = false;
            m_tvw_head_1.setVisibility(View.VISIBLE);
            m_tvw_body_1.setVisibility(View.VISIBLE);
            m_lay_content_1.setVisibility(View.VISIBLE);
            m_vw_line_1.setVisibility(View.VISIBLE);

            m_tvw_head_1.setText(getAppCore().getAppDoc().mHelpInfo.head_1);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_1)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_1);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_1.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_1.setText(content);
            } else {
                m_tvw_body_1.setText(getAppCore().getAppDoc().mHelpInfo.body_1);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_2) == false) {
            isDataEmpty = false;
            m_tvw_head_2.setVisibility(View.VISIBLE);
            m_tvw_body_2.setVisibility(View.VISIBLE);
            m_lay_content_2.setVisibility(View.VISIBLE);
            m_vw_line_2.setVisibility(View.VISIBLE);

            m_tvw_head_2.setText(getAppCore().getAppDoc().mHelpInfo.head_2);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_2)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_2);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_2.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_2.setText(content);
            } else {
                m_tvw_body_2.setText(getAppCore().getAppDoc().mHelpInfo.body_2);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_3) == false) {
            isDataEmpty = false;
            m_tvw_head_3.setVisibility(View.VISIBLE);
            m_tvw_body_3.setVisibility(View.VISIBLE);
            m_lay_content_3.setVisibility(View.VISIBLE);
            m_vw_line_3.setVisibility(View.VISIBLE);

            m_tvw_head_3.setText(getAppCore().getAppDoc().mHelpInfo.head_3);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_3)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_3);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_3.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_3.setText(content);
            } else {
                m_tvw_body_3.setText(getAppCore().getAppDoc().mHelpInfo.body_3);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_4) == false) {
            isDataEmpty = false;
            m_tvw_head_4.setVisibility(View.VISIBLE);
            m_tvw_body_4.setVisibility(View.VISIBLE);
            m_lay_content_4.setVisibility(View.VISIBLE);
            m_vw_line_4.setVisibility(View.VISIBLE);

            m_tvw_head_4.setText(getAppCore().getAppDoc().mHelpInfo.head_4);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_4)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_4);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_4.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_4.setText(content);
            } else {
                m_tvw_body_4.setText(getAppCore().getAppDoc().mHelpInfo.body_4);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_5) == false) {
            isDataEmpty = false;
            m_tvw_head_5.setVisibility(View.VISIBLE);
            m_tvw_body_5.setVisibility(View.VISIBLE);
            m_lay_content_5.setVisibility(View.VISIBLE);
            m_vw_line_5.setVisibility(View.VISIBLE);

            m_tvw_head_5.setText(getAppCore().getAppDoc().mHelpInfo.head_5);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_5)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_5);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_5.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_5.setText(content);
            } else {
                m_tvw_body_5.setText(getAppCore().getAppDoc().mHelpInfo.body_5);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_6) == false) {
            isDataEmpty = false;
            m_tvw_head_6.setVisibility(View.VISIBLE);
            m_tvw_body_6.setVisibility(View.VISIBLE);
            m_lay_content_6.setVisibility(View.VISIBLE);
            m_vw_line_6.setVisibility(View.VISIBLE);

            m_tvw_head_6.setText(getAppCore().getAppDoc().mHelpInfo.head_6);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_6)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_6);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_6.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_6.setText(content);
            } else {
                m_tvw_body_6.setText(getAppCore().getAppDoc().mHelpInfo.body_6);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_7) == false) {
            isDataEmpty = false;
            m_tvw_head_7.setVisibility(View.VISIBLE);
            m_tvw_body_7.setVisibility(View.VISIBLE);
            m_lay_content_7.setVisibility(View.VISIBLE);
            m_vw_line_7.setVisibility(View.VISIBLE);

            m_tvw_head_7.setText(getAppCore().getAppDoc().mHelpInfo.head_7);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_7)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_7);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_7.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_7.setText(content);
            } else {
                m_tvw_body_7.setText(getAppCore().getAppDoc().mHelpInfo.body_7);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_8) == false) {
            isDataEmpty = false;
            m_tvw_head_8.setVisibility(View.VISIBLE);
            m_tvw_body_8.setVisibility(View.VISIBLE);
            m_lay_content_8.setVisibility(View.VISIBLE);
            m_vw_line_8.setVisibility(View.VISIBLE);

            m_tvw_head_8.setText(getAppCore().getAppDoc().mHelpInfo.head_8);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_8)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_8);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_8.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_8.setText(content);
            } else {
                m_tvw_body_8.setText(getAppCore().getAppDoc().mHelpInfo.body_8);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_9) == false) {
            isDataEmpty = false;
            m_tvw_head_9.setVisibility(View.VISIBLE);
            m_tvw_body_9.setVisibility(View.VISIBLE);
            m_lay_content_9.setVisibility(View.VISIBLE);
            m_vw_line_9.setVisibility(View.VISIBLE);

            m_tvw_head_9.setText(getAppCore().getAppDoc().mHelpInfo.head_9);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_9)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_9);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_9.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_9.setText(content);
            } else {
                m_tvw_body_9.setText(getAppCore().getAppDoc().mHelpInfo.body_9);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_10) == false) {
            isDataEmpty = false;
            m_tvw_head_10.setVisibility(View.VISIBLE);
            m_tvw_body_10.setVisibility(View.VISIBLE);
            m_lay_content_10.setVisibility(View.VISIBLE);
            m_vw_line_10.setVisibility(View.VISIBLE);

            m_tvw_head_10.setText(getAppCore().getAppDoc().mHelpInfo.head_10);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_10)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_10);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_10.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_10.setText(content);
            } else {
                m_tvw_body_10.setText(getAppCore().getAppDoc().mHelpInfo.body_10);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_11) == false) {
            isDataEmpty = false;
            m_tvw_head_11.setVisibility(View.VISIBLE);
            m_tvw_body_11.setVisibility(View.VISIBLE);
            m_lay_content_11.setVisibility(View.VISIBLE);
            m_vw_line_11.setVisibility(View.VISIBLE);

            m_tvw_head_11.setText(getAppCore().getAppDoc().mHelpInfo.head_11);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_11)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_11);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_11.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_11.setText(content);
            } else {
                m_tvw_body_11.setText(getAppCore().getAppDoc().mHelpInfo.body_11);
            }
        }

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.body_12) == false) {
            isDataEmpty = false;
            m_tvw_head_12.setVisibility(View.VISIBLE);
            m_tvw_body_12.setVisibility(View.VISIBLE);
            m_lay_content_12.setVisibility(View.VISIBLE);
            m_vw_line_12.setVisibility(View.VISIBLE);

            m_tvw_head_12.setText(getAppCore().getAppDoc().mHelpInfo.head_12);

            if (URLUtil.isValidUrl(getAppCore().getAppDoc().mHelpInfo.body_12)) {
                SpannableString content = new SpannableString(getAppCore().getAppDoc().mHelpInfo.body_12);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

                m_tvw_body_12.setTextColor(getResources().getColor(R.color.md_blue_700));
                m_tvw_body_12.setText(content);
            } else {
                m_tvw_body_12.setText(getAppCore().getAppDoc().mHelpInfo.body_12);
            }
        }

        // Placeholder visibility is set both ways, so it disappears again once any body arrives on
        // a later redraw.
        if (isDataEmpty)
            m_lay_data_empty.setVisibility(View.VISIBLE);
        else
            m_lay_data_empty.setVisibility(View.GONE);

    }

    /**
     * Hides the default action bar title, logo and up arrow and uses the toolbar's own title view
     * and back layout instead. Those two inner views are touched only when getSupportActionBar
     * returned non-null.
     */
    private void setupToolbar() {
        Toolbar _toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(_toolbar);

        ActionBar _actionbar = getSupportActionBar();
        if (_actionbar != null) {
            _actionbar.setDisplayUseLogoEnabled(false);
            _actionbar.setDisplayShowTitleEnabled(false);
            _actionbar.setDisplayShowHomeEnabled(false);
            _actionbar.setDisplayHomeAsUpEnabled(false);

            TextView tvw_toolbar_title = (TextView) _toolbar.findViewById(R.id.toolbar_title);
            tvw_toolbar_title.setText(R.string.title_activity_help);

            // The back layout routes through onClick to onBackPressed, so it follows the same
            // WebView-first rule as the system back key.
            LinearLayout lay_back = (LinearLayout) _toolbar.findViewById(R.id.toolbar_btn_back);
            lay_back.setOnClickListener(this);
        }
    }

    /**
     * Back steps through three levels: page history inside the embedded WebView, then closing the
     * WebView and refetching help data, and only when the WebView is hidden does the activity
     * itself handle back. For join pages A then B, the first press returns to A, the second hides
     * the WebView and refetches, and the third goes to the default handling.
     */
    @Override
    public void onBackPressed() {
        // m_wv_view is null only if initView never ran; in that case back goes straight to the
        // default handling.
        if (m_wv_view != null && m_wv_view.getVisibility() == View.VISIBLE) {
            if (m_wv_view.canGoBack()) {
                m_wv_view.goBack();
            } else {
                m_wv_view.setVisibility(View.GONE);
                requestHelpInfo();
            }
        } else
            super.onBackPressed();
    }

    /**
     * Ids with no case fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.toolbar_btn_back:
                onBackPressed();
                break;

            case R.id.tvw_coopfimaps_bohum_body:
                showCoopfimapsBohum();

                break;

            case R.id.tvwSpidorBohumBody:
                showSpidorBohum();
                break;

            case R.id.tvw_list_body_0:
                openLink(m_tvw_body_0);
                break;

            case R.id.tvw_list_body_1:
                openLink(m_tvw_body_1);
                break;

            case R.id.tvw_list_body_2:
                openLink(m_tvw_body_2);
                break;

            case R.id.tvw_list_body_3:
                openLink(m_tvw_body_3);
                break;

            case R.id.tvw_list_body_4:
                openLink(m_tvw_body_4);
                break;

            case R.id.tvw_list_body_5:
                openLink(m_tvw_body_5);
                break;

            case R.id.tvw_list_body_6:
                openLink(m_tvw_body_6);
                break;

            case R.id.tvw_list_body_7:
                openLink(m_tvw_body_7);
                break;

            case R.id.tvw_list_body_8:
                openLink(m_tvw_body_8);
                break;

            case R.id.tvw_list_body_9:
                openLink(m_tvw_body_9);
                break;

            case R.id.tvw_list_body_10:
                openLink(m_tvw_body_10);
                break;

            case R.id.tvw_list_body_11:
                openLink(m_tvw_body_11);
                break;

            case R.id.tvw_list_body_12:
                openLink(m_tvw_body_12);
                break;

        }
    }

    /**
     * Rechecks the displayed text, which for a link row is the URL itself; text that URLUtil
     * rejects returns silently. The intent names no target, so whichever app handles ACTION_VIEW
     * for that URI opens it.
     */
    private void openLink(TextView tvw) {
        if (tvw == null)
            return;

        if (URLUtil.isValidUrl(tvw.getText().toString()) == false)
            return;

        Intent i = new Intent(android.content.Intent.ACTION_VIEW);
        i.setData(Uri.parse(tvw.getText().toString()));
        startActivity(i);
    }

    /**
     * Looks up the head and body of the pressed row and copies them; ids with no case do nothing.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.tvw_list_body_0:
                copyToClipboard(m_tvw_head_0, m_tvw_body_0);
                break;

            case R.id.tvw_list_body_1:
                copyToClipboard(m_tvw_head_1, m_tvw_body_1);
                break;

            case R.id.tvw_list_body_2:
                copyToClipboard(m_tvw_head_2, m_tvw_body_2);
                break;

            case R.id.tvw_list_body_3:
                copyToClipboard(m_tvw_head_3, m_tvw_body_3);
                break;

            case R.id.tvw_list_body_4:
                copyToClipboard(m_tvw_head_4, m_tvw_body_4);
                break;

            case R.id.tvw_list_body_5:
                copyToClipboard(m_tvw_head_5, m_tvw_body_5);
                break;

            case R.id.tvw_list_body_6:
                copyToClipboard(m_tvw_head_6, m_tvw_body_6);
                break;

            case R.id.tvw_list_body_7:
                copyToClipboard(m_tvw_head_7, m_tvw_body_7);
                break;

            case R.id.tvw_list_body_8:
                copyToClipboard(m_tvw_head_8, m_tvw_body_8);
                break;

            case R.id.tvw_list_body_9:
                copyToClipboard(m_tvw_head_9, m_tvw_body_9);
                break;

            case R.id.tvw_list_body_10:
                copyToClipboard(m_tvw_head_10, m_tvw_body_10);
                break;

            case R.id.tvw_list_body_11:
                copyToClipboard(m_tvw_head_11, m_tvw_body_11);
                break;

            case R.id.tvw_list_body_12:
                copyToClipboard(m_tvw_head_12, m_tvw_body_12);
                break;
        }

        // Returns false for every id, leaving the long press unconsumed.
        return false;
    }

    /**
     * The clip label is the head text and the clip content is the body text. For head Phone and
     * body 123, the clipboard holds 123 and the toast reads Phone, a space, and the copy-success
     * string.
     */
    private void copyToClipboard(TextView _head, TextView _body) {
        if (_head == null || _body == null)
            return;

        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(_head.getText().toString(), _body.getText().toString());
        clipboardManager.setPrimaryClip(clip);

        getAppCore().showToast(_head.getText().toString() + " " + getString(R.string.text_copy_success));
    }

    /**
     * Shared entry for fetching help data, called from onCreate, from the bridge, from both
     * exit-URL handlers, from back handling and from onActivityResult. While a previous request is
     * still pending, the call is dropped with no loading indicator. Otherwise loading and the wait
     * flag are set before sending, and the HELP_INFO_GET case in handleRestResponse clears both.
     */
    public void requestHelpInfo() {
        if (isWaitHttpRes())
            return;

        displayLoading(true);
        setWaitHttpRes(true);

        // No parameters or body are passed. The reply is picked up through WEB_RECV_JSON, after
        // which fillHelpInfo reads mHelpInfo from the shared document.
        getAppCore().onRequestJsonData(HTTP.HELP_INFO_GET, null, null, null, false, null);
    }

    /**
     * Only JSON replies are handled here, and only while the app core exists, is not exiting and
     * this activity is visible. Every other notification, and any reply arriving while those
     * conditions fail, goes to the base class.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object param) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, param);
            return;
        }

        switch (notify) {

            case WEB_RECV_JSON:
                handleRestResponse(param);
                break;

            default:
                super.onRecvControllerEvent(notify, param);
        }
    }

    /**
     * param must be the ProtocolHttpRest of the finished request; its procedure name, an HTTP enum
     * constant, selects the handling. Procedures not listed are ignored, and a null param returns
     * at once.
     */
    private void handleRestResponse(Object param) {
        if (param == null)
            return;

        ProtocolHttpRest _rest = (ProtocolHttpRest) param;
        switch (_rest.getProcName()) {

            // Clearing the wait flag here is what lets the next requestHelpInfo call through.
            case HELP_INFO_GET:
                displayLoading(false);
                setWaitHttpRes(false);

                fillHelpInfo();
                break;

            // Approval replies clear loading inside handleTermsApproval, which then reopens the
            // matching sign-up flow.
            case DRIVER_BOHUM_TERMS_APPROVAL:
                handleTermsApproval();
                break;

            // Login-info replies only hide the loading indicator; the wait flag is left as it is.
            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;
        }
    }

    /**
     * Two-stage entry. While a terms URL is present, it shows the terms dialog; once that URL is
     * empty, which handleTermsApproval arranges after a successful approval, it opens the join
     * page instead. With neither URL set, a tap does nothing.
     */
    private void showCoopfimapsBohum() {
        if (getAppCore().getAppDoc().mHelpInfo == null)
            return;

        if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_terms_url) == false) {
            LayoutInflater inflater = LayoutInflater.from(HelpActivity.this);
            // The terms page gets its own WebView inside an inflated layout, separate from
            // m_wv_view.
            final View _w_view = inflater.inflate(R.layout.layout_webview, null);
            final WebView _w = (WebView) _w_view.findViewById(R.id.wvw_view);
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to an outside browser.
            _w.setWebViewClient(new WebViewClient());

            WebSettings _webSetting = _w.getSettings();
            _webSetting.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE fetches the terms page from the network each time rather than from the
            // cache.
            _webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            _w.loadUrl(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_terms_url);

            LayoutInflater terms_inflater = LayoutInflater.from(HelpActivity.this);
            // Checkbox view passed as the dialog's custom content; its state is read only when OK
            // is pressed.
            final View terms_chk_view = terms_inflater.inflate(R.layout.layout_driver_terms_check, null);
            final CheckBox chkTerms = (CheckBox) terms_chk_view.findViewById(R.id.chk_terms);

            // The dialog is built by whichever activity the app core reports as current and may
            // come back null, hence the null checks below. The empty string is the message text,
            // leaving the dialog body to the added views.
            m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(
                    getString(R.string.terms_1_title),
                    "",
                    getString(R.string.terms_cancel),
                    getString(R.string.terms_ok),
                    new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            // Clears the handle first, so a rebuilt dialog can take its place.
                            m_custom_dlg = null;

                            // An unchecked box never reaches the server: a toast is shown and the
                            // whole dialog, terms page included, is rebuilt through
                            // reshowCoopfimapsTerms.
                            if (chkTerms.isChecked()) {
                                displayLoading(true);

                                String[] _params = new String[1];
                                // Sends one parameter, bohum_type_cd=<type code from the help
                                // data>, read at the moment OK is pressed; the reply arrives as
                                // DRIVER_BOHUM_TERMS_APPROVAL.
                                _params[0] = "bohum_type_cd=" + getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_type_cd;

                                getAppCore().onRequestJsonData(HTTP.DRIVER_BOHUM_TERMS_APPROVAL, null, _params, null, false, null);
                            } else {
                                getAppCore().showToast(getString(R.string.terms_alert_content));

                                reshowCoopfimapsTerms();
                            }
                        }

                        @Override
                        public void onCancelClickListener() {
                            // Cancel only drops the handle. No request is sent and the terms URL
                            // stays, so the next tap shows the dialog again.
                            m_custom_dlg = null;
                        }

                        @Override
                        public void onCenterClickListener() {
                        }
                    }, terms_chk_view);

            if (m_custom_dlg != null)
                m_custom_dlg.show();

            // The terms WebView is added only once the dialog is actually showing; the focusable
            // flags let the added view take touch focus.
            if (m_custom_dlg != null && m_custom_dlg.isShowing()) {
                m_custom_dlg.addView(_w_view);

                _w_view.setFocusable(true);
                _w_view.setFocusableInTouchMode(true);
            }

        } else if (TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_url) == false) {

            // Join branch: reads the URL, the plain service code, a key sent unencrypted as
            // CRYP_KEY, the key used for encryption, and the transform value passed to AesCrypto.
            String _join_url = getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_join_url;
            String _bohum_svc_code = getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_key;
            String _bohum_svc_cryp_key = getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_cryp_key;
            String _bohum_data_cryp_key = getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_data_cryp_key;
            String _trans_form = getAppCore().getAppDoc().mHelpInfo.trans_form;

            // the plain service code is sent if its encryption fails
            String enc_svc_cd = _bohum_svc_code;
            // Starts empty and stays empty if encryption fails, so DRVR_ID is then sent as an
            // empty value.
            String enc_driver_code = "";
            // An invalid join URL skips the rest of this branch, leaving the embedded WebView
            // untouched.
            if (URLUtil.isValidUrl(_join_url)) {
                try {
                    // Both values are encrypted with the same data key and uppercased. If this
                    // first call succeeds and the second throws, SVC_CD goes out encrypted while
                    // DRVR_ID is empty.
                    enc_svc_cd = AesCrypto.encrypt(_trans_form, _bohum_svc_code, _bohum_data_cryp_key).toUpperCase();
                    // The driver code comes from extern_driver_code, which handleTermsApproval
                    // replaces with the approval reply's ret_str.
                    enc_driver_code = AesCrypto.encrypt(_trans_form, getAppCore().getAppDoc().mHelpInfo.extern_driver_code, _bohum_data_cryp_key).toUpperCase();
                } catch (Exception e) {
                    e.printStackTrace();
                    enc_driver_code = "";
                }

            /* url */
                try {
                    // Appends the query after a leading question mark, giving
                    // J?SVC_CD=A&CRYP_KEY=B&DRVR_ID=C. Each value is URL-encoded as UTF-8, so
                    // characters such as '+', '/' and '=' are kept as literal parameter values.
                    // Java always supports UTF-8, so the catch below is not expected to run.
                    String _bohum_url = _join_url +
                            String.format("?%s=%s&%s=%s&%s=%s",
                                    "SVC_CD", URLEncoder.encode(enc_svc_cd, "UTF-8"),
                                    "CRYP_KEY", URLEncoder.encode(_bohum_svc_cryp_key, "UTF-8"),
                                    "DRVR_ID", URLEncoder.encode(enc_driver_code, "UTF-8"));

                    // JavaScript is turned on so the join page can run scripts and reach the
                    // bridge; caching is off, as for the terms page.
                    m_wv_view.getSettings().setJavaScriptEnabled(true);
                    m_wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    // Registered before loadUrl, so the Bridge object is present when the join
                    // page loads.
                    m_wv_view.addJavascriptInterface(new WebBridge(), "Bridge");
                    // A fresh client on each start. It lets every URL load normally except those
                    // marking the end of the flow.
                    m_wv_view.setWebViewClient(new WebViewClient() {

                        // WebView calls this String overload below API 24; the request-based
                        // overload below takes over from 24 on, and both apply the same test.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            boolean isExit = false;
                            // The markers are matched anywhere in the URL, path or query alike, so
                            // a navigation to a URL ending in done?state=WEB_CLOSE counts as an
                            // exit.
                            if (url.contains("WEB_EXIT") || url.contains("WEB_CLOSE")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_wv_view.setVisibility(View.GONE);

                                        /* 보험 가입 다시 시작 할수있도록 서버정보 다시 가져옴 ... */
                                        requestHelpInfo();
                                    }
                                });
                                // Returning true cancels the navigation, so the exit URL itself is
                                // never loaded and the WebView is hidden instead.
                                isExit = true;
                            }

                            return isExit;
                        }

                        // This overload is called only from API 24 on; @TargetApi(24) marks it for
                        // lint, and the URL comes from the request as a Uri turned into a string.
                        @TargetApi(24)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            boolean isExit = false;
                            String sUrl = request.getUrl().toString();
                            if (sUrl.contains("WEB_EXIT") || sUrl.contains("WEB_CLOSE")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        m_wv_view.setVisibility(View.GONE);

                                        /* 보험 가입 다시 시작 할수있도록 서버정보 다시 가져옴 ... */
                                        requestHelpInfo();
                                    }
                                });
                                isExit = true;
                            }

                            return isExit;
                        }
                    });

                    // The URL is loaded before the WebView is made visible. From then on,
                    // onBackPressed treats the screen as being in join mode.
                    m_wv_view.loadUrl(_bohum_url);
                    m_wv_view.setVisibility(View.VISIBLE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the coopfimaps terms dialog from scratch; it is called after OK is pressed without
     * the box checked.
     */
    private void reshowCoopfimapsTerms() {
        showCoopfimapsBohum();
    }

    /**
     * Same two-stage flow as showCoopfimapsBohum, driven by the spidor* fields; the type code sent
     * with the approval comes from spidorBohumTypeCd.
     */
    private void showSpidorBohum() {
        if (getAppCore().getAppDoc().mHelpInfo == null)
            return;

        if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiTermsUrl)) {
            LayoutInflater inflater = LayoutInflater.from(HelpActivity.this);
            final View _w_view = inflater.inflate(R.layout.layout_webview, null);
            final ConstraintLayout constraintLayout = _w_view.findViewById(R.id.constraintLayout);
            final WebView _w = (WebView) _w_view.findViewById(R.id.wvw_view);
            _w.setWebViewClient(new WebViewClient());

            WebSettings _webSetting = _w.getSettings();
            _webSetting.setJavaScriptEnabled(true);
            _webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

            _w.loadUrl(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiTermsUrl);

            // This checkbox view is inflated with the app core's current activity as context
            // rather than this activity.
            LayoutInflater terms_inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            final View terms_chk_view = terms_inflater.inflate(R.layout.layout_driver_terms_check, null);
            final CheckBox chkTerms = (CheckBox) terms_chk_view.findViewById(R.id.chk_terms);

            m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(
                    getString(R.string.terms_1_title),
                    "",
                    getString(R.string.terms_cancel),
                    getString(R.string.terms_ok),
                    new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            m_custom_dlg = null;

                            if (chkTerms.isChecked()) {
                                displayLoading(true);

                                String[] _params = new String[1];
                                _params[0] = "bohum_type_cd=" + getAppCore().getAppDoc().mHelpInfo.spidorBohumTypeCd;

                                getAppCore().onRequestJsonData(HTTP.DRIVER_BOHUM_TERMS_APPROVAL, null, _params, null, false, null);
                            } else {
                                getAppCore().showToast(getString(R.string.terms_alert_content));

                                reshowSpidorTerms();
                            }
                        }

                        @Override
                        public void onCancelClickListener() {
                            m_custom_dlg = null;
                        }

                        @Override
                        public void onCenterClickListener() {
                        }
                    }, terms_chk_view);

            if (m_custom_dlg != null) {
                m_custom_dlg.show();
            }

            // Same attach-after-show rule as the coopfimaps dialog: the terms WebView is added
            // only while the dialog is showing.
            if (m_custom_dlg != null && m_custom_dlg.isShowing()) {
                m_custom_dlg.addView(_w_view);

                _w_view.setFocusable(true);
                _w_view.setFocusableInTouchMode(true);
            }
        } else if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinUrl)) {
            String _join_url = getAppCore().getAppDoc().mHelpInfo.spidorBohumApiJoinUrl;
            String _bohum_svc_code = getAppCore().getAppDoc().mHelpInfo.spidorBohumApiKey;
            String _bohum_svc_cryp_key = getAppCore().getAppDoc().mHelpInfo.spidorBohumApiCrypKey;
            String _bohum_data_cryp_key = getAppCore().getAppDoc().mHelpInfo.spidorBohumDataCrypKey;
            String _trans_form = getAppCore().getAppDoc().mHelpInfo.trans_form;

            // the plain service code is sent if its encryption fails
            String enc_svc_cd = _bohum_svc_code;
            String enc_driver_code = "";

            // An invalid join URL returns early here, which has the same effect as the if-block in
            // the coopfimaps branch.
            if (!URLUtil.isValidUrl(_join_url))
                return;

            // Same encryption as the other branch. If the first call fails, SVC_CD stays plain; if
            // only the second fails, DRVR_ID alone is empty.
            try {
                enc_svc_cd = AesCrypto.encrypt(_trans_form, _bohum_svc_code, _bohum_data_cryp_key).toUpperCase();
                enc_driver_code = AesCrypto.encrypt(_trans_form, getAppCore().getAppDoc().mHelpInfo.extern_driver_code, _bohum_data_cryp_key).toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
                enc_driver_code = "";
            }

            try {
                // Builds the same SVC_CD, CRYP_KEY and DRVR_ID query as the coopfimaps join, using
                // the Spidor key values.
                String _bohum_url = _join_url +
                        String.format("?%s=%s&%s=%s&%s=%s",
                                "SVC_CD", URLEncoder.encode(enc_svc_cd, "UTF-8"),
                                "CRYP_KEY", URLEncoder.encode(_bohum_svc_cryp_key, "UTF-8"),
                                "DRVR_ID", URLEncoder.encode(enc_driver_code, "UTF-8"));

                m_wv_view.getSettings().setJavaScriptEnabled(true);
                m_wv_view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Same bridge and client setup as in showCoopfimapsBohum. Both flows share
                // m_wv_view, so the client of the flow started last is the one in effect.
                m_wv_view.addJavascriptInterface(new WebBridge(), "Bridge");
                m_wv_view.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean isExit = false;
                        if (url.contains("WEB_EXIT") || url.contains("WEB_CLOSE")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_wv_view.setVisibility(View.GONE);

                                    /* 보험 가입 다시 시작 할수있도록 서버정보 다시 가져옴 ... */
                                    requestHelpInfo();
                                }
                            });

                            isExit = true;
                        }

                        return isExit;
                    }

                    @TargetApi(24)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                        boolean isExit = false;
                        String sUrl = request.getUrl().toString();
                        if (sUrl.contains("WEB_EXIT") || sUrl.contains("WEB_CLOSE")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_wv_view.setVisibility(View.GONE);

                                    /* 보험 가입 다시 시작 할수있도록 서버정보 다시 가져옴 ... */
                                    requestHelpInfo();
                                }
                            });
                            isExit = true;
                        }

                        return isExit;
                    }
                });

                m_wv_view.loadUrl(_bohum_url);
                m_wv_view.setVisibility(View.VISIBLE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the Spidor terms dialog after OK is pressed without the box checked.
     */
    private void reshowSpidorTerms() {
        showSpidorBohum();
    }

    /**
     * Turns the approval reply into the next step. Loading and the wait flag are cleared first,
     * whatever the result, and when the shared document lacks a procedure result or help data
     * nothing else happens.
     */
    private void handleTermsApproval() {
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mProcedureResult != null &&
                getAppCore().getAppDoc().mHelpInfo != null) {

            // ret_cd equal to 1 is the only path that moves on to a join page; ret_str then
            // becomes the driver code later encrypted into DRVR_ID.
            if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                getAppCore().getAppDoc().mHelpInfo.extern_driver_code = getAppCore().getAppDoc().mProcedureResult.ret_str;
                // ret_val picks the flow: exactly 2 reopens coopfimaps, and any other value, 0 or
                // 3 alike, reopens Spidor.
                if (2L == getAppCore().getAppDoc().mProcedureResult.ret_val) {
                    // Emptying the terms URL in the shared help data makes the following show call
                    // skip the terms dialog and take the join branch straight away.
                    getAppCore().getAppDoc().mHelpInfo.coopfimaps_bohum_api_terms_url = "";
                    showCoopfimapsBohum();
                } else {
                    getAppCore().getAppDoc().mHelpInfo.spidorBohumApiTermsUrl = "";
                    showSpidorBohum();
                }
            } else if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
                // For any other ret_cd, ret_msg is shown in a message box when it is non-empty;
                // otherwise nothing is shown.
                showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }

        }
    }

    /**
     * Refetches help data when a result arrives for START_BOHUM_JOIN_URL; other request codes get
     * only the base handling. The result code and data are not inspected, so cancel and success
     * are treated alike.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case START_BOHUM_JOIN_URL:
                /* 보험 가입 다시 시작 할수있도록 서버정보 다시 가져옴 ... */
                requestHelpInfo();
                break;

        }

    }

}

/*
 * Shows three terms texts with checkboxes and lets the user continue only after all three are
 * checked. Tapping a terms text opens its page in a web view inside a message box. Each checkbox
 * listener stores its state as 1 or 0 in its own flag and enables the OK button once all three
 * flags are 1. The OK handler checks the flags again, records the agreement on the device and
 * moves on to IntroActivity.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class TermActivity extends BaseActivity {
    private CheckBox m_check_terms_01;
    private CheckBox m_check_terms_02;
    private CheckBox m_check_terms_03;

    private Button m_btn_ok;
    private TextView m_tvw_terms_01, m_tvw_terms_02, m_tvw_terms_03;
    /**
     * Each flag is 1 while its box is checked and 0 otherwise; all start at 0, so nothing counts
     * as agreed until the user checks it.
     */
    private int m_check1 = 0;
    private int m_check2 = 0;
    private int m_check3 = 0;

    /**
     * Builds a web view with JavaScript on and no cache, loads the page and shows it as the custom
     * view of a message box with a single OK button.
     */
    private void showWebDialog(String title, String url) {
        View view_web = LayoutInflater.from(this).inflate(R.layout.layout_webview, null);

        WebView webView = (WebView) view_web.findViewById(R.id.wvw_view);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);

        showMessageBox(title, "", getString(R.string.ok), null, view_web);
    }

    protected void goNextScreen() {
        // finish() removes this screen, so going back from the intro screen does not return to the
        // terms.
        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_term);

        m_btn_ok = (Button) findViewById(R.id.btn_terms_ok);
        m_tvw_terms_01 = (TextView) findViewById(R.id.tvw_terms_01);
        m_tvw_terms_02 = (TextView) findViewById(R.id.tvw_terms_02);
        m_tvw_terms_03 = (TextView) findViewById(R.id.tvw_terms_03);


        m_check_terms_01 = (CheckBox) findViewById(R.id.chk_terms_01);
        m_check_terms_02 = (CheckBox) findViewById(R.id.chk_terms_02);
        m_check_terms_03 = (CheckBox) findViewById(R.id.chk_terms_03);

        // The terms strings are parsed as HTML so their markup is shown styled rather than as raw
        // tags.
        m_tvw_terms_01.setText(Html.fromHtml(getString(R.string.terms_1)));
        m_tvw_terms_02.setText(Html.fromHtml(getString(R.string.terms_2)));
        m_tvw_terms_03.setText(Html.fromHtml(getString(R.string.terms_3)));

        m_tvw_terms_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebDialog(getString(R.string.terms_1_title), "https://app.driverterms.example/term/term.html?rnd=123");
            }
        });

        m_tvw_terms_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebDialog(getString(R.string.terms_2_title), "https://app.driverterms.example/term/term_2.html");
            }
        });

        m_tvw_terms_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWebDialog(getString(R.string.terms_3_title), "https://app.driverterms.example/term/term_3.html");
            }
        });


        m_check_terms_01.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) m_check1 = 1;
                else m_check1 = 0;

                // The button is enabled here only when all three flags are 1; the OK handler
                // checks the flags again, so a box unchecked later still blocks agreement.
                if ((1 == m_check1) && (1 == m_check2) && (1 == m_check3)) m_btn_ok.setEnabled(true);
            }
        });

        m_check_terms_02.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) m_check2 = 1;
                else m_check2 = 0;

                if ((1 == m_check1) && (1 == m_check2) && (1 == m_check3)) m_btn_ok.setEnabled(true);
            }
        });

        m_check_terms_03.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) m_check3 = 1;
                else m_check3 = 0;

                if ((1 == m_check1) && (1 == m_check2) && (1 == m_check3)) m_btn_ok.setEnabled(true);
            }
        });

        m_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 동의

                // Any flag below 1 means a box is unchecked, so a short toast is shown and no
                // agreement is stored.
                if(1 > m_check1 ||  1 > m_check2 ||  1 > m_check3){
                    Toast toast = Toast.makeText(getApplicationContext(), "모든 이용 약관에 동의하셔야 이용 가능합니다.", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The agreement is written before goNextScreen, which finishes this activity.
                    getAppCore().getDevice().writeMemberTermAgree(true);
                    goNextScreen();
                }
            }
        });
    }
}

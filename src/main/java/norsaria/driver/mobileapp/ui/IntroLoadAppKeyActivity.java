/*
 * Asks for a brand code, stores it in the PrefData preferences under the key_brand_code string,
 * then starts IntroActivity and finishes itself.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 브랜드 코드 입력 (앱 키가 없을 때 IntroActivity에서 호출)
public class IntroLoadAppKeyActivity extends BaseActivity implements View.OnClickListener {

    private EditText m_edt_brand_code = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_load_app_key);

        m_edt_brand_code = (EditText) findViewById(R.id.edt_brand_code);

        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok)
            saveBrandCode();
    }

    // 입력한 브랜드 코드를 저장하고 인트로 화면에서 브랜드 정보를 조회하도록 한다.
    private void saveBrandCode() {
        // Surrounding spaces are trimmed before the check and before saving.
        String brand_code = m_edt_brand_code.getText().toString().trim();
        // If TsUtil.isEmptyString reports the input empty, focus returns to the field with a
        // prompt and nothing is saved.
        if (TsUtil.isEmptyString(brand_code)) {
            m_edt_brand_code.requestFocus();
            showMessageBox("브랜드 코드를 입력해 주세요.");
            return;
        }

        SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(getString(R.string.key_brand_code), brand_code);
        // commit writes synchronously, so the code is already stored when IntroActivity starts.
        editor.commit();

        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so pressing back from IntroActivity
        // does not return here.
        finish();
    }
}

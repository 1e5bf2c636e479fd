/*
 * Runs the startup sequence of the driver app and hands off to the main screen, or to a setup
 * screen when a prerequisite is missing. onCreate checks saved permission and battery-optimization
 * state, and then startLoginFlow runs a chain of server requests. Each response comes back through
 * onRecvControllerEvent and handleJsonResponse, which calls the next step in turn: brand info or
 * web address, phone number, FCM token, app info and version check, company list, driver login,
 * call company list, locate areas, and safety info. Results are shared through the AppCore
 * document object, while the activity fields hold values that must survive between asynchronous
 * steps and permission prompts.
 */
package norsaria.driver.mobileapp.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.kakao.util.maps.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.UpdateManager;
import norsaria.driver.mobileapp.object.ObjAppWebAddress;
import norsaria.driver.mobileapp.object.ObjBrandInfo;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjDriverSafetyInfo;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjKeyStringPairList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.ThemeUtil;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgCompanyAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * Startup activity that drives the login sequence through asynchronous request/response steps;
 * every step after a request resumes in handleJsonResponse.
 */
public class IntroActivity extends BaseActivity {
    /**
     * Delay in milliseconds between goNextScreen and the start of MainActivity.
     */
    public static final int DELAY_SEC_GO_NEXT_SCREEN = 1200;
    /**
     * Request code checked in onActivityResult; a result for it discards the login info and
     * restarts from the company list.
     */
    public static final int START_DRIVER_CERTIFY_URL = 1300;

    /**
     * Message codes for m_Handler; a message's what field carries the ordinal.
     */
    public enum HANDLER_REQUEST_WHAT {
        CHECK_MEMBER_TERM_AGREE,
        GO_NEXT_SCREEN;
        private static HANDLER_REQUEST_WHAT[] g_all_values = values();

        /**
         * Maps Message.what back to a constant through the cached values() array; an ordinal
         * outside 0..1 throws ArrayIndexOutOfBoundsException.
         */
        public static HANDLER_REQUEST_WHAT fromOrdinal(int ordinal) {
            return g_all_values[ordinal];
        }
    }

    private ImageView m_ivw_main_logo = null;
    private TextView m_tvw_app_version = null;
    /**
     * Phone number read from the device or from preferences; encodeMobileNumber rewrites it in
     * place.
     */
    private String m_mobile_num = "";
    private String m_encode_mobile_num = "";
    /**
     * Company selection dialog, kept so the item click handler can remove it before logging in.
     */
    private CustomDialog m_company_custom_dlg = null;
    /**
     * Counts COMPANY_LIST responses that had no list; reset to 0 once the failure dialog is shown.
     */
    private int m_req_cnt = 0;
    /**
     * Battery optimization exemption state; it feeds bit 2 of login_flag in requestDriverLogin.
     */
    private boolean m_is_white_listing = true;
    /**
     * FCM token sent with the driver login; it stays empty when token retrieval fails.
     */
    private String m_fcm_token = "";
    /**
     * Brand code sent with the app info request; only requestBrandInfo sets it.
     */
    private String m_brand_code = "";

    /**
     * Set by shutdownApp and cleared in onResume; goMainActivity does nothing while it is set.
     */
    private boolean m_is_exit = false;
    private boolean m_is_pause = false;
    /**
     * Company chosen before the background location prompt, so login can resume from the
     * permission callbacks.
     */
    private int m_company_id = 0;
    /**
     * Counts WEB_RECV_FAIL events; it decides between the fallback address, a delayed retry and a
     * final error dialog.
     */
    private int m_login_fali_count = 0;

    /**
     * Main-thread handler that starts MainActivity once the delayed GO_NEXT_SCREEN message sent by
     * goNextScreen arrives.
     */
    private Handler m_Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            HANDLER_REQUEST_WHAT eValue = HANDLER_REQUEST_WHAT.fromOrdinal(message.what);
            switch (eValue) {
                case GO_NEXT_SCREEN:
                    goMainActivity();
                    break;
            }
            return false;
        }
    });

    /**
     * Retry handler bound to the main looper, so a delayed retry after a failed request re-runs
     * startLoginFlow on the UI thread.
     */
    private Handler mReLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startLoginFlow();
        }
    };

    /**
     * Requests the web address table only if none is loaded yet. The request carries the app key,
     * the current time in seconds and idm=0, and its response continues in handleJsonResponse with
     * checkPhoneNumber. If an address is already present, it goes straight to checkPhoneNumber.
     */
    private void loadWebAddress() {
        if (getAppCore().getAppDoc().mAppWebAddress == null) {
            String uak = "uak=" + getAppCore().getAppKey();
            String lts = "lts=" + TsUtil.getCurrentTimeStampSecond();
            String idm = "idm=0";
            String[] sa = {uak, lts, idm};
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.WEB_ADDRESS_GET, null, sa, null, false, null);
        } else
            checkPhoneNumber(false);
    }

    /**
     * Empties the four order pools and resets the event date time to 0; goNextScreen calls it when
     * the login reports an event time.
     */
    private void clearOrderPools() {
        getAppCore().getAppDoc().mDelayOrderPool.clear();
        getAppCore().getAppDoc().mAutoAssignOrderPool.clear();
        getAppCore().getAppDoc().mRecvOrderPool.clear();
        getAppCore().getAppDoc().mCompanyBaechaOrders.clear();
        getAppCore().setEventDateTime(0);
    }

    /**
     * Shows an exit dialog whose OK button shuts the app down; a null message falls back to the
     * member-join failure text.
     */
    private void showFailDialogAndExit(String error_msg) {
        if (error_msg == null)
            error_msg = getString(R.string.failed_need_member_join);

        showMessageBox(getString(R.string.app_exit_title), error_msg, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                shutdownApp();
            }

            @Override
            public void onCancelClickListener() { /* unused */ }

            @Override
            public void onCenterClickListener() { /* unused */ }
        });
    }

    /**
     * Shows the update dialog. With showCancel true, the cancel button reads cancel and terminates
     * the app, so the update is forced. With showCancel false, it reads the later label and
     * continues to the company list.
     */
    private void showUpdateDialog(final Boolean showCancel) {
        String cancelMessage = getString(showCancel ? R.string.cancel : R.string.app_update_next);

        showMessageBox(getString(R.string.app_update), getString(R.string.app_update_msg), cancelMessage, getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
                if (showCancel)
                    terminateApp();
                else
                    requestCompanyList();
            }

            @Override
            public void onOkClickListener() {
                if (0 == getAppCore().getAppDoc().mProgramInfo.down_url.indexOf("market://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getAppCore().getAppDoc().mProgramInfo.down_url));
                    startActivity(intent);
                    finish();
                } else if (0 == getAppCore().getAppDoc().mProgramInfo.down_url.indexOf("http") && TsUtil.isEmptyString(getAppCore().getAppDoc().mProgramInfo.down_file_name)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getAppCore().getAppDoc().mProgramInfo.down_url));
                    startActivity(intent);
                    finish();
                } else {
                    new UpdateManager(IntroActivity.this, getAppCore().getAppDoc().mProgramInfo.down_url, getAppCore().getAppDoc().mProgramInfo.down_file_name, new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (0 == msg.what) {
                                terminateApp();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCenterClickListener() { /* unused */ }
        });
    }

    /**
     * Returns true if AppCore or its document is missing or the app is flagged to exit; a missing
     * object is reported by throwing into the catch block, which also returns true.
     */
    private boolean isAppUnavailable() {
        try {
            if (getAppCore() == null)
                throw new Exception("AppCore is Null");

            if (getAppCore().isAppExit())
                return true;

            if (getAppCore().getAppDoc() == null)
                throw new Exception("AppDoc is Null");

            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Picks the first missing prerequisite in order: device object, term agreement, app key. With
     * no app key, a brand code saved in preferences is used to fetch brand info; with no brand
     * code, the app key screen opens. When everything is present, the logo is set and the web
     * address is loaded.
     */
    private void startLoginFlow() {
        if (null == getAppCore()) {
            shutdownApp();
        } else if (null == getAppCore().getDevice()) {
            shutdownApp();
        } else if (!getAppCore().getDevice().readMemberTermAgree()) {
            Intent intent = new Intent(this, TermActivity.class);
            startActivityWithFadeInOut(intent);
            finish();
        } else if (TsUtil.isEmptyString(getAppCore().getAppKey())) {
            SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
            String brand_code = pref.getString(getString(R.string.key_brand_code), "");
            if (TsUtil.isEmptyString(brand_code)) {
                Intent intent = new Intent(this, IntroLoadAppKeyActivity.class);
                startActivity(intent);
                finish();
            } else
                requestBrandInfo(brand_code);
        } else {
            ObjBrandInfo objBrandInfo = getAppCore().getAppDoc().mBrandInfo;
            if (null != objBrandInfo) {
                switch (objBrandInfo.b_img) {
                    case "sub_chung":
                        m_ivw_main_logo.setImageResource(R.drawable.img_logo_delivery_c);
                        break;
                    default:
                        m_ivw_main_logo.setImageResource(R.drawable.img_logo_delivery_c);
                        break;
                }
            }
            loadWebAddress();
        }
    }

    /**
     * Compares the server's app_version with this build's code, 272. A higher server version shows
     * the update dialog, forced unless is_allow_low_version is 1. Otherwise it moves on to the
     * company list. Example: server 273 with is_allow_low_version 0 gives a forced update.
     */
    private void checkAppVersion() {
        if (272 < getAppCore().getAppDoc().mProgramInfo.app_version) {
            showUpdateDialog((1 != getAppCore().getAppDoc().mProgramInfo.is_allow_low_version) ? true : false);
        } else {
            requestCompanyList();
        }
    }

    /**
     * Marks AppCore for exit before releasing it, then sends the task to the back and closes this
     * activity.
     */
    private void terminateApp() {
        if (null != getAppCore())
            getAppCore().setAppExit(true);

        if (null != getAppCore()) {
            AppCore.releaseInstance();
        }
        moveTaskToBack(true);
        finish();
    }

    /**
     * Sets m_is_exit first so a pending GO_NEXT_SCREEN message cannot open MainActivity, then
     * clears AppCore's activities and releases it.
     */
    private void shutdownApp() {
        m_is_exit = true;
        if (null != getAppCore()) {
            getAppCore().clearActivity();

            AppCore.releaseInstance();
        }
    }

    /**
     * Returns the Base64 "SHA" digest of the first package signature that can be hashed, with no
     * line wrapping. Returns null if package info is unavailable or no signature could be
     * digested.
     */
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                /* do nothing. */
            }
        }
        return null;
    }

    /**
     * Permission setup counts as done when the saved permission_type is 1, or when the launching
     * intent carries isPermission=true.
     */
    private boolean isPermissionChecked() {
        SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
        int permission_type = pref.getInt(getString(R.string.key_permission_type), 0);

        boolean result = (1 == permission_type);
        if (!result) {
            Intent intent = getIntent();
            if (null != intent)
                return intent.getBooleanExtra("isPermission", false);
        }
        return result;
    }

    /**
     * Routes each completed REST response to the next step of the startup chain by procedure name;
     * other names are ignored.
     */
    private void handleJsonResponse(Object param) {
        if (null == param) return;

        ProtocolHttpRest httpRest = (ProtocolHttpRest) param;
        switch (httpRest.getProcName()) {
            case BRAND_INFO_GET:
                handleBrandInfo();
                break;
            case WEB_ADDRESS_GET:
                checkPhoneNumber(false);
                break;
            case APPLICATION_INFO_GET:
                handleApplicationInfo();
                break;
            case COMPANY_LIST:
                handleCompanyList();
                break;
            case DRIVER_LOGIN:
                handleDriverLogin(false);
                break;
            case CALL_COMPANY_LIST:
                checkDriverSetup();
                break;
            case DRIVER_SAFETY_OBJ_LOAD:
                handleDriverSafetyInfo();
                break;
            case DRIVER_LOCATE_AREA_LIST:
                handleLocateAreaList();
                break;
        }
    }

    private void initView() {
        m_ivw_main_logo = (ImageView) findViewById(R.id.ivw_main_logo);
        m_tvw_app_version = (TextView) findViewById(R.id.tvw_app_version);
        // The version label shown on screen is the fixed string 1.54.0, not the numeric code 272
        // sent to the server.
        if (null != m_tvw_app_version)
            m_tvw_app_version.setText(String.format(getString(R.string.text_app_version), "1.54.0"));
    }

    /**
     * On Android versions above Q, READ_PHONE_NUMBERS is requested first unless afterPermission is
     * set. With afterPermission true the flow goes on even if it was denied, and the number then
     * falls back to the saved phoneNum. If both are empty, the phone number input screen opens.
     */
    private void checkPhoneNumber(boolean afterPermission) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) { // SDK_INT 버전 체크
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                if (!afterPermission) {
                    requestPhoneNumberPermission();
                    return;
                }
            }
        }

        m_mobile_num = TsUtil.getDevicePhoneNumber(this);

        if (TsUtil.isEmptyString(m_mobile_num)) {
            SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
            m_mobile_num = pref.getString("phoneNum", "");

            if (TsUtil.isEmptyString(m_mobile_num)) {
                Intent rIntent = new Intent(this, PhonenumInputActivity.class);
                startActivity(rIntent);
                finish();
            } else
                fetchFcmTokenAndLogin();
        } else
            fetchFcmTokenAndLogin();
    }

    /**
     * Maps digits 0 through 8 to the letters k through s (for example 010 becomes klk); any other
     * character is kept. The result is Base64 encoded with spaces and newlines removed and stored
     * as the login encode key.
     */
    private void encodeMobileNumber() {
        m_mobile_num = m_mobile_num.replace("0", "k");
        m_mobile_num = m_mobile_num.replace("1", "l");
        m_mobile_num = m_mobile_num.replace("2", "m");
        m_mobile_num = m_mobile_num.replace("3", "n");
        m_mobile_num = m_mobile_num.replace("4", "o");
        m_mobile_num = m_mobile_num.replace("5", "p");
        m_mobile_num = m_mobile_num.replace("6", "q");
        m_mobile_num = m_mobile_num.replace("7", "r");
        m_mobile_num = m_mobile_num.replace("8", "s");
        m_encode_mobile_num = TsUtil.getBase64encode(m_mobile_num).replace(" ", "");
        m_encode_mobile_num = m_encode_mobile_num.replace("\n", "");
        getAppCore().getAppDoc().setLoginEncodeKey(m_encode_mobile_num);
    }

    /**
     * Handles the BRAND_INFO_GET response; with no brand info, the activity just finishes.
     */
    private void handleBrandInfo() {
        if (null == getAppCore().getAppDoc().mBrandInfo) {
            finish();
            return;
        }

        ObjBrandInfo objBrandInfo = getAppCore().getAppDoc().mBrandInfo;
        switch (objBrandInfo.b_img) {
            case "sub_chung":
                m_ivw_main_logo.setImageResource(R.drawable.img_logo_delivery_c);
                break;
            default:
                m_ivw_main_logo.setImageResource(R.drawable.img_logo_delivery_c);
                break;
        }

        // b_state 1 means the brand is usable. Its app key and web address are adopted, and the
        // REST base address is saved to preferences before the phone number check.
        if (1 == objBrandInfo.b_state) {
            getAppCore().setAppKey(this, objBrandInfo.a_key);
            getAppCore().getAppDoc().mAppWebAddress = new ObjAppWebAddress();
            getAppCore().getAppDoc().mAppWebAddress.set(objBrandInfo);

            if (null != getAppCore().getAppDoc().mAppWebAddress) {
                SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("norsaria_url_address", getAppCore().getAppDoc().mAppWebAddress.b_rest);
                editor.commit();
            }

            checkPhoneNumber(false);
        } else {
            // On failure the saved brand code is cleared, so the next startLoginFlow opens the app
            // key screen instead of retrying this brand; b_state 9 gets its own message.
            String err_msg = getString(R.string.fail_get_brand_info_error);
            if (9 == objBrandInfo.b_state)
                err_msg = getString(R.string.fail_get_brand_info_9);

            SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(getString(R.string.key_brand_code), "");
            editor.commit();

            showMessageBox(err_msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    shutdownApp();
                }

                @Override
                public void onCancelClickListener() { /* unused */ }

                @Override
                public void onCenterClickListener() { /* unused */ }
            });
        }
    }

    /**
     * Runs after the call company list response. If the LOCATE_AREA_SETUP bit is set, the area
     * list is requested, and handleLocateAreaList continues from there. Otherwise the safety info
     * is loaded unless the company disables it, in which case the next screen follows.
     */
    private void checkDriverSetup() {
        displayLoading(false);
        int driver_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;
        if (0 < (driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.getValue())) {
            displayLoading(true);
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LOCATE_AREA_LIST, null, null, null, false, null);
        } else {
            if (!getAppCore().getAppDoc().mLoginInfoHttp.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.DISABLE_COMPANY_LEVEL_1_DRIVER_SAFETY_AND_HEALTH)) {
                displayLoading(true);
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_SAFETY_OBJ_LOAD, null, null, null, false, null);
            } else {
                goNextScreen();
            }
        }
    }

    /**
     * Handles the COMPANY_LIST response. A missing list is re-requested until m_req_cnt reaches 3,
     * then a failure dialog ends the app.
     */
    private void handleCompanyList() {
        if (null == getAppCore().getAppDoc().mCompanyList) {
            if (++m_req_cnt < 3)
                requestCompanyList();
            else {
                m_req_cnt = 0;
                showMessageBox(getString(R.string.failed_not_find_company), new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        shutdownApp();
                    }

                    @Override
                    public void onCancelClickListener() { /* unused */ }

                    @Override
                    public void onCenterClickListener() { /* unused */ }
                });
            }
            return;
        }

        ArrayList<ObjCompanyList.Item> list = getAppCore().getAppDoc().mCompanyList.getList();
        // The list is taken out of the document and the field set to null, so a later response is
        // checked afresh by the null test above.
        getAppCore().getAppDoc().mCompanyList = null;
        if (null != list) {
            // No companies means the driver is not registered, and the device number is shown in
            // the exit message. Exactly one company logs in directly; several open a selection
            // dialog.
            if (list.size() <= 0) {
                showFailDialogAndExit(getString(R.string.failed_need_member_join) + " [" + TsUtil.getDevicePhoneNumber(this) + "]");
            } else if (1 == list.size()) {
                if (null != list.get(0))
                    requestDriverLogin(list.get(0).company_id, false);
            } else {
                String str_select_company = getString(R.string.select_user_company);
                LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                @SuppressLint("InflateParams")
                View v = inflater.inflate(R.layout.layout_listview, null);
                final ListView lvw = (ListView) v.findViewById(R.id.lvw_item);
                DlgCompanyAdapter adapter = new DlgCompanyAdapter(getAppCore().getAppCurrentActivity(), list);
                lvw.setAdapter(adapter);
                lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        getAppCore().removeCustomDialog(IntroActivity.this, m_company_custom_dlg);
                        // The adapter's item id is used as the company id; -1 reports a bad
                        // selection and requests the list again.
                        int key = (int) l;
                        if (-1 != key)
                            requestDriverLogin(key, false);
                        else {
                            getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                            requestCompanyList();
                        }
                    }
                });
                // The dialog's OK button shuts the app down; choosing a list item is the only way
                // forward.
                m_company_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(str_select_company, "", new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() { /* unused */ }

                    @Override
                    public void onOkClickListener() {
                        shutdownApp();
                    }

                    @Override
                    public void onCenterClickListener() { /* unused */ }
                }, v);
                if (null != m_company_custom_dlg)
                    m_company_custom_dlg.show();
            }
        }
    }

    /**
     * Handles APPLICATION_INFO_GET: with program info present, the version is checked; otherwise
     * login fails with the device number in the message.
     */
    private void handleApplicationInfo() {
        if (null != getAppCore().getAppDoc().mProgramInfo)
            checkAppVersion();
        else
            showFailDialogAndExit(getString(R.string.failed_login) + " [" + TsUtil.getDevicePhoneNumber(this) + "]");
    }

    /**
     * Runs after the locate area list response and applies the same safety-info rule as
     * checkDriverSetup.
     */
    private void handleLocateAreaList() {
        if (!getAppCore().getAppDoc().mLoginInfoHttp.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.DISABLE_COMPANY_LEVEL_1_DRIVER_SAFETY_AND_HEALTH)) {
            displayLoading(true);
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_SAFETY_OBJ_LOAD, null, null, null, false, null);
        } else {
            goNextScreen();
        }
    }

    /**
     * Handles DRIVER_LOGIN. A failed login exits with the server's result message. Without
     * afterDriverCertify, a zero IS_DRIVER_REAL_NAME_CHECK bit shows the certification alert and
     * exits. Otherwise the sort and distance lists are rebuilt from the login data before the call
     * company list is requested.
     */
    private void handleDriverLogin(boolean afterDriverCertify) {
        displayLoading(false);
        if (null != getAppCore().getAppDoc().mLoginInfoHttp) {
            if (!getAppCore().getAppDoc().mLoginInfoHttp.isLogin()) {
                showFailDialogAndExit(getAppCore().getAppDoc().mLoginInfoHttp.result_msg);
                return;
            }

            if (!afterDriverCertify && (0 >= (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.IS_DRIVER_REAL_NAME_CHECK.getValue()))) {
                showMessageBox(getString(R.string.alert), getString(R.string.text_driver_certified), new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        shutdownApp();
                    }

                    @Override
                    public void onCancelClickListener() { /* unused */ }

                    @Override
                    public void onCenterClickListener() { /* unused */ }
                });
                return;
            }

            final int company_driver_app_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;

            getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().clear();
            getAppCore().getAppDoc().setDriverAppFlag(company_driver_app_config_flag);

            // A positive limit_new_order leaves a single sort option with key 5; otherwise the
            // sort options come from the company flags.
            if (0 < getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order)
                getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().add(new ObjKeyStringPair(5, "긴급순"));
            else
                TsUtil.setDataSortItem(getAppCore().getAppDoc().mDlgSelListOrderSorting, company_driver_app_config_flag);

            // SHOW_ONLY_JASA_ORDER takes priority and sets type 1; SHOW_ONLY_VIEW_ALL_ORDERS sets
            // 0; with neither bit set, the previous value is kept.
            if (0 < (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue() & company_driver_app_config_flag))
                getAppCore().getAppDoc().mOrderShowOrderType = 1;
            else if (0 < (company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()))
                getAppCore().getAppDoc().mOrderShowOrderType = 0;

            int o_min_distance = getAppCore().getAppDoc().mLoginInfoHttp.o_min_distance;
            int o_max_distance = getAppCore().getAppDoc().mLoginInfoHttp.o_max_distance;
            int o_diff_distance = getAppCore().getAppDoc().mLoginInfoHttp.o_diff_distance;

            getAppCore().getAppDoc().mDlgSelListDistance = new ObjKeyStringPairList();

            // A valid range builds the distance options in meters. If the step is 0 or less, only
            // the maximum is offered. Otherwise a key-0 entry comes first, then each step from min
            // to max; a step value of 0 is skipped. Example: min 0, max 1500, step 500 gives keys
            // 0, 500, 1000 and 1500.
            if (0 < o_max_distance && o_min_distance <= o_max_distance) {
                if (0 >= o_diff_distance) {
                    String title = TsUtil.formatFloat((float) (((float) o_max_distance) / 1000.0)) + "km";
                    getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(o_max_distance, title));
                } else {
                    getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(0, "전체"));

                    while (o_min_distance <= o_max_distance) {
                        if (o_min_distance > 0) {
                            String title = TsUtil.formatFloat((float) (((float) o_min_distance) / 1000.0)) + "km";
                            getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(o_min_distance, title));
                        }
                        o_min_distance += o_diff_distance;
                    }
                }
            } else {
                // With no usable range (max 0 or less, or min above max), a fixed list from key 0
                // up to 10000 meters is used.
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(0, "전체"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(500, "0.5km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(1000, "1km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(1500, "1.5km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(2000, "2km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(2500, "2.5km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(3000, "3km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(4000, "4km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(5000, "5km"));
                getAppCore().getAppDoc().mDlgSelListDistance.getList().add(new ObjKeyStringPair(10000, "10km"));
            }

            // The sync and real-time server connections are released before the new login key is
            // stored.
            getAppCore().releaseSyncServer();
            getAppCore().releaseRealServer();

            if (getAppCore().getAppDoc().mLoginInfoHttp.isLogin()) {
                getAppCore().getAppDoc().setLoginKey(getAppCore().getAppDoc().mLoginInfoHttp.login_key);
                requestCallCompanyList();
            } else
                showFailDialogAndExit(getAppCore().getAppDoc().mLoginInfoHttp.result_msg);
        } else
            showFailDialogAndExit(getString(R.string.failed_login) + " [" + TsUtil.getDevicePhoneNumber(this) + "]");
    }

    /**
     * Handles the safety info response. If no check date is recorded, SafetyAndHealthActivity
     * opens directly. If a date exists and the bike or rule check has expired (bike checked
     * first), a warning is shown before that screen opens. Otherwise the next screen follows.
     */
    private void handleDriverSafetyInfo() {
        displayLoading(false);
        ObjDriverSafetyInfo safetyInfo = getAppCore().getAppDoc().mDriverSafetyInfo;

        String msg = "";
        if (null != safetyInfo && (!TsUtil.isEmptyString(safetyInfo.getBikeCheckedAt()) || !TsUtil.isEmptyString(safetyInfo.getRuleCheckedAt()))) {
            if (1 == safetyInfo.getBikeCheckedExpired())
                msg = getString(R.string.driverSafetyBikeCheckedExpiredWarning);
            else if (1 == safetyInfo.getRuleCheckedExpired())
                msg = getString(R.string.driverSafetyRuleCheckedExpiredWarning);
            else {
                goNextScreen();
                return;
            }
        }

        if (TsUtil.isEmptyString(msg)) {
            startActivity(new Intent(this, SafetyAndHealthActivity.class));
            finish();
        } else {
            showMessageBox(msg, new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    startActivity(new Intent(IntroActivity.this, SafetyAndHealthActivity.class));
                    finish();
                }

                @Override
                public void onCancelClickListener() { /* unused */ }

                @Override
                public void onCenterClickListener() { /* unused */ }
            });
        }
    }

    /**
     * Encodes the phone number before the request, since the encode key must be set first. Any
     * exception is logged and shuts the app down.
     */
    private void requestAppInfo() {
        try {
            encodeMobileNumber();
            String brand = "brand_code=" + m_brand_code;
            String version = "app_version=272";
            String[] sa = {brand, version};
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.APPLICATION_INFO_GET, null, sa, null, false, null);
        } catch (Exception e) {
            Log.e("IntroActivity", e.getMessage());
            shutdownApp();
        }
    }

    /**
     * Asks for background location with request code 2, whose result goes to
     * onRequestPermissionsResult. If a rationale is due, a dialog comes first: its close button
     * logs in without the permission, and OK asks. On Android versions above Q, the label comes
     * from PackageManager and falls back to an empty string on error; older versions use a fixed
     * label.
     */
    private void requestBackgroundLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            CharSequence backgroundPermissionOptionLabel = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                try {
                    backgroundPermissionOptionLabel = getPackageManager().getBackgroundPermissionOptionLabel();
                } catch (Exception ex) {
                }

            } else
                backgroundPermissionOptionLabel = "항상허용";

            showMessageBox(getString(R.string.permission_check_04),
                    String.format(getString(R.string.permission_alert_background_locate), backgroundPermissionOptionLabel) + getString(R.string.permission_check_04_01),
                    getString(R.string.close),
                    getString(R.string.ok),
                    new CustomDialogListener() {
                        @Override
                        public void onCancelClickListener() {
                            requestDriverLogin(m_company_id, true);
                        }

                        @Override
                        public void onOkClickListener() {
                            ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
                        }

                        @Override
                        public void onCenterClickListener() { /* unused */ }
                    });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
        }
    }

    /**
     * Stores the brand code for the later app info request and asks for brand info, sending the
     * code, a fixed drv-app type and the current time in seconds.
     */
    private void requestBrandInfo(String brand_code) {
        m_brand_code = brand_code;
        String brand = "ubc=" + brand_code;
        String atc = "atc=drv-app";
        String lts = "lts=" + TsUtil.getCurrentTimeStampSecond();
        String[] sa = {brand, atc, lts};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.BRAND_INFO_GET, null, sa, null, false, null);
    }

    /**
     * Without a network connection, it shows a message and finishes. Otherwise it fetches the
     * Firebase instance token; a failed fetch leaves the token empty and the flow still goes on to
     * requestAppInfo.
     */
    private void fetchFcmTokenAndLogin() {
        if (!TsUtil.isNetworkUse(this)) {
            showMessageBox(getString(R.string.failed_network_not_connect), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    finish();
                }

                @Override
                public void onCancelClickListener() { /* unused */ }

                @Override
                public void onCenterClickListener() { /* unused */ }
            });
        } else {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    if (!task.isSuccessful())
                        m_fcm_token = "";
                    else
                        m_fcm_token = task.getResult().getToken();

                    displayLoading(true);
                    requestAppInfo();
                }
            });
        }
    }

    private void requestCompanyList() {
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_LIST, null, null, null, true, null);
    }

    /**
     * Asks for READ_PHONE_NUMBERS with request code 300. If a rationale is due, a dialog comes
     * first: its close button goes on without asking, through checkPhoneNumber(true).
     */
    private void requestPhoneNumberPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_NUMBERS)) {
            showMessageBox(getString(R.string.alert),
                    getString(R.string.permission_alert_phone_number),
                    getString(R.string.close),
                    getString(R.string.ok),
                    new CustomDialogListener() {
                        @Override
                        public void onCancelClickListener() {
                            checkPhoneNumber(true);
                        }

                        @Override
                        public void onOkClickListener() {
                            ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 300);
                        }

                        @Override
                        public void onCenterClickListener() { /* unused */ }
                    });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 300);
        }
    }

    /**
     * Returns false only when it has shown the battery dialog; the caller must then not start the
     * login flow, because the dialog continues it. Returns true when the user has already
     * declined, when the app is exempt, on versions below M, or on any exception.
     */
    public boolean checkBatteryWhiteList(final int request_code) {
        try {
            m_is_white_listing = true;
            if (0 < getAppCore().getAppDoc().mIsWhiteListGone)
                return true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                m_is_white_listing = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            }

            if (!m_is_white_listing) {
                showMessageBox(getString(R.string.dlg_title_battery), getString(R.string.text_msg_battery), getString(R.string.ok), new CustomDialogListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onOkClickListener() {
                        // Opens the system exemption request; its result arrives in
                        // onActivityResult with request_code.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, request_code);
                    }

                    @Override
                    public void onCancelClickListener() {
                        // Declining is saved through the device and in the document, so the next
                        // check returns true at once.
                        if (null != getAppCore()) {
                            getAppCore().getAppDoc().mIsWhiteListGone = 1;
                            getAppCore().getDevice().writeWhiteListGone(getAppCore().getAppDoc().mIsWhiteListGone);
                        }

                        startLoginFlow();
                    }

                    @Override
                    public void onCenterClickListener() { /* unused */ }
                });
                return false;
            }
        } catch (Exception ex) {
        }

        return true;
    }

    /**
     * Does nothing after shutdownApp. Otherwise it starts MainActivity in a new task that clears
     * this one, and finishes.
     */
    public void goMainActivity() {
        if (m_is_exit)
            return;

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivityWithFadeInOut(intent);
        finish();
    }

    /**
     * A positive is_event_time from the login clears the order pools first. The main screen then
     * opens after DELAY_SEC_GO_NEXT_SCREEN milliseconds through m_Handler.
     */
    public void goNextScreen() {
        if (0 < getAppCore().getAppDoc().mLoginInfoHttp.is_event_time)
            clearOrderPools();

        m_Handler.sendEmptyMessageDelayed(HANDLER_REQUEST_WHAT.GO_NEXT_SCREEN.ordinal(), DELAY_SEC_GO_NEXT_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 comes from the battery exemption screen. On M and above, the result is
        // re-checked, a warning is shown if still not exempt, and the login flow starts either
        // way.
        if (1 == requestCode) {
            m_is_white_listing = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                m_is_white_listing = powerManager.isIgnoringBatteryOptimizations(getPackageName());

                if (!m_is_white_listing) {
                    showMessageBox(getString(R.string.dlg_title_battery), getString(R.string.text_msg_battery_uncheck), new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            startLoginFlow();
                        }

                        @Override
                        public void onCancelClickListener() { /* unused */ }

                        @Override
                        public void onCenterClickListener() { /* unused */ }
                    });
                } else
                    startLoginFlow();
            }
        } else if (START_DRIVER_CERTIFY_URL == requestCode) {
            // Discards the previous login result so the next login response is read fresh.
            getAppCore().getAppDoc().mLoginInfoHttp = null;
            requestCompanyList();
        }
    }

    @Override
    public void onBackPressed() {
        shutdownApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resets the pause flag and the failure counter for this launch.
        m_is_pause = false;
        m_login_fali_count = 0;

        // An AppCore instance left from an earlier run is released before the base onCreate, and
        // AppCore's availability is checked right after.
        if (null != AppCore.getInstance()) {
            AppCore.releaseInstance();
        }

        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_intro);

        if (isAppUnavailable()) {
            shutdownApp();
            return;
        }

        ThemeUtil.INSTANCE.applyTheme(getAppCore().getAppDoc().mSkin);
        initView();

        getAppCore().setAppActivity(this);
        // Logs the signing key hash from getKeyHash.
        Log.e("sncboxlog", getKeyHash(IntroActivity.this));

        // Permission setup comes first. If it is done, the battery check either starts the login
        // flow or defers it to its dialog.
        if (!isPermissionChecked()) {
            Intent intent = new Intent(this, PermissionCheckActivity.class);
            startActivityWithFadeInOut(intent);
            finish();
        } else if (checkBatteryWhiteList(1)) {
            startLoginFlow();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_intro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings menu item exits the app the same way as the back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        m_is_pause = true;
        super.onPause();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY eEvent, Object param) {
        // While AppCore is missing or exiting, or this activity is not visible, events go to the
        // base class unhandled.
        if (null == getAppCore() || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(eEvent, param);
            return;
        }

        switch (eEvent) {
            case WEB_RECV_JSON:
                handleJsonResponse(param);
                break;
            case WEB_RECV_FAIL:
                // On the first failure before any program info, a fixed fallback REST address is
                // installed and loadWebAddress runs; with the address now set, it goes on to the
                // phone check. Later failures retry startLoginFlow after 1000 ms while the counter
                // is 3 or less before it increments. Example: fallback at count 0, retries at 1, 2
                // and 3, then at 4 the server's body message is shown, if it has one, and OK
                // exits.
                if (1 > m_login_fali_count && null == getAppCore().getAppDoc().mProgramInfo) {
                    ++m_login_fali_count;
                    getAppCore().getAppDoc().mAppWebAddress = new ObjAppWebAddress();
                    getAppCore().getAppDoc().mAppWebAddress.b_rest = "https://203.0.113.10/rest";
                    loadWebAddress();
                } else if (3 >= m_login_fali_count++)
                    mReLoadHandler.sendEmptyMessageDelayed(0, 1000);
                else {
                    ProtocolHttpRest httpRest = (ProtocolHttpRest) param;
                    if (!TsUtil.isEmptyString(httpRest.getBodyMsg())) {
                        showMessageBox(httpRest.getBodyMsg(), new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                shutdownApp();
                            }

                            @Override
                            public void onCancelClickListener() { /* unused */ }

                            @Override
                            public void onCenterClickListener() { /* unused */ }
                        }, true);
                    }
                }
                break;
            default:
                super.onRecvControllerEvent(eEvent, param);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both permission results continue the flow whether granted or not; a denial only shows a
        // toast first.
        switch (requestCode) {
            case 300:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED)
                    getAppCore().showToast(getString(R.string.permission_error_phone_number));

                checkPhoneNumber(true);
                break;
            case 2:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    getAppCore().showToast(getString(R.string.permission_error_background_locate));

                requestDriverLogin(m_company_id, true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_is_exit = false;
        if (m_is_pause) {
            m_is_pause = false;
        }
    }

    /**
     * Asks for the call company list; its response continues in checkDriverSetup.
     */
    protected void requestCallCompanyList() {
        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CALL_COMPANY_LIST, null, null, null, false, null);
    }

    /**
     * Builds login_flag bits: 1 for an emulator, 2 when exempt from battery optimization, and 4
     * when background location is still denied after asking. On API 29 and above, an ungranted
     * background location is requested first, with the company saved for resuming. Example: a real
     * device that is exempt but denied background location sends 6.
     */
    protected void requestDriverLogin(int company_id, boolean afterCheckBackgroundLocation) {
        int login_flag = 0;
        if (TsUtil.isEmulator())
            login_flag |= 1;
        if (m_is_white_listing)
            login_flag |= 2;
        int nSDK = Build.VERSION.SDK_INT;

        if (nSDK >= 29) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!afterCheckBackgroundLocation) {
                    m_company_id = company_id;

                    requestBackgroundLocationPermission();
                    return;
                }
                login_flag |= 4;
            }
        }

        norsaria.driver.mobileapp.tsutility.Utility utility = norsaria.driver.mobileapp.tsutility.Utility.INSTANCE;
        String hash = utility.appPackageHashCheck(this);
        String cert = utility.appPackageSignCheck(this);
        // Padding '=' characters are removed from the package hash and the signing certificate
        // value before they are sent.
        hash = hash.replace("=", "");
        cert = cert.replace("=", "");

        String[] sa = {
                "app_version=272",
                "company_id=" + company_id,
                "device_name=" + TsUtil.getDevicePhoneModel(),
                "device_unique_id=" + TsUtil.getDeviceUUID(this),
                "is_emulator=" + (TsUtil.isEmulator() ? 1 : 0),
                "login_flag=" + login_flag,
                "sdk_version=" + nSDK,
                "fcm_token=" + m_fcm_token,
                "hash=" + hash,
                "cert=" + cert,
        };
        // Sends the login request; the response continues in handleDriverLogin.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LOGIN, null, sa, null, true, null);
    }
}

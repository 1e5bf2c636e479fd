/*
 * Walks the user through the runtime permissions the app needs before moving on to IntroActivity.
 * Tapping OK first checks fine location. Permission results come back through
 * onRequestPermissionsResult and are routed by request code: 3 for fine location, 4 for background
 * location, and 2 for the phone, storage, notification and call group. On API 29 and above a
 * fine-location result always leads into the background-location request, and every location path
 * ends by checking the phone group. That group's result either proceeds or shows a denial box that
 * closes the app. goNextScreen records completion in preferences and hands off to IntroActivity; a
 * battery-optimization exemption check, answered through onActivityResult, can also lead there.
 */
package norsaria.driver.mobileapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class PermissionCheckActivity extends BaseActivity {

    private Button                  m_btn_ok;
    /**
     * Whether the app is exempt from battery optimizations; reset to true before each check so API
     * levels below M, which have no such setting, count as exempt.
     */
    private boolean                 m_is_white_listing = true;
    /**
     * Set once fine location is found granted; lets a later OK tap go on to the phone group even
     * when the location check returns false.
     */
    private boolean                 m_is_background_locate_request = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);

        m_btn_ok   = (Button) findViewById(R.id.btn_ok);
        // The alert text only opens an explanatory dialog; the OK button is what starts the
        // permission flow.
        findViewById(R.id.tvw_permission_alert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionAlertDialog();
            }
        });
        m_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationThenProceed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sets the app core's m_is_permission_check flag on every resume, including returns from
        // system permission dialogs and settings screens.
        getAppCore().m_is_permission_check = true;
    }

    /**
     * The phone group is checked only after location was granted on this or an earlier tap; a
     * false location check on the first tap ends the tap here, and any answer for request code 3
     * is picked up in onRequestPermissionsResult.
     */
    private void checkLocationThenProceed() {
        if(hasLocationPermission()) {
            m_is_background_locate_request = true;
            if(checkPhonePermissions()) {
                goNextScreen();
            }
        }
        else {
            if(m_is_background_locate_request) {
                if(checkPhonePermissions()) {
                    goNextScreen();
                }
            }
        }
    }

    /**
     * Releases the AppCore instance when one is available, then finishes this activity; used when
     * a required permission was denied.
     */
    private void finishApp() {
        if(getAppCore() != null)
        {
            AppCore.releaseInstance();
        }
        finish();
    }

    /**
     * Checks fine location through TsUtil under request code 3, the code
     * onRequestPermissionsResult treats as the foreground location answer.
     */
    private boolean hasLocationPermission() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        return TsUtil.checkRequestPermissions(this, 3, permissions);
    }

    /**
     * Builds the list for the running API level and checks it under request code 2. API 28 gives
     * READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CALL_PHONE; API 30 gives
     * READ_PHONE_NUMBERS, READ_EXTERNAL_STORAGE and CALL_PHONE; API 33 gives READ_PHONE_NUMBERS,
     * READ_MEDIA_IMAGES, POST_NOTIFICATIONS and CALL_PHONE.
     */
    private boolean checkPhonePermissions() {
        ArrayList<String> permissions = new ArrayList<>();

        if (Build.VERSION.SDK_INT > 29)
        {
            permissions.add(Manifest.permission.READ_PHONE_NUMBERS);
        }
        else
        {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        // From API 33 on, media images and notifications take the place of the broad
        // external-storage read.
        if (Build.VERSION.SDK_INT >= 33) {
            permissions.add(android.Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(android.Manifest.permission.POST_NOTIFICATIONS);
        } else {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if(Build.VERSION.SDK_INT <= 28) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        permissions.add(Manifest.permission.CALL_PHONE);

        return TsUtil.checkRequestPermissions(this, 2, permissions);
    }

    /**
     * Location denial is not fatal: the break limits it to one toast, and both branches go on to
     * the phone group. When the array lengths differ the toast is skipped.
     */
    private void handleLocationPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if(grantResults.length == permissions.length) {
            for(int i = 0; i < permissions.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    getAppCore().showToast(getString(R.string.failed_permission_location_denied));
                    break;
                }
            }

            checkPhonePermissions();
        }
        else {
            checkPhonePermissions();
        }
    }

    /**
     * A denied phone-state or phone-number permission is skipped, so the user may refuse it and
     * still proceed. The first other denial shows a box naming that permission, and its OK closes
     * the app. Only when every entry is granted or skipped, or the arrays differ in length, does
     * it go to the next screen.
     */
    private void handlePhonePermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if(grantResults.length == permissions.length) {
            for(int i = 0; i < permissions.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) || permissions[i].equals(Manifest.permission.READ_PHONE_NUMBERS)) {
                        continue;
                    }

                    showMessageBox(getString(R.string.failed_permission_denied) + permissions[i], new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            finishApp();
                        }

                        @Override
                        public void onCancelClickListener() {

                        }

                        @Override
                        public void onCenterClickListener() {

                        }
                    });

                    // Returning keeps goNextScreen from running while the denial box is up.
                    return;
                }
            }
        }

        goNextScreen();
    }

    /**
     * When Android says a rationale should be shown, a dialog explains the background option
     * before asking; otherwise request code 4 is sent at once.
     */
    private void requestBackgroundLocation() {
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            CharSequence backgroundPermissionOption = "";

            // getBackgroundPermissionOptionLabel exists from API 30; any exception is swallowed
            // and the initial value is kept. Lower levels use a fixed label.
            if (Build.VERSION.SDK_INT > 29) {
                try {
                    backgroundPermissionOption = PermissionCheckActivity.this.getPackageManager().getBackgroundPermissionOptionLabel();
                }
                catch (Exception ignore) {

                }
            }
            else {
                backgroundPermissionOption = "항상허용";
            }

            // Close skips background location and checks the phone group; OK asks for background
            // location under request code 4.
            showMessageBox(getString(R.string.alert), String.format(getString(R.string.permission_alert_background_locate), backgroundPermissionOption), getString(R.string.close), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onCancelClickListener() {
                    checkPhonePermissions();
                }

                @Override
                public void onOkClickListener() {
                    ActivityCompat.requestPermissions(PermissionCheckActivity.this, new String[]{
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    }, 4);
                }

                @Override
                public void onCenterClickListener() {

                }
            });
        }
        else {
            ActivityCompat.requestPermissions(PermissionCheckActivity.this, new String[]{
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            }, 4);
        }
    }

    private void showPermissionAlertDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and shown as the dialog's custom view, with only a close
        // button.
        View view = inflater.inflate(R.layout.layout_permission_alert, null);
        showMessageBox(getString(R.string.permission_check_01_01_title), "", getString(R.string.close), null, view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Case 3 on API 29 and above moves to background location whatever the user chose, so the
        // foreground result is not inspected there. Below 29 there is no separate background
        // permission, so the result is handled directly. Other codes are ignored.
        switch (requestCode) {
            case 3:
                if (Build.VERSION.SDK_INT >= 29) {
                    requestBackgroundLocation();
                }
                else {
                    handleLocationPermissionResult(permissions, grantResults);
                }
                break;

            case 4:
                handleLocationPermissionResult(permissions, grantResults);
                break;

            case 2:
                handlePhonePermissionResult(permissions, grantResults);
                break;
        }
    }

    /**
     * Returns true when the exemption is already held, when the user dismissed the prompt earlier
     * (mIsWhiteListGone > 0), or when the API level is below M. Otherwise it shows a prompt and
     * returns false. OK opens the system exemption request for this package with REQUEST_ID. Close
     * stores mIsWhiteListGone = 1 through the device, so later calls return true at once, then
     * moves on.
     */
    public boolean checkBatteryWhiteList(final int REQUEST_ID) {
        m_is_white_listing = true;

        if(getAppCore().getAppDoc().mIsWhiteListGone > 0) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = (PowerManager) getSystemService( Context.POWER_SERVICE );
            m_is_white_listing = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }

        if(!m_is_white_listing) {
            showMessageBox(getString(R.string.dlg_title_battery), getString(R.string.text_msg_battery), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_ID);
                }

                @Override
                public void onCancelClickListener() {
                    if(getAppCore() != null)
                    {
                        getAppCore().getAppDoc().mIsWhiteListGone = 1;
                        getAppCore().getDevice().writeWhiteListGone(getAppCore().getAppDoc().mIsWhiteListGone);
                    }

                    goNextScreen();
                }

                @Override
                public void onCenterClickListener() {

                }
            });

            return false;
        }

        return true;
    }

    /**
     * Stores key_permission_type = 1 in PrefData with commit, which writes synchronously before
     * IntroActivity starts with isPermission set. Finishing removes this screen from the back
     * stack.
     */
    protected void goNextScreen() {
        SharedPreferences.Editor editor = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
        editor.putInt(getString(R.string.key_permission_type), 1);
        editor.commit();

        Intent intent = new Intent(PermissionCheckActivity.this, IntroActivity.class);
        intent.putExtra("isPermission", true);
        startActivity(intent);
        finish();
    }

    /**
     * Handles only request code 1, the answer from the exemption settings screen. If the app is
     * still not exempt, a notice is shown whose OK proceeds anyway; if it is exempt, it proceeds
     * directly. Below M nothing happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            m_is_white_listing = true;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                m_is_white_listing = powerManager.isIgnoringBatteryOptimizations(getPackageName());

                if (!m_is_white_listing) {
                    showMessageBox(getString(R.string.dlg_title_battery), getString(R.string.text_msg_battery_uncheck), new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            goNextScreen();
                        }

                        @Override
                        public void onCancelClickListener() {

                        }

                        @Override
                        public void onCenterClickListener() {

                        }
                    });
                }
                else {
                    goNextScreen();
                }
            }

        }
    }
}

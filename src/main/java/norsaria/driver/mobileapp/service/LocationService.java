/*
 * Collects device position from the GPS and network providers, filters fixes by accuracy and
 * source, and keeps the chosen fix in a GpsItem while notifying AppCore. Both listeners pass fixes
 * to dispatchLocation, which moves main-thread callbacks onto a dedicated HandlerThread before
 * processLocation runs. init registers the listeners through requestLocationUpdate;
 * removeLocationUpdate unregisters them and resets the received flag. Static helpers check whether
 * GPS is enabled and open the location settings screen. A mock-location probe can clear the
 * received flag so the next fix counts as a first fix again.
 */
package norsaria.driver.mobileapp.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;

public class LocationService {
    private Context m_context;
    private boolean m_is_gps_on = false;
    /**
     * Set by the first accepted fix. Cleared when GPS is disabled, when updates are removed, or
     * when mock locations are found allowed. While false, requestLocationUpdate proceeds even when
     * not forced.
     */
    private boolean m_is_recv_location = false;
    private boolean m_is_allow_mock_location = false;
    /**
     * Accuracy in metres of the last accepted fix. 0 means no fix has been accepted since the last
     * reset, and then the next fix in range is accepted without comparison.
     */
    private float m_last_accuracy_gps = 0.0f;
    /**
     * Set when GPS has been silent for over 180 seconds, letting network fixes of 50 m or better
     * through even if they are less accurate than the last fix. Cleared by the next GPS fix.
     */
    private boolean m_is_need_network_locate = false;
    /**
     * Time in seconds of the last GPS fix, or of a network fix accepted while no accuracy was
     * recorded.
     */
    private long m_last_recv_timestamp_gps = 0;
    private LocationManager m_location_manager = null;
    private GpsItem m_gps_item = null;
    private int m_check_mok_value = 17;
    private int m_location_mode = 0;
    private String m_check_string = "";
    private HandlerThread m_location_thread = null;
    private Handler m_location_handler = null;
    private LocationListener m_gps_listener = new LocationListener() {
        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            LocationService.this.dispatchLocation(location);
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
            AppCore appCore;
            // Only disabling the GPS provider resets the filter state, so the next fix is accepted
            // and raises GPS_RECV_LOCATE again.
            if (provider.equals("gps")) {
                LocationService.this.m_is_recv_location = false;
                LocationService.this.m_last_accuracy_gps = 0.0f;
                LocationService.this.m_last_recv_timestamp_gps = 0L;
                LocationService.this.m_is_gps_on = false;
                if ((appCore = AppCore.getInstance()) == null) {
                    return;
                }
                // GPS_DISABLED is raised only when the company driver config has the GPS_ON flag
                // set.
                if ((appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.GPS_ON.getValue()) > 0) {
                    appCore.m_is_gps_off = true;
                    appCore.notifyControllerEvent(IAppNotify.APP_NOTIFY.GPS_DISABLED);
                }
            }
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
            // Forced, so the listeners are registered again even if a fix was already received.
            LocationService.this.requestLocationUpdate(true);
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Network fixes go through the same filtering as GPS fixes; provider state changes are
     * ignored.
     */
    private LocationListener m_network_listener = new LocationListener() {
        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            LocationService.this.dispatchLocation(location);
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Holds the latest chosen position. is_update becomes true whenever a setter changes lat or
     * lng, and only initObj resets it.
     */
    public static class GpsItem {
        public double lat = 0.0d;
        public double lng = 0.0d;
        public double crypt_x = 0.0d;
        public double crypt_y = 0.0d;
        public int locate_flag = 0;
        public int temp_accuracy = 0;
        public boolean is_update = false;
        public String locate_name = "";
        public String locate_address = "";
        public String locate_original_address = "";
        public float bearing = 0.0f;
        public double altitude = 0.0d;
        public float speed = 0.0f;

        public void initObj() {
            this.lat = 0.0d;
            this.lng = 0.0d;
            this.crypt_x = 0.0d;
            this.crypt_y = 0.0d;
            this.locate_flag = 0;
            this.is_update = false;
            this.locate_name = "";
            this.locate_address = "";
            this.locate_original_address = "";
            this.bearing = 0.0f;
            this.altitude = 0.0d;
            this.speed = 0.0f;
        }

        /**
         * Copies the position, crypt coordinates, flag and motion values, but not temp_accuracy,
         * the name or the addresses.
         */
        public void setLocate(GpsItem gpsItem) {
            double oldLat = this.lat;
            double newLat = gpsItem.lat;
            if (oldLat != newLat || this.lng != gpsItem.lng) {
                this.is_update = true;
            }
            this.lat = newLat;
            this.lng = gpsItem.lng;
            this.crypt_x = gpsItem.crypt_x;
            this.crypt_y = gpsItem.crypt_y;
            this.locate_flag = gpsItem.locate_flag;
            this.bearing = gpsItem.bearing;
            this.altitude = gpsItem.altitude;
            this.speed = gpsItem.speed;
        }

        public void setLocateAddress(String locate_address, String locate_original_address) {
            this.locate_address = locate_address;
            this.locate_original_address = locate_original_address;
        }

        public void setLocateName(String locate_name) {
            this.locate_name = locate_name;
        }

        /**
         * Accuracy is truncated to int, so 12.7 m is stored as 12. crypt_x and crypt_y simply
         * receive lng and lat.
         */
        public void setLocate(double lat, double lng, int locate_flag, float f, float bearing, double altitude, float speed) {
            if (this.lat != lat || this.lng != lng) {
                this.is_update = true;
            }
            this.lat = lat;
            this.lng = lng;
            this.crypt_x = lng;
            this.crypt_y = lat;
            this.locate_flag = locate_flag;
            this.temp_accuracy = (int) f;
            this.bearing = bearing;
            this.altitude = altitude;
            this.speed = speed;
        }

        public void setLocate(double lat, double lng, int locate_flag, int temp_accuracy, float bearing, double altitude, float speed) {
            if (this.lat != lat || this.lng != lng) {
                this.is_update = true;
            }
            this.lat = lat;
            this.lng = lng;
            this.crypt_x = lng;
            this.crypt_y = lat;
            this.locate_flag = locate_flag;
            this.temp_accuracy = temp_accuracy;
            this.bearing = bearing;
            this.altitude = altitude;
            this.speed = speed;
        }
    }

    /**
     * Probes by adding and removing a test provider. A SecurityException means this app may not
     * inject mock locations, so the result is false. Success, an IllegalArgumentException or a
     * null manager all count as allowed.
     */
    private boolean checkMockLocationAllowed(LocationManager locationManager) {
        if (locationManager == null) {
            return true;
        }
        try {
            locationManager.addTestProvider("ZENMyMockProvider", false, true, false, true, false, true, false, 1, 2);
            locationManager.removeTestProvider("ZENMyMockProvider");
            return true;
        } catch (IllegalArgumentException ignored) {
            return true;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    /**
     * Sends a broadcast to the settings app's widget provider; toggleGpsUse uses it to flip the
     * GPS state.
     */
    private static void sendGpsSettingsBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        intent.addCategory("android.intent.category.ALTERNATIVE");
        intent.setData(Uri.fromParts("3", "3", "3"));
        context.sendBroadcast(intent);
    }

    // Locations arriving on the main thread are handled on the location thread.
    private void dispatchLocation(final Location location) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // The captured Location is processed later on the location thread's looper.
            this.m_location_handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    LocationService.this.processLocation(location);
                }
            });
        } else {
            // Callbacks that already arrive off the main thread are processed on the calling
            // thread.
            processLocation(location);
        }
    }

    /**
     * The location thread and its handler exist from construction on, before any fix can be
     * dispatched.
     */
    public LocationService(Context context) {
        this.m_context = context;
        this.m_gps_item = new GpsItem();
        this.m_check_string = "mock";
        HandlerThread handlerThread = new HandlerThread("location.send.newtrack.norsaria.driver.mobileapp");
        this.m_location_thread = handlerThread;
        handlerThread.start();
        this.m_location_handler = new Handler(this.m_location_thread.getLooper());
    }

    public void init() {
        startLocationUpdate();
    }

    public void release() {
    }

    /**
     * Exceptions from removeUpdates are ignored. Dropping the manager makes the next
     * requestLocationUpdate fetch it again, and clearing the received flag lets an unforced
     * request proceed.
     */
    public void removeLocationUpdate() {
        LocationManager locationManager = this.m_location_manager;
        if (locationManager != null) {
            try {
                if (this.m_network_listener != null) {
                    locationManager.removeUpdates(this.m_gps_listener);
                }
            } catch (Exception ignored) {
            }
            try {
                LocationListener locationListener = this.m_network_listener;
                if (locationListener != null) {
                    this.m_location_manager.removeUpdates(locationListener);
                }
            } catch (Exception ignored) {
            }
        }
        this.m_location_manager = null;
        this.m_is_recv_location = false;
    }

    /**
     * Only fixes with accuracy strictly between 0 and 200 m are considered. A GPS fix is always
     * accepted. A network fix is accepted when no prior accuracy is recorded, when it is at least
     * as accurate as the last fix, or when fallback is on and it is within 50 m. For example,
     * after a GPS fix of 8 m at t=1000 s, a network fix of 30 m at t=1200 s finds GPS silent for
     * 200 > 180 s. It turns fallback on, resets the last accuracy to 0 and is accepted with
     * timestamp 1200.
     */
    private void processLocation(Location location) {
        double accuracyValue;
        long timestamp;
        if (location != null) {
            float accuracy = location.getAccuracy();
            accuracyValue = accuracy;
            if (200.0d > accuracyValue && 0.0d < accuracyValue) {
                boolean isGps = location.getProvider().equals(LocationManager.GPS_PROVIDER);
                long nowSeconds = System.currentTimeMillis() / 1000;
                if (50.0f >= accuracy && 0.0f < this.m_last_accuracy_gps && !isGps && nowSeconds - this.m_last_recv_timestamp_gps > 180) {
                    this.m_is_need_network_locate = true;
                    this.m_last_accuracy_gps = 0.0f;
                }
                // locate_flag is 0 for GPS and 1 for any other provider.
                int locateFlag = 0;
                if (isGps) {
                    this.m_is_need_network_locate = false;
                } else {
                    locateFlag = 1;
                }
                if (isGps || 0.0f == this.m_last_accuracy_gps || this.m_last_accuracy_gps >= accuracy || (this.m_is_need_network_locate && 50.0f >= accuracy)) {
                    if (isGps) {
                        timestamp = nowSeconds;
                    } else {
                        // A network fix keeps the previous timestamp unless no accuracy was
                        // recorded, so the 180-second check keeps measuring from the last GPS fix
                        // or from the network fix that followed a reset.
                        timestamp = 0.0f == this.m_last_accuracy_gps ? nowSeconds : this.m_last_recv_timestamp_gps;
                    }
                    this.m_last_recv_timestamp_gps = timestamp;
                    this.m_last_accuracy_gps = accuracy;
                    if (this.m_gps_item == null) {
                        this.m_gps_item = new GpsItem();
                    }
                    this.m_gps_item.setLocate(location.getLatitude(), location.getLongitude(), locateFlag, accuracy, location.getBearing(), location.getAltitude(), location.getSpeed());
                    // GPS_RECV_LOCATE fires once each time the received flag goes from false to
                    // true, while GPS_UPDATE fires for every accepted fix.
                    if (!this.m_is_recv_location) {
                        this.m_is_recv_location = true;
                        AppCore appCore = AppCore.getInstance();
                        if (appCore != null) {
                            appCore.notifyControllerEvent(IAppNotify.APP_NOTIFY.GPS_RECV_LOCATE);
                        }
                    }
                    AppCore appCore2 = AppCore.getInstance();
                    if (appCore2 != null) {
                        appCore2.notifyControllerEvent(IAppNotify.APP_NOTIFY.GPS_UPDATE);
                    }
                }
            }
            // Runs after every non-null fix, accepted or not. If mock locations are allowed, the
            // received flag is cleared again, so the next accepted fix raises GPS_RECV_LOCATE once
            // more.
            try {
                this.m_is_allow_mock_location = checkMockLocationAllowed(this.m_location_manager);
            } catch (Exception ignored) {
            }
            if (this.m_is_allow_mock_location) {
                this.m_is_recv_location = false;
            }
        }
    }

    private void startLocationUpdate() {
        requestLocationUpdate(true);
    }

    /**
     * Returns true when GPS is enabled; otherwise opens the location settings screen and returns
     * false.
     */
    public static boolean useGps(Context context) {
        if (isGpsUseOn(context)) {
            return true;
        }
        settingGps(context);
        return false;
    }

    public static boolean isGpsUseOn(Context context) {
        return ((LocationManager) context.getSystemService("location")).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Sends the toggle broadcast only when the requested state differs from the current one.
     * Returns true without checking the outcome, and false only if an exception is thrown.
     */
    public static boolean toggleGpsUse(Context context, boolean enable) {
        try {
            if (enable != isGpsUseOn(context)) {
                sendGpsSettingsBroadcast(context);
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static void settingGps(Context context) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required to start an activity from a
        // non-activity context.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * Runs only when forced or while no fix has been received. Returns true once the listeners
     * have been requested, and false when there is no manager, no location permission, or nothing
     * to do.
     */
    public boolean requestLocationUpdate(boolean force) {
        if (force || !this.m_is_recv_location) {
            if (this.m_location_manager == null) {
                this.m_location_manager = (LocationManager) this.m_context.getSystemService("location");
            }
            LocationManager locationManager = this.m_location_manager;
            if (locationManager != null) {
                this.m_is_gps_on = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // 0 is PERMISSION_GRANTED; either the fine or the coarse permission is enough to
                // continue.
                if (ContextCompat.checkSelfPermission(this.m_context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(this.m_context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    return false;
                }
                // While GPS is on and no fix has arrived yet, seeds the filter with the passive
                // provider's cached fix; any failure is ignored.
                if (this.m_is_gps_on && !this.m_is_recv_location) {
                    try {
                        Location lastKnownLocation = this.m_location_manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        if (lastKnownLocation != null) {
                            dispatchLocation(lastKnownLocation);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (this.m_location_manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Both providers report at most every 1000 ms and after 10 m of movement. The
                    // network listener is added only when that provider is enabled; the GPS
                    // listener is added regardless.
                    this.m_location_manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 10.0f, this.m_network_listener);
                }
                this.m_location_manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 10.0f, this.m_gps_listener);
                return true;
            }
            return false;
        }
        return false;
    }

    public GpsItem getGpsItem() {
        return this.m_gps_item;
    }

    public boolean isGpsOn() {
        while (this.m_check_mok_value == -1) {
            this.m_is_gps_on = false;
        }
        return this.m_is_gps_on;
    }

    public boolean isRecvLocation() {
        while (this.m_check_mok_value == -1) {
            this.m_is_recv_location = false;
        }
        return this.m_is_recv_location;
    }

    /**
     * Re-runs the probe and clears the received flag when mock locations are allowed. The probe
     * result is returned only while m_check_mok_value is 1, 5, 9, 13, 17 or 21, which includes its
     * initial 17; any other value returns true.
     */
    public boolean isAllowMockLocation() {
        try {
            this.m_is_allow_mock_location = checkMockLocationAllowed(this.m_location_manager);
        } catch (Exception ignored) {
        }
        if (this.m_is_allow_mock_location) {
            this.m_is_recv_location = false;
        }
        if (this.m_check_mok_value != 1 && this.m_check_mok_value != 5 && this.m_check_mok_value != 9 && this.m_check_mok_value != 13 && this.m_check_mok_value != 17 && this.m_check_mok_value != 21) {
            return true;
        }
        return this.m_is_allow_mock_location;
    }

    /**
     * Removes the test providers registered under the GPS and network provider names; does nothing
     * before a manager has been obtained.
     */
    public void onStopTestGpsProvider() {
        LocationManager locationManager = this.m_location_manager;
        if (locationManager != null) {
            locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            this.m_location_manager.removeTestProvider(LocationManager.NETWORK_PROVIDER);
        }
    }
}

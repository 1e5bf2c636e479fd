/*
 * Long-running Android service that holds a wake lock and a text-to-speech engine for its lifetime
 * and turns received messages into notifications. onCreate registers the service with the shared
 * AppCore and starts PowerService and TTSService. onDestroy releases both and detaches from
 * AppCore. On Android 8.0 and later, onStartCommand promotes the service to the foreground with a
 * running notification; older versions post that notification from onCreate instead.
 * message_handler shows the pending message stored in the app document and then clears it.
 */
package norsaria.driver.mobileapp.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.model.ModelNotification;
import norsaria.driver.mobileapp.object.ObjRecvMsg;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;

public class BackgroundService extends Service {
    private static final int ALIVE_TIME = 600000;
    /**
     * Notification id shared by the running notification, whether it is posted, used for the
     * foreground, or cancelled.
     */
    private static final int NOTIFY_KEY = 8288;
    private AppCore m_app_core = null;
    private PowerService mPower = null;
    private TTSService mTTS = null;

    /**
     * Built without a Looper, so it uses the looper of the thread constructing the service. arg1
     * carries the request type, while the payload itself is read from AppDoc.mRecvMsg.
     */
    public Handler message_handler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            ObjRecvMsg objRecvMsg = BackgroundService.obtainAppCore(BackgroundService.this).getAppDoc().mRecvMsg;
            if (objRecvMsg == null || message == null) {
                return;
            }
            // Messages from RECV_FROM_COMPANY_MSG_GET get type 0; every other request type gets 1.
            if (ProtocolHttpRest.HTTP.RECV_FROM_COMPANY_MSG_GET.ordinal() == message.arg1) {
                objRecvMsg.msg_type_cd = 0;
            } else {
                objRecvMsg.msg_type_cd = 1;
            }
            BackgroundService.this.viewMessage(objRecvMsg);
            // Clearing the stored message means a later handler call with no new payload returns
            // early instead of showing the same message again.
            BackgroundService.obtainAppCore(BackgroundService.this).getAppDoc().mRecvMsg = null;
        }
    };

    static AppCore obtainAppCore(BackgroundService backgroundService) {
        return backgroundService.getAppCore();
    }

    /**
     * Fetches and caches the AppCore only while the field is still null.
     */
    private AppCore getAppCore() {
        if (this.m_app_core == null) {
            this.m_app_core = AppCore.obtainInstance(this);
        }
        return this.m_app_core;
    }

    private NotificationCompat.Builder createRunningNotification(Context context, int notifyId) {
        // Same arguments as in showRunningIcon except the last flag. The builder is returned so
        // onStartCommand can build it for startForeground.
        return new ModelNotification(context, notifyId, getString(R.string.notify_running_key), getString(R.string.notify_running_name), getString(R.string.app_name), getString(R.string.app_running), false, -1, 2, true).createNotification();
    }

    private void cancelRunningNotification(Context context, int notifyId) {
        // "notification" is the Context.NOTIFICATION_SERVICE name; a null manager is skipped.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancel(notifyId);
        }
    }

    private void startRunningServices(Context context) {
        // Before Android 8.0, onStartCommand does not call startForeground, so the running
        // notification is posted here instead.
        if (Build.VERSION.SDK_INT < 26) {
            showRunningIcon(context, NOTIFY_KEY);
        }
        // The wake lock and TTS holders are kept in fields so onDestroy can release them.
        PowerService powerService = new PowerService(context);
        this.mPower = powerService;
        powerService.init();
        TTSService ttsService = new TTSService(context);
        this.mTTS = ttsService;
        ttsService.init();
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Log.w("BackgroundService", "onBind()");
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Log.w("BackgroundService", "onCreate()");
        // Reuses the existing AppCore if there is one, otherwise creates it with this service as
        // context, then registers the service with it.
        this.m_app_core = AppCore.getInstance();
        if (this.m_app_core == null) {
            this.m_app_core = AppCore.obtainInstance(this);
        }
        this.m_app_core.setService(this);
        startRunningServices(this);
    }

    @Override // android.app.Service
    public void onDestroy() {
        if (Build.VERSION.SDK_INT < 26) {
            cancelRunningNotification(this, NOTIFY_KEY);
        }
        // mPower is always set in onCreate, so it is released without a null check, whereas mTTS
        // is checked.
        this.mPower.release();
        this.mPower = null;
        TTSService ttsService = this.mTTS;
        if (ttsService != null) {
            ttsService.releaseTTS();
            this.mTTS = null;
        }
        this.m_app_core.setService(null);
        ((NotificationManager) getSystemService("notification")).cancelAll();
        if (Build.VERSION.SDK_INT >= 26) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        super.onDestroy();
    }

    public void showRunningIcon(Context context, int notifyId) {
        // Posts the running notification while an AppCore is obtainable; otherwise cancels any
        // existing one with that id.
        if (getAppCore() != null) {
            new ModelNotification(context, notifyId, getString(R.string.notify_running_key), getString(R.string.notify_running_name), getString(R.string.app_name), getString(R.string.app_running), false, -1, 2, false).createNotification();
        } else {
            cancelRunningNotification(context, notifyId);
        }
    }

    public void viewOrderMessage(String title, String text, String subText) {
        // The current time in milliseconds, cut to int, serves as the notification id, so
        // notifications posted in different milliseconds get separate ids instead of replacing
        // each other.
        new ModelNotification(this, (int) System.currentTimeMillis(), getString(R.string.notify_message_key), getString(R.string.notify_message_name), title, text, subText).createOrderNotification();
    }

    public void viewMessage(ObjRecvMsg objRecvMsg) {
        new ModelNotification(this, (int) System.currentTimeMillis(), getString(R.string.notify_message_key), getString(R.string.notify_message_name), objRecvMsg).createMessageNotification();
    }

    /**
     * Speaks when option bit 8 is clear, bit 512 is set, or force is true. For example, option 8
     * without force returns false, while option 520 speaks. Returns false when AppCore or the TTS
     * engine is missing; otherwise returns the engine's result.
     */
    public boolean onSpeakTTS(String text, boolean force) {
        AppCore appCore = this.m_app_core;
        if (appCore != null) {
            int option = appCore.getAppDoc().mOption;
            if ((option & 8) <= 0 || (option & 512) > 0 || force) {
                TTSService ttsService = this.mTTS;
                if (ttsService != null) {
                    return ttsService.speakTTS(text);
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(NOTIFY_KEY, createRunningNotification(this, NOTIFY_KEY).build());
            // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
            // On Android 8.0 and later, each start command first promotes the service with the
            // NOTIFY_KEY notification.
            return 2;
        }
        return 2;
    }
}

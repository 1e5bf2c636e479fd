package norsaria.driver.mobileapp.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.model.ModelNotification;
import norsaria.driver.mobileapp.object.ObjPushMessage;

@SuppressWarnings("unused")
public class FcmMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FcmMessagingService";
    /**
     * Kept in a field, so each message overwrites it; a missing or non-numeric flag resets it to
     * 0.
     */
    private int option_flag = 0;
    /**
     * FCM 메시지 수신 완료
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());

        final AppCore app = AppCore.getInstance();

        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            String msg_title = message.getData().get("title");
            String msg_body = message.getData().get("msg");
            try{
                // parseInt throws NumberFormatException for null as well as for bad text, so a
                // missing option_flag also ends up as 0.
                option_flag = Integer.parseInt(message.getData().get("option_flag"));
            }catch (NumberFormatException e){
                option_flag = 0;
            }
            // Without an option flag, no push is shown while an activity is present
            if (option_flag <= 0 && app != null && app.getAppCurrentActivity() != null)
                return;
            // Both "title" and "msg" are required; if either is missing the data payload is
            // dropped without a notification.
            if (msg_title == null || msg_body == null)
                return;
            // With a positive flag and a visible activity, the message goes to the app as a
            // PUSH_MESSAGE event instead of a system notification.
            if (option_flag > 0 && app != null && app.getAppCurrentActivity() != null && app.getAppCurrentActivity().isActivityVisible() == true)
            {
                ObjPushMessage push_message = new ObjPushMessage();
                push_message.push_title = msg_title;
                push_message.push_body = msg_body;
                app.notifyControllerEvent(IAppNotify.APP_NOTIFY.PUSH_MESSAGE, push_message);
                return;
            }else {
                // Reached when there is no current activity, or when a flag is set but the
                // activity is not visible.
                showPushNotification(msg_title, msg_body);
            }
        }

        // Check if the message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }
    }

    /**
     * 토큰 Refresh
     * Called if the ID token changes. This may occur if the security of
     * the previous token had been compromised. Note that this is called
     * when the ID token is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        saveToken(token);
    }

    private void saveToken(String token) {
    }

    /**
     * 푸시 메시지 notification에 띄우기
     */
    private void showPushNotification(String title, String body) {
        // The current time cast to int keeps only its low 32 bits, so the id can be negative; each
        // push gets its own id and does not replace the previous notification.
        int notify_id = (int)System.currentTimeMillis();
        ModelNotification notification = new ModelNotification(
                this, notify_id,
                getString(R.string.notify_fcm_key),
                getString(R.string.notify_fcm_name),
                title, body,
                true, 1, 4, false);

        notification.createNotification();
    }
}

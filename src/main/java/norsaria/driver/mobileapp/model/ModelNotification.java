/*
 * Builds and posts Android notifications on a channel whose id and name the caller supplies. Three
 * constructors fill the same fields. One takes a received message object and uses its sender as
 * title and its body as text. One gives full control of auto-cancel, sound type, importance and
 * service mode. One adds a sub-message line. The last two leave m_recv_msg null.
 * createOrderNotification posts a plain notification. createMessageNotification adds a fixed sound
 * and opens a message screen with the message fields as extras. createNotification picks a sound
 * from m_sound_type, then posts the notification or returns its builder. On API 26+ each method
 * first creates the channel it posts on.
 */
package norsaria.driver.mobileapp.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import norsaria.driver.mobileapp.ProjectDevice;
import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjRecvMsg;
import norsaria.driver.mobileapp.ui.IntroActivity;
import norsaria.driver.mobileapp.ui.ReceiveNotifyMessageActivity;

public class ModelNotification {
    private ObjRecvMsg m_recv_msg = null;

    private Context m_context;
    /**
     * Used both as the notification id, so a later post with the same key replaces the earlier
     * one, and as the PendingIntent request code.
     */
    private int m_notify_key;
    private String m_ch_id;
    private String m_ch_name;
    private String m_title = "";
    private String m_msg = "";
    private String subMessage = "";
    private boolean m_is_auto_cancel = false;

    /**
     * -1 means no sound, 0 a fixed sound resource, and 1 a sound chosen from a per-device setting
     * read through ProjectDevice; any other value leaves no custom sound. Only createNotification
     * reads this field.
     */
    private int m_sound_type = 0;
    /**
     * Applied only as channel importance on API 26+; this code sets no priority for older
     * versions.
     */
    private int m_importance_lev = 0;
    /**
     * When true on API 26+, createNotification returns its builder instead of posting.
     */
    private boolean m_is_service = false;

    public ModelNotification(Context context, int notify_key, String ch_id, String ch_name,
                             ObjRecvMsg recv_msg) {
        m_context = context;
        m_notify_key = notify_key;
        m_ch_id = ch_id;
        m_ch_name = ch_name;
        m_recv_msg = recv_msg;
        // With a null message, title and text stay as empty strings.
        if (m_recv_msg != null) {
            m_title = m_recv_msg.reg_prsn;
            m_msg = m_recv_msg.body;
        }

        m_is_auto_cancel = true;
        m_sound_type = 0;    // default
        m_importance_lev = NotificationManager.IMPORTANCE_HIGH;
        m_is_service = false;
    }

    public ModelNotification(Context context, int notify_key, String ch_id, String ch_name,
                             String title, String msg, boolean is_auto_cancel, int sound_type, int importance_lev,
                             boolean is_service) {
        m_context = context;
        m_notify_key = notify_key;
        m_ch_id = ch_id;
        m_ch_name = ch_name;
        m_title = title;
        m_msg = msg;

        m_is_auto_cancel = is_auto_cancel;
        m_sound_type = sound_type;
        m_importance_lev = importance_lev;
        m_is_service = is_service;
    }

    public ModelNotification(Context context, int notify_key, String ch_id, String ch_name,
                             String title, String msg, String messageSub) {
        m_context = context;
        m_notify_key = notify_key;
        m_ch_id = ch_id;
        m_ch_name = ch_name;
        m_title = title;
        m_msg = msg;
        subMessage = messageSub;

        m_is_auto_cancel = true;
        m_sound_type = 0;    // default
        m_importance_lev = NotificationManager.IMPORTANCE_HIGH;
        m_is_service = false;
    }

    public void createOrderNotification() {
        // 안드로이드 시스템 서비스에서 알림 관리자를 얻음
        NotificationManager notifyManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            if (android.os.Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                int importance = m_importance_lev;
                // Concatenating with "" turns a null channel id into the text "null".
                NotificationChannel notificationChannel = new NotificationChannel("" + m_ch_id, m_ch_name, importance);

                notifyManager.createNotificationChannel(notificationChannel);
            }

            // 알림 빌더 객체 생성
            NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context, "" + m_ch_id);
            // 어떤 동작을 할 것인지 정의하기 위해 pending intent로 저장
            Intent notifyIntent = new Intent(m_context, ModelNotification.BackgroundRunningActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code, so
            // the tap target is always this fresh intent; FLAG_IMMUTABLE is required when
            // targeting API 31+.
            PendingIntent pendingIntent = PendingIntent.getActivity(m_context, m_notify_key, notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // The message goes in parentheses after the title, e.g. title "A" and message "B" show
            // "A(B)", with the sub-message, empty by default, as the body text.
            builder.setContentTitle(m_title + "(" + m_msg + ")").setContentText(subMessage)
                    // 알림 표시
                    .setAutoCancel(m_is_auto_cancel)                            // 알림 스와이프시 제거 여부
                    .setSmallIcon(R.mipmap.ic_launcher_round)                    // 작은 아이콘
                    .setLargeIcon((android.graphics.Bitmap) null)                // 큰 아이콘
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)        // 클릭시 실행할 인텐트
                    .setShowWhen(false);                    // 알림 표시 시간 숨김

            notifyManager.notify(m_notify_key, builder.build());
        }
    }

    public void createMessageNotification() {
        // 안드로이드 시스템 서비스에서 알림 관리자를 얻음
        NotificationManager notifyManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyManager != null) {
            Uri sound_uri = null;
            sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755017");

            // The field itself takes the suffix, and the builder below uses the suffixed id so the
            // notification lands on the channel that carries this sound.
            m_ch_id += sound_uri == null ? "" : sound_uri.toString();       // sound 변경시 채널을 신규 생성해야 함

            if (android.os.Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                int importance = m_importance_lev;
                NotificationChannel notificationChannel = new NotificationChannel(m_ch_id, m_ch_name, importance);
                if (sound_uri != null) {
                    AudioAttributes att = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();

                    notificationChannel.setSound(sound_uri, att);
                    // On API 26+ the channel's sound and attributes, not the builder's, decide
                    // what plays.
                    notificationChannel.setShowBadge(true);
                }
                notifyManager.createNotificationChannel(notificationChannel);
            }

            // 어떤 동작을 할 것인지 정의하기 위해 pending intent로 저장
            Intent notifyIntent = new Intent(m_context, ReceiveNotifyMessageActivity.class);
            // Reads m_recv_msg, which only the message-based constructor sets. The extras are
            // keyed by string resources, so the receiving screen must read the same keys.
            notifyIntent.putExtra(m_context.getString(R.string.key_msg_id), m_recv_msg.nid);
            notifyIntent.putExtra(m_context.getString(R.string.key_target_id), m_recv_msg.target_user_id);
            notifyIntent.putExtra(m_context.getString(R.string.key_user_id), m_recv_msg.user_id);
            notifyIntent.putExtra(m_context.getString(R.string.key_msg_head), m_recv_msg.head);
            notifyIntent.putExtra(m_context.getString(R.string.key_msg_body), m_recv_msg.body);
            notifyIntent.putExtra(m_context.getString(R.string.key_msg_reg_persn), m_recv_msg.reg_prsn);
            notifyIntent.putExtra(m_context.getString(R.string.key_msg_reg_date), m_recv_msg.reg_date);
            notifyIntent.putExtra(m_context.getString(R.string.key_type_cd), m_recv_msg.msg_type_cd);
            PendingIntent pendingIntent = PendingIntent.getActivity(m_context, m_notify_key, notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            // 알림 빌더 객체 생성
            NotificationCompat.Builder builder = new NotificationCompat.Builder(m_context, m_ch_id);
            builder.setContentTitle(m_title).setContentText(m_msg)
                    // 알림 표시
                    .setAutoCancel(m_is_auto_cancel)                            // 알림 스와이프시 제거 여부
                    .setSmallIcon(R.mipmap.ic_launcher_round)                    // 작은 아이콘
                    .setLargeIcon((android.graphics.Bitmap) null)                // 큰 아이콘
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)        // 클릭시 실행할 인텐트
                    .setShowWhen(false);                    // 알림 표시 시간 숨김

            if (sound_uri != null) {
                // DEFAULT_ALL enables the default vibration and lights, and the setSound call that
                // follows replaces the default sound; this matters only below API 26, where there
                // are no channels.
                builder.setDefaults(Notification.DEFAULT_ALL)
                        .setSound(sound_uri);
            }

            notifyManager.notify(m_notify_key, builder.build());
        }
    }

    /**
     * Opened by tapping an order or general notification. It finishes at once if AppCore reports a
     * current activity, so an app that is already running is simply brought forward; otherwise it
     * starts the intro screen first.
     */
    public static class BackgroundRunningActivity extends Activity {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            AppCore app = AppCore.getInstance();

            if (app != null && app.getAppCurrentActivity() != null) {
                finish();
            }
            else {
                final Intent intent = new Intent(this, IntroActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Returns null once the notification has been posted or when no NotificationManager is
     * available, and returns the unposted builder only in service mode on API 26+.
     */
    public NotificationCompat.Builder createNotification() {
        // 안드로이드 시스템 서비스에서 알림 관리자를 얻음
        NotificationManager notifyManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = null;

        if (notifyManager != null) {
            Uri sound_uri = null;
            switch (m_sound_type) {
                case -1:    // NO SOUND
                    sound_uri = null;
                    break;
                case 0: // DEFAULT
                    sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755017");
                    break;
                case 1:
                    ProjectDevice devices = new ProjectDevice(m_context);
                    final int sound_type = devices.readBaechaSound();
                    // Device values 1 to 4 each pick a sound resource; 0 or below, or above 4,
                    // leaves sound_uri null.
                    if (0 < sound_type) {
                        switch (sound_type) {
                            case 1:
                                sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755018");
                                break;
                            case 2:
                                sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755019");
                                break;
                            case 3:
                                sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755020");
                                break;
                            case 4:
                                sound_uri = Uri.parse("android.resource://newtrack.norsaria.driver.mobileapp/2131755022");
                                break;
                        }
                    }
                    break;
            }

            // For a silent notification the id keeps no suffix, so silent and sounded
            // notifications with the same base id use different channels.
            m_ch_id += sound_uri == null ? "" : sound_uri.toString();       // sound 변경시 채널을 신규 생성해야 함

            if (android.os.Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                int importance = m_importance_lev;
                NotificationChannel notificationChannel = new NotificationChannel(m_ch_id, m_ch_name, importance);
                if (sound_uri != null) {
                    AudioAttributes att = new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build();

                    notificationChannel.setSound(sound_uri, att);
                    notificationChannel.setShowBadge(true);
                }
                else {
                    // Silent channels show no launcher badge.
                    notificationChannel.setShowBadge(false);
                }

                notifyManager.createNotificationChannel(notificationChannel);
            }

            // 알림 빌더 객체 생성
            builder = new NotificationCompat.Builder(m_context, m_ch_id);
            // 어떤 동작을 할 것인지 정의하기 위해 pending intent로 저장
            Intent notifyIntent = new Intent(m_context, ModelNotification.BackgroundRunningActivity.class);
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(m_context, m_notify_key, notifyIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


            builder.setContentTitle(m_title).setContentText(m_msg)
                    // 알림 표시
                    .setAutoCancel(m_is_auto_cancel)                            // 알림 스와이프시 제거 여부
                    .setSmallIcon(R.mipmap.ic_launcher_round)                    // 작은 아이콘
                    .setLargeIcon(BitmapFactory.decodeResource(m_context.getResources(), R.mipmap.ic_launcher))                // 큰 아이콘
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)        // 클릭시 실행할 인텐트
                    .setShowWhen(false);                    // 알림 표시 시간 숨김

            if (sound_uri != null) {
                builder.setDefaults(Notification.DEFAULT_ALL)
                        .setSound(sound_uri);
            }

            // In service mode the builder is returned unposted so the caller can build and show it
            // itself.
            if (android.os.Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && m_is_service) {
                // 서비스용: 알림을 띄우지 않고 빌더만 반환
            }
            else {
                notifyManager.notify(m_notify_key, builder.build());
                // Nulled so that a null return tells the caller the notification was already
                // posted.
                builder = null;
            }
        }

        return builder;
    }
}

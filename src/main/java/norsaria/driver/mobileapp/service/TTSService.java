/*
 * Speaks text through Android's TextToSpeech engine, either one message after another or by
 * cutting off whatever is playing. init() must run first: it creates the engine, and onInit
 * installs the progress listener once the engine reports success. speakTTS posts each text to
 * msgHandler with a 500 ms delay. When option bit 0x10 is clear, the handler appends the text to
 * m_tts_msg_list, and the listener's onDone/onError callbacks pull the next text when an utterance
 * ends. releaseTTS nulls the engine, after which the handler ignores messages.
 */
package norsaria.driver.mobileapp.service;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;

public class TTSService implements TextToSpeech.OnInitListener {
    /**
     * Utterance ids: CALLBACKMSG marks text already polled off the queue, while FCALLBACKMSG marks
     * text spoken while it still sits at the queue head, so its completion must poll it away
     * before taking the next one.
     */
    private static final String CALLBACKMSG = "CALLBACK_MESSAGE";
    private static final String FCALLBACKMSG = "F_CALLBACK_MESSAGE";

    private TextToSpeech m_tts = null;
    private Context m_context = null;
    private AppCore m_app_core = null;

    /**
     * FIFO of texts waiting to be spoken, shared by the handler, which adds texts, and the
     * progress callbacks, which remove them.
     */
    private Queue<String> m_tts_msg_list = new LinkedList<>();

    public TTSService(Context context) {
        m_context = context;
        m_app_core = AppCore.getInstance();
    }

    private AppCore getAppCore() { return m_app_core; }

    /**
     * A null msg speaks nothing, which is how the chain ends when poll() finds the queue empty.
     * QUEUE_FLUSH drops anything the engine is still playing, and the stream parameter routes
     * audio to STREAM_MUSIC.
     */
    private void speakWithId(String msg, String msg_id) {
        if(msg != null){
            HashMap<String, String> myHashAlarm = new HashMap();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, msg_id);
            m_tts.speak(msg, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    public void init() {
        m_tts = new TextToSpeech(m_context, this);
        m_tts.setLanguage(Locale.KOREAN);
    }

    @Override
    public void onInit(int status) {
        // Without a successful init no listener is set, so queued texts after the first are never
        // spoken.
        if (m_tts != null && status == TextToSpeech.SUCCESS) {
            m_tts.setOnUtteranceProgressListener( new UtteranceProgressListener()
            {
                @Override
                public void onStart(String utteranceId)
                {
                }
                @Override
                public void onDone(String utteranceId)
                {
                    if(utteranceId.equals(CALLBACKMSG)) {
                        String speakText = m_tts_msg_list.poll();
                        speakWithId(speakText, CALLBACKMSG);
                    }
                    else if (utteranceId.equals(FCALLBACKMSG)) {
                        m_tts_msg_list.poll();
                        String speakText = m_tts_msg_list.poll();
                        speakWithId(speakText, CALLBACKMSG);
                    }

                }
                @Override
                public void onError(String utteranceId)
                {
                    if(utteranceId.equals(CALLBACKMSG)) {
                        String speakText = m_tts_msg_list.poll();
                        speakWithId(speakText, CALLBACKMSG);
                    }
                    else if (utteranceId.equals(FCALLBACKMSG)) {
                        m_tts_msg_list.poll();
                        String speakText = m_tts_msg_list.poll();
                        speakWithId(speakText, CALLBACKMSG);
                    }
                }
            });
        }
    }

    public void releaseTTS() {
        if (m_tts != null) {
            m_tts.stop();
            m_tts.shutdown();
            m_tts = null;
        }
    }

    /**
     * Returns false when AppCore is missing; otherwise returns whether the handler accepted the
     * delayed message. what=1 is set but never checked by the handler.
     */
    public boolean speakTTS(String text) {
        if(getAppCore() == null) return false;
        Message message = new Message();
        message.what = 1;
        message.obj = text;
        return msgHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Built during field initialisation, so it runs on the looper of the thread that constructs
     * this service.
     */
    Handler msgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null) {
                String speakText = message.obj.toString();
                if (m_tts != null && speakText.length() > 0) {
                    // option flag 0x10 clear: queue messages, otherwise interrupt and speak at once
                    if( (getAppCore().getAppDoc().mOption & 0x10) <= 0)
                    {
                        if (m_tts_msg_list.offer(speakText) == false)
                            return false;

                        // speak now only if nothing else is queued or playing
                        if (1 >= m_tts_msg_list.size() && m_tts.isSpeaking() == false) {
                            speakWithId(speakText, FCALLBACKMSG);
                        }
                    }
                    else {
                        // Interrupt mode bypasses the queue, and its utterance id matches neither
                        // callback id, so its completion does not advance queued texts.
                        if ((m_tts.isSpeaking())) {
                            m_tts.stop();
                        }
                        HashMap<String, String> callBackMap = new HashMap();
                        m_tts.speak(speakText, TextToSpeech.QUEUE_FLUSH, null, m_context.getString(R.string.key_msg_id));
                    }
                    return true;
                }
            }
            return false;
        }
    });
}

/*
 * Plays short alert sounds and triggers vibration. The constructor builds a SoundPool whose audio
 * usage is media or notification depending on its flag, and fetches the AudioManager used to read
 * and set stream volumes. init must be called next: it loads every listed raw resource and maps
 * each SOUND_TYPE to the sample ID that SoundPool returns. play then looks up that ID and starts a
 * single, non-looping playback, and release frees the pool.
 */
package norsaria.driver.mobileapp.manager;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import java.util.HashMap;

import norsaria.driver.mobileapp.R;

@SuppressWarnings("deprecation")
public class SoundManager {

	private static final String TAG = "SoundManager";

	private Context m_context;
	private AudioManager m_audio;
	private SoundPool m_soundpool;
	/**
	 * Filled by init. SOUND_TYPE.NONE has no entry, so play(NONE) returns false.
	 */
	private HashMap<SOUND_TYPE, Integer> m_map_soundpool;

	private final int SOUNDPOOL_STREAMS = 4;

	public enum SOUND_TYPE{
		NONE, Order1, Order2, Order3, Order5, GPS, Counting, Done, Key, Login, Msg, AutoFail, Talk1, Talk2, Talk3, Talk4, Talk5;

		/**
		 * values() builds a new array on every call, so it is cached once. fromOrdinal throws
		 * ArrayIndexOutOfBoundsException for n outside 0..16.
		 */
		private static SOUND_TYPE[] g_all_values = SOUND_TYPE.values();
		public static SOUND_TYPE fromOrdinal(int n) { return g_all_values[n]; }
	}

	// {SOUND_TYPE, soundResourceId, SOUND_TYPE, soundResourceId, ...}
	private Object[] m_list_sound_item = {
			SOUND_TYPE.Order1,		R.raw.sound_order1,
			SOUND_TYPE.Order2,		R.raw.sound_order2,
			SOUND_TYPE.Order3,		R.raw.sound_order3,
			SOUND_TYPE.Order5,		R.raw.sound_order5,

			SOUND_TYPE.GPS,			R.raw.sound_gps,
			SOUND_TYPE.Counting,	R.raw.sound_counting,
			SOUND_TYPE.Done,		R.raw.sound_done2,

			SOUND_TYPE.Key,			R.raw.sound_key,
			SOUND_TYPE.Login,		R.raw.sound_login,
			SOUND_TYPE.Msg,			R.raw.sound_msg,
			SOUND_TYPE.AutoFail,	R.raw.sound_autoorder_fail,

			SOUND_TYPE.Talk1,		R.raw.sound_talk1,
			SOUND_TYPE.Talk2,		R.raw.sound_talk2,
			SOUND_TYPE.Talk3,		R.raw.sound_talk3,
			SOUND_TYPE.Talk4,		R.raw.sound_talk4,
			SOUND_TYPE.Talk5,		R.raw.sound_talk5,

	};

	public SoundManager(Context context, boolean isMediaUsage) {
		m_context = context;

		AudioAttributes attributes = null;
		// Both branches use the sonification content type; only the usage differs, media or
		// notification, so the sounds follow that category's volume.
		if(isMediaUsage == true ){
            attributes = new AudioAttributes.Builder()

					.setUsage(AudioAttributes.USAGE_MEDIA)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();

        }else{
            attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
					.build();
        }

		m_soundpool = new SoundPool.Builder().setAudioAttributes(attributes).build();

		m_map_soundpool = new HashMap<SOUND_TYPE, Integer>();
		m_audio = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
	}

	/** 진동주기
	 * @param milliseconds */
	public void doVibrate(long milliseconds) {
		// Any failure is swallowed, so the call simply does nothing.
		try {
			Vibrator vibe = (Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibe != null) {
				// From API 28 the vibration is sent with alarm-usage attributes; older versions
				// use the plain duration call.
				if (Build.VERSION.SDK_INT >= 28) {
					VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
					AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
							.setUsage(AudioAttributes.USAGE_ALARM).build();
					vibe.vibrate(effect, attributes);
				}
				else {
					vibe.vibrate(milliseconds);
				}
            }
		}
		catch (Exception e) {
		}
	}

	public int getSoundVolume(int streamType) {
		return m_audio.getStreamVolume(streamType);
	}

	/** 사용 전에 호출해야 함 */
	public void init() {
		// The list alternates type and resource entries, so length>>1 is the pair count: 32
		// entries give 16 loads, with pair i at indices 2i and 2i+1.
		for (int i = 0; i < m_list_sound_item.length>>1; i++) {
			SOUND_TYPE key = (SOUND_TYPE)m_list_sound_item[i*2];
			int soundId = ((Integer)m_list_sound_item[i*2+1]).intValue();

			// load returns a sample ID at once while decoding goes on in the background, so a play
			// right after init may produce no sound.
			int key1 = m_soundpool.load(m_context, soundId, 1);
			m_map_soundpool.put(key, key1);
		}

		Log.v(TAG, "[SoundManager] Init Finished");
	}

	/** repeat는 사용하지 않고 한 번만 재생, priority는 항상 1로 고정 */
	public boolean play(SOUND_TYPE soundType, boolean repeat) {
		Log.d(TAG, "Playing Sound " + ((soundType != null) ? soundType.name() : "null"));

		// A null type, or one with no loaded entry, returns false before the pool is touched.
		Integer key = (soundType!=null) ? m_map_soundpool.get(soundType) : null;

		if (key == null)
			return false;

		m_soundpool.setLoop(key, 0);
		// Arguments are left and right volume 1, priority 1, loop 0 (play once) and rate 1. A true
		// result only means a sample ID was found, not that sound was heard.
		m_soundpool.play(key, 1, 1, 1, 0, 1);

		return true;

	}

	public void release() {
		// The guard and the null assignment make a second release do nothing.
		if (m_soundpool != null) {
			m_soundpool.release();
			m_soundpool = null;
			Log.d(TAG, "SoundPool Closed");
		}
	}

	public void setSoundVolume(int streamType, int index, int flags) {
		// setStreamVolume can throw SecurityException, for example under Do Not Disturb without
		// policy access. It is ignored, and the volume stays unchanged.
		try {
			m_audio.setStreamVolume(streamType, index, flags);
		}
		catch (SecurityException ex) {
		}
	}
}

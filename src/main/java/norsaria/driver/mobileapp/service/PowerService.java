/*
 * Holds a partial wake lock for the lifetime of its owner: init acquires it with no timeout and
 * release drops it, so init must run before release.
 */
package norsaria.driver.mobileapp.service;

import android.content.Context;
import android.os.PowerManager;

public class PowerService {
    private Context m_context;
    private PowerManager.WakeLock m_wake_lock;

    public PowerService(Context context) {
        this.m_context = context;
    }

    public void init() {
        // Level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen may turn off.
        this.m_wake_lock = ((PowerManager) this.m_context.getSystemService("power")).newWakeLock(1, "wakelock");
        this.m_wake_lock.acquire();
    }

    public void release() {
        this.m_wake_lock.release();
    }
}

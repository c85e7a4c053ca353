/*
 * Keeps one partial wake lock per name in a shared concurrent map. startWakeLock creates or reuses
 * the entry and acquires the lock if it is not held, and getWakeLock lets the holder fetch it
 * later to release it.
 */
package app.background.util;

import android.content.Context;
import android.os.PowerManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Partial wake locks by name. The holder releases a lock and removes it from wakeLocks itself.
 */
public class WakeLockUtil {
    public static final Map<String, PowerManager.WakeLock> wakeLocks = new ConcurrentHashMap<String, PowerManager.WakeLock>();

    /**
     * A name already held keeps its one lock, so a single release frees it.
     */
    public static void startWakeLock(Context context, String name) {
        PowerManager.WakeLock wakeLock = wakeLocks.get(name);
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
            wakeLocks.put(name, wakeLock);
        }
        // The isHeld check stops a second start from acquiring again. acquire is called without a
        // timeout, so the lock lasts until the holder releases it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            LogUtils.logDebug(context, "WakeLockUtil", "wakelock acquire:" + name);
        }
    }

    public static PowerManager.WakeLock getWakeLock(String name) {
        return wakeLocks.get(name);
    }
}

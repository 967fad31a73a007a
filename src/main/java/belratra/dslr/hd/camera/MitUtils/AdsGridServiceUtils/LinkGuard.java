package belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils;

import android.os.SystemClock;

/** Keeps a double tap from opening a link twice. */
public class LinkGuard {

    private static final long MIN_INTERVAL_MS = 1000;
    private static boolean opened = false;
    private static long lastOpened;

    /** Allows the first call, then refuses any call within one second of the last allowed one. */
    public static synchronized boolean canOpenLink() {
        long now = SystemClock.elapsedRealtime();
        if (opened && now - lastOpened < MIN_INTERVAL_MS)
            return false;
        opened = true;
        lastOpened = now;
        return true;
    }

}

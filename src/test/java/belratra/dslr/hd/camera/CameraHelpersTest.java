/*
 * Robolectric tests for LocationHelper's coordinate formatting and its choice of fix across GPS
 * and network providers under the setting and permissions, for AudioLevelMeter's reporting and
 * stopping on its own thread, and for TextFont's typeface. Location fixes go through the shadow
 * LocationManager; the microphone comes from ShadowAudioRecord's source or a shadow whose setup
 * fails.
 */
package belratra.dslr.hd.camera;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.*;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.*;

import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CameraHelpersTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager device =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    private final LocationHelper helper = new LocationHelper(context);

    private void setStoreLocation(boolean on) {
        // commit writes synchronously, so the next startUpdates call already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PreferenceKeys.getLocationPreferenceKey(), on).commit();
    }

    /** Reports a fix after the helper's minimum interval; answers the helper's latitude. */
    private double report(String provider, double latitude) {
        // Idling two seconds advances SystemClock, so each fix is stamped later than the one
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        device.simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // -1 stands for no location; every latitude these tests report is zero or above.
        return helper.getLocation() == null ? -1 : helper.getLocation().getLatitude();
    }

    @Test
    public void formatCoordinateTruncatesToDegreesMinutesSeconds() {
        // 51.2583 gives 0.2583 × 60 = 15.498 minutes, kept as 15, and 0.498 × 60 = 29.88 seconds,
        // kept as 29.
        assertEquals("51\u00b015'29\"", LocationHelper.formatCoordinate(51.2583));
        assertEquals("-0\u00b030'0\"", LocationHelper.formatCoordinate(-0.5));
        // -0.5 keeps its minus sign although its degree part is 0, while -0.0001, whose every part
        // truncates to 0, prints with none.
        assertEquals("0\u00b00'0\"", LocationHelper.formatCoordinate(-0.0001));
    }

    @Test
    public void locationPrefersGpsAndDropsNullIslandAndLostProviders() {
        shadowOf(context).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        setStoreLocation(true);
        assertTrue(helper.startUpdates());
        // A second call still leaves one listener per provider, so starting again does not stack
        // registrations.
        assertTrue(helper.startUpdates());
        assertEquals(2, device.getRequestLocationUpdateListeners().size());

        assertEquals(48.1, report(NETWORK_PROVIDER, 48.1), 0);
        report(GPS_PROVIDER, 48.2);
        // Once a GPS fix exists, a later network fix does not replace it.
        assertEquals(48.2, report(NETWORK_PROVIDER, 48.3), 0);
        // A fix at latitude 0 and the default longitude 0 is ignored, keeping 48.2.
        assertEquals(48.2, report(GPS_PROVIDER, 0), 0);

        device.setProviderEnabled(GPS_PROVIDER, false);
        assertEquals(48.3, report(NETWORK_PROVIDER, 48.3), 0);
        // An OUT_OF_SERVICE status from the network provider, with GPS off, leaves the helper with
        // no location.
        device.getLocationUpdateListeners(NETWORK_PROVIDER).get(0)
                .onStatusChanged(NETWORK_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
        assertNull(helper.getLocation());
    }

    @Test
    public void locationUpdatesFollowSettingAndPermissions() {
        setStoreLocation(true);
        assertFalse(helper.startUpdates());
        shadowOf(context).grantPermissions(ACCESS_FINE_LOCATION);
        assertTrue(helper.startUpdates());
        assertEquals(1, device.getLocationUpdateListeners(GPS_PROVIDER).size());
        assertEquals(1, device.getRequestLocationUpdateListeners().size());
        setStoreLocation(false);
        // Turning the setting off still returns true but removes every listener.
        assertTrue(helper.startUpdates());
        assertTrue(device.getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void audioLevelIsMeanAbsoluteFromOwnThreadUntilStopped() throws Exception {
        // Each read gives two samples, 100 and -300, so the mean absolute level is (100 + 300) / 2
        // = 200.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                data[offset] = 100;
                data[offset + 1] = -300;
                return 2;
            }
        });
        Thread test = Thread.currentThread();
        ArrayBlockingQueue<Integer> levels = new ArrayBlockingQueue<>(1);
        // The callback offers -1 when run on the test thread, so receiving 200 also proves the
        // level comes from another thread; offer drops values once the one-slot queue is full.
        AudioLevelMeter meter = new AudioLevelMeter(level -> levels.offer(Thread.currentThread() == test ? -1 : level));
        assertTrue(meter.isRecording());
        assertEquals(200, (int) levels.poll(5, TimeUnit.SECONDS));
        meter.stop();
        // Stopping ends the recording thread asynchronously, so this waits up to about five
        // seconds, 500 sleeps of 10 ms.
        for (int i = 0; i < 500 && meter.isRecording(); i++)
            Thread.sleep(10);
        assertFalse(meter.isRecording());
        ShadowAudioRecord.clearSource();
    }

    /** A microphone whose setup fails, with minBufferSize as its minimum buffer size. */
    @Implements(AudioRecord.class)
    public static class ShadowFailingAudioRecord {
        static int minBufferSize;

        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return minBufferSize;
        }

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] rate, int channels, int index,
                int format, int size, int[] session, Parcel source, long nativeRecord, int history, int flags) {
            return -1;
        }
    }

    @Test
    @Config(shadows = ShadowFailingAudioRecord.class)
    public void audioBufferSizeErrorOrFailedSetupMakesNoRecorder() {
        // A negative minimum buffer size is an error, so the meter makes no recorder.
        ShadowFailingAudioRecord.minBufferSize = -1;
        assertFalse(new AudioLevelMeter(level -> { }).isRecording());
        ShadowFailingAudioRecord.minBufferSize = 640;
        assertFalse(new AudioLevelMeter(level -> { }).isRecording());
    }

    @Test
    public void textFontInflatedTakesAssetFontMadeInCodeKeepsDefault() {
        Context themed = new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar);
        ViewGroup screen = (ViewGroup) LayoutInflater.from(themed).inflate(R.layout.activity_more, null);
        TextFont inflated = (TextFont) ((ViewGroup) screen.findViewById(R.id.more_app)).getChildAt(0);
        assertEquals("autoradiographic rg.ttf", shadowOf(inflated.getTypeface()).getFontDescription().getFamilyName());
        // A TextFont made in code keeps a different typeface.
        assertNotEquals(inflated.getTypeface(), new TextFont(themed).getTypeface());
    }
}

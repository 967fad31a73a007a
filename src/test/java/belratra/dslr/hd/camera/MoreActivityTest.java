/*
 * Robolectric tests for MoreActivity against a local ad-grid HTTP server started on loopback port
 * 8765 with the apps data file before each test and stopped after it. Most tests wait for the
 * grid's adapter, tap a control and read the started intent from the activity's shadow; others
 * cover the service being down, no network, and the banner's log.
 */
package belratra.dslr.hd.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import adgrid.AdGridServer;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private HttpServer server;

    @Before
    public void startService() throws Exception {
        server = AdGridServer.start(8765, Paths.get("stubs/adgrid/apps.json"));
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
        // round so work posted from background threads runs; the last assert fails with "timed
        // out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static MoreActivity startLoaded() throws InterruptedException {
        MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
        waitFor(() -> activity.gridView.getAdapter() != null);
        return activity;
    }

    private static String nextUrl(MoreActivity activity) {
        // Each call consumes one started intent, so a null here means nothing was started since
        // the last call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void gridFillsFromServiceAndTapCountsClickAndOpensStorePage() throws Exception {
        MoreActivity activity = startLoaded();
        GridView grid = activity.gridView;
        // VISIBLE is 0, so the OR of the two visibilities is 0 only when both views are visible.
        assertEquals(View.VISIBLE, grid.getVisibility() | activity.adsTextLayout.getVisibility());
        assertEquals("Selfie Filters", ((TextView) grid.getAdapter().getView(1, null, grid)).getText());

        // The tap opens the store page at once, but the click is counted on a background thread,
        // hence the wait below.
        grid.performItemClick(null, 1, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.selfiefilters", nextUrl(activity));
        waitFor(() -> AdGridServer.clicks.getOrDefault("com.example.selfiefilters", 0) == 1);
        assertEquals(1, AdGridServer.clicks.size());
        assertEquals("onAdFailedToLoad: fail", ShadowLog.getLogsForTag("TAG").get(0).msg);
    }

    @Test
    public void serviceDownKeepsGridHidden() throws Exception {
        // The server is down before the activity starts, so the load fails and the AdsLoader log
        // marks that the attempt ended.
        server.stop(0);
        MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
        waitFor(() -> !ShadowLog.getLogsForTag("AdsLoader").isEmpty());
        // The null result is posted after that log, so one more idle delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.gridView.getVisibility());
    }

    @Test
    public void trendingAppsOpensTrendingScreenWithServiceApps() throws Exception {
        MoreActivity activity = startLoaded();
        activity.trendingAppButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendingAppActivity.class.getName(), intent.getComponent().getClassName());
        TrendingAppActivity trending = Robolectric.buildActivity(TrendingAppActivity.class, intent).setup().get();
        GridView grid = (GridView) ((ViewGroup) trending.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> grid.getCount() == 3);
    }

    @Test
    public void moreAppsOpensDeveloperPage() throws Exception {
        MoreActivity activity = startLoaded();
        activity.moreAppButton.performClick();
        assertEquals(AppLinks.developerUrl, nextUrl(activity));
    }

    @Test
    public void privacyPolicyOpensOnceOnDoubleTap() throws Exception {
        MoreActivity activity = startLoaded();
        String url = activity.getString(R.string.privacy_url);
        activity.privacyPolicyButton.performClick();
        assertEquals(url, nextUrl(activity));
        // A second tap within one second is refused, so nothing new is started.
        activity.privacyPolicyButton.performClick();
        assertNull(nextUrl(activity));
        // One second of looper time moves the clock past the one-second gap, so the third tap
        // opens the page again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.privacyPolicyButton.performClick();
        assertEquals(url, nextUrl(activity));
    }

    @Test
    public void backFinishesScreen() throws Exception {
        MoreActivity activity = startLoaded();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineMakesNoAdRequest() throws Exception {
        // With no active network the screen makes no banner request, so nothing logs under TAG.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startLoaded();
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }
}

/*
 * Reads the service base URL from a string resource once. The constructor's thread GETs /apps and
 * turns the JSON array of name and package objects into AdItems, with a non-200 status or any
 * exception becoming null, then casts the activity to AdsLoadListener for the callback, so an
 * activity lacking it fails there. sendClickCount starts a new thread per call that requests
 * /click with the URL-encoded package and reads only the status code.
 */
package belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import belratra.dslr.hd.camera.R;

/** Fetches the ad-grid service's apps and reports clicks on them, off the UI thread. */
public class AdsLoader {

    private final String serviceUrl;

    /** The activity, an AdsLoadListener, gets the list, or null, on its UI thread. */
    public AdsLoader(final Activity activity) {
        serviceUrl = activity.getString(R.string.ads_service_url);
        new Thread() {
            @Override
            public void run() {
                final ArrayList<AdItem> items = loadItems();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((AdsLoadListener) activity).onAdsLoaded(items);
                    }
                });
            }
        }.start();
    }

    private ArrayList<AdItem> loadItems() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serviceUrl + "/apps").openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // throws NoSuchElementException, which the catch turns into null.
            JSONArray array = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            ArrayList<AdItem> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // A missing name or package key makes getString throw, so one bad entry yields
                // null for the whole list.
                items.add(new AdItem(app.getString("name"), app.getString("package")));
            }
            return items;
        } catch (Exception e) {
            Log.e("AdsLoader", "ads not loaded: " + e);
            return null;
        }
    }

    public void sendClickCount(final String packageName) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(serviceUrl + "/click?package=" + URLEncoder.encode(packageName, "UTF-8"));
                    ((HttpURLConnection) url.openConnection()).getResponseCode();
                } catch (Exception e) {
                    Log.e("AdsLoader", "click not counted: " + e);
                }
            }
        }.start();
    }

    public interface AdsLoadListener {
        void onAdsLoaded(ArrayList<AdItem> items);
    }

}

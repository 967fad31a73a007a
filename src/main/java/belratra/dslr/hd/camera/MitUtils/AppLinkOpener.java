/*
 * Starts a view intent for a store details URL built from a package name, or for the developer
 * URL; startActivity throws if nothing can handle it.
 */
package belratra.dslr.hd.camera.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import belratra.dslr.hd.camera.AppLinks;

/**
 * Opens store pages with ACTION_VIEW.
 */
public class AppLinkOpener {

    public static void openApp(Activity activity, String packageName) {
        open(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openMoreApps(Activity activity) {
        open(activity, AppLinks.developerUrl);
    }

    private static void open(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}

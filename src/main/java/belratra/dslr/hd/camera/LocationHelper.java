/*
 * Tracks the device position through two LocationManager listeners, one for GPS and one for the
 * network provider, and formats coordinates as degree-minute-second text. startUpdates reads the
 * location preference: when it is on and no listeners exist, it registers them for whichever
 * providers exist and are permitted; when it is off, it calls stopUpdates. Each listener caches
 * its latest fix other than exactly (0,0), and drops it when its provider is disabled or
 * unavailable. getLocation returns the first cached fix, so callers get null until a provider has
 * reported. formatCoordinate is static and uses none of this state.
 */
package belratra.dslr.hd.camera;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

/** Encapsulates finding our location, and converting coordinates into strings.
 */
public class LocationHelper {
    private Context context = null;
    private LocationManager locationManager = null;
    /**
     * Null whenever updates are off; index 0 receives GPS fixes and index 1 network fixes, which
     * sets the preference order in getLocation.
     */
    private SingleProviderListener [] listeners = null;

    LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Converts a double value to DMS */
    public static String formatCoordinate(double coordinate) {
        StringBuilder builder = new StringBuilder();
        boolean negative = coordinate < 0.0;
        coordinate = Math.abs(coordinate);
        // The sign was removed first, so each cast truncates toward zero and degrees, minutes and
        // seconds are all floored, never rounded.
        int degrees = (int)coordinate;
        builder.append(degrees);
        double leftOver = coordinate - degrees;
        boolean zeroDegrees = (degrees==0);
        boolean zeroMinutes = false;
        leftOver *= 60.0;
        int minutes = (int)leftOver;
        // zeroMinutes is true only when both degrees and minutes are zero, so together with zero
        // seconds it marks a value that prints as all zeros.
        if( zeroDegrees && minutes==0 ) {
            zeroMinutes = true;
        }

        builder.append('\u00b0'); // degrees sign
        builder.append(minutes);
        leftOver -= minutes;

        leftOver *= 60.0;
        int seconds = (int)leftOver;
        // a zero value gets no minus sign
        if( negative && !( zeroMinutes && seconds==0 ) ) {
            builder.insert(0, '-');
        }
        builder.append('\'');

        builder.append(seconds);
        builder.append('\"');

        return builder.toString();
    }

    private static class SingleProviderListener implements LocationListener {
        private Location lastLocation = null;
        public boolean hasLocation = false;

        Location getCachedLocation() {
            return lastLocation;
        }

        @Override
        public void onLocationChanged(Location location) {
            this.hasLocation = true;
            // hasLocation becomes true even for an exact (0,0) fix, which is not cached, so it can
            // be true while getCachedLocation returns null.
            if( !( location.getLatitude() == 0.0d && location.getLongitude() == 0.0d ) ) {
                this.lastLocation = location; // only save if not null island!
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            lastLocation = null;
            hasLocation = false;
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch( status ) {
                case LocationProvider.AVAILABLE:
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                case LocationProvider.OUT_OF_SERVICE:
                    lastLocation = null;
                    hasLocation = false;
                    break;
            }
        }
    }

    public Location getLocation() {
        if( listeners == null )
            return null;
        // GPS is at index 0, so a cached GPS fix is returned before any network fix.
        for(int i=0;i<listeners.length;i++) {
            Location last = listeners[i].getCachedLocation();
            if( last != null )
                return last;
        }
        return null;
    }

    /** Starts location updates if the location setting is enabled, and stops them if it is disabled.
     *  Returns false only when neither location permission has been granted.
     */
    boolean startUpdates() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean store_location = sharedPreferences.getBoolean(PreferenceKeys.getLocationPreferenceKey(), false);

        // The null check stops a repeat call from registering duplicate listeners; with the
        // setting on and listeners already present, nothing changes and true is returned.
        if( store_location && listeners == null ) {
            boolean has_network_permission = true;
            // Before Android M there are no runtime permissions, so both flags stay true there.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                has_network_permission = false;
            }
            boolean has_fine_location_permission = true;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
                has_fine_location_permission = false;
            }
            // Returns before any listener is created, so a later call can try again once a
            // permission is granted.
            if( !has_network_permission && !has_fine_location_permission ) {
                return false;
            }

            // set up location listeners
            listeners = new SingleProviderListener[2];
            // Both listeners are created even if a provider is missing or not permitted; an
            // unregistered one simply never caches a fix.
            listeners[0] = new SingleProviderListener();
            listeners[1] = new SingleProviderListener();

            if( locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER) && has_network_permission ) {
                // Asks for updates at most every 1000 ms with a minimum distance of 0 m.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listeners[1]);
            }

            // also try GPS
            if( locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) && has_fine_location_permission ) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listeners[0]);
            }
        }
        else if( !store_location ) {
            stopUpdates();
        }
        return true;
    }

    void stopUpdates() {
        if( listeners != null ) {
            for(int i=0;i<listeners.length;i++) {
                // removeUpdates is called for both listeners, whether or not each one was
                // registered.
                locationManager.removeUpdates(listeners[i]);
                listeners[i] = null;
            }
            // Resetting to null lets the next startUpdates register afresh.
            listeners = null;
        }
    }
}

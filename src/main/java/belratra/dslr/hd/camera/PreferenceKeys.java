package belratra.dslr.hd.camera;

/**
 * Keys of the camera settings in the default SharedPreferences.
 */
public class PreferenceKeys {

    /** Boolean: whether photos store the location. */
    public static String getLocationPreferenceKey() {
        return "preference_location";
    }

}

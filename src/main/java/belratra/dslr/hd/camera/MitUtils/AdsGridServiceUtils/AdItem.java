/*
 * Holds one promoted app's display name and package name; toString returns the name, which
 * ArrayAdapter shows as each cell's text.
 */
package belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils;

/**
 * One promoted app of the ad-grid service.
 */
public class AdItem {

    private final String name;
    private final String packageName;

    public AdItem(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return name;
    }

}

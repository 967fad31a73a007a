/*
 * Holds two public, mutable static strings: a store developer page address and a credit line.
 */
package belratra.dslr.hd.camera;

public class AppLinks {

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String createdByText = "Created via - https://play.google.com/store/apps/details?id=com.example.camera";

}

/* Stand-in for the ads SDK's AdRequest: new AdRequest.Builder().build() makes one. */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

}

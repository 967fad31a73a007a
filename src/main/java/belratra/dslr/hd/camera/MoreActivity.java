/*
 * Shows a screen with buttons for trending apps, more apps and a privacy policy, a banner ad, and
 * a grid of promoted apps filled through an AdsLoader callback. onCreate binds the views and click
 * listeners, creates the AdsLoader with this activity, and requests the banner only when a network
 * is connected or connecting. When onAdsLoaded delivers a list, the grid and its heading become
 * visible, and each tapped item is counted through the loader before its package is opened.
 */
package belratra.dslr.hd.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import belratra.dslr.hd.camera.MitUtils.AppLinkOpener;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.AdItem;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.AdsLoader;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.LinkGuard;
import belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils.TrendingAppActivity;

import java.util.ArrayList;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener, AdsLoader.AdsLoadListener {

    LinearLayout trendingAppButton, moreAppButton, privacyPolicyButton;
    ImageView backButton;
    AdView adView;
    GridView gridView;
    LinearLayout adsTextLayout;

    AdsLoader adsService;
    /**
     * Holds this activity so anonymous listeners can pass it to the adapter and the link opener.
     */
    Activity activity;

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> items) {
        // A null list leaves the grid and its heading with whatever visibility the layout gives
        // them.
        if (items != null) {
            gridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, items);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The click position indexes the same list given to the adapter, so it maps
                    // straight to the tapped item.
                    String pkgname = items.get(i).getPackageName();
                    // The click is counted before the app link is opened.
                    adsService.sendClickCount(pkgname);
                    AppLinkOpener.openApp(activity, pkgname);
                }
            });
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which is treated as
        // unavailable.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trending_app:
                startActivity(new Intent(getApplicationContext(), TrendingAppActivity.class));
                break;
            case R.id.more_app:
                AppLinkOpener.openMoreApps(this);
                break;
            case R.id.privacy_policy:
                // When LinkGuard refuses, the tap does nothing.
                if (LinkGuard.canOpenLink()) {
                    String url = getString(R.string.privacy_url);
                    // Opens the privacy URL from the string resource with whatever app handles
                    // ACTION_VIEW.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        trendingAppButton = findViewById(R.id.trending_app);
        trendingAppButton.setOnClickListener(this);
        moreAppButton = findViewById(R.id.more_app);
        moreAppButton.setOnClickListener(this);
        privacyPolicyButton = findViewById(R.id.privacy_policy);
        backButton = findViewById(R.id.btn_back);
        privacyPolicyButton.setOnClickListener(this);
        gridView = findViewById(R.id.ads_gridview);
        adsTextLayout = findViewById(R.id.layout_adstext);

        activity = this;
        // gridView and adsTextLayout are bound before this point, and onAdsLoaded needs both.
        adsService = new AdsLoader(activity);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adView = findViewById(R.id.adView);
        // With no network, no request is made and the banner stays empty, but the listener below
        // is still attached.
        if (isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        // Load results are only logged; neither callback changes the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void b() {

            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });

    }

}

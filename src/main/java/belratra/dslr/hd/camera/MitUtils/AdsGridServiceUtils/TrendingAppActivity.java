/*
 * Builds a three-column GridView in code as the whole screen, then creates an AdsLoader, which
 * starts the fetch and later calls onAdsLoaded on the UI thread. A non-null list gets an adapter
 * and a click listener that first sends the click count, then opens the page.
 */
package belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import belratra.dslr.hd.camera.MitUtils.AppLinkOpener;
import belratra.dslr.hd.camera.R;

/** The ad-grid service's apps in a grid; a tap counts the click and opens the store page. */
public class TrendingAppActivity extends AppCompatActivity implements AdsLoader.AdsLoadListener {

    GridView gridView;
    AdsLoader adsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        setContentView(gridView);
        adsService = new AdsLoader(this);
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> items) {
        // Null means the load failed, and the grid stays without an adapter.
        if (items != null) {
            gridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, items));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same list the adapter shows.
                    String pkgname = items.get(i).getPackageName();
                    adsService.sendClickCount(pkgname);
                    AppLinkOpener.openApp(TrendingAppActivity.this, pkgname);
                }
            });
        }
    }

}

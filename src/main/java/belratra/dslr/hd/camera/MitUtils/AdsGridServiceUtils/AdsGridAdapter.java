package belratra.dslr.hd.camera.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** Shows each item (its name) in a cell layout whose root is a TextView. */
public class AdsGridAdapter extends ArrayAdapter<AdItem> {

    public AdsGridAdapter(Context context, int layout, List<AdItem> items) {
        super(context, layout, items);
    }

}

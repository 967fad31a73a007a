/*
 * Builds MoreActivity through Robolectric's full setup, uses MoreActivityTest.waitFor until the
 * grid has an adapter, then walks the content view recursively, printing content descriptions in
 * brackets, TextView text, and each grid item indented.
 */
package belratra.dslr.hd.camera;

import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: opens MoreActivity as the launcher would, waits for the ad grid, prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws InterruptedException {
        MoreActivity activity = Robolectric.setupActivity(MoreActivity.class);
        MoreActivityTest.waitFor(() -> activity.gridView.getAdapter() != null);
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A hidden view returns before its children, so nothing under it prints.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view.getContentDescription() != null)
            System.out.println("[" + view.getContentDescription() + "]");
        if (view instanceof TextView)
            System.out.println(((TextView) view).getText());
        if (view instanceof GridView) {
            // A grid's child views are skipped; its adapter items print through toString instead.
            Adapter adapter = ((GridView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++)
                System.out.println("  " + adapter.getItem(i));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i));
        }
    }
}

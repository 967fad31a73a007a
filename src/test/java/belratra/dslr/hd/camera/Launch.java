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
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view.getContentDescription() != null)
            System.out.println("[" + view.getContentDescription() + "]");
        if (view instanceof TextView)
            System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof GridView && i < ((GridView) view).getCount(); i++)
            System.out.println("  " + ((TextView) ((GridView) view).getAdapter().getView(i, null, null)).getText());
        for (int i = 0; !(view instanceof GridView) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            print(((ViewGroup) view).getChildAt(i));
    }
}

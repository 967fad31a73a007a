/* Stand-in: the shrunk name of the support library's AppCompatTextView, as TextFont calls it. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class z extends AppCompatTextView {

    public z(Context context) {
        super(context);
    }

    public z(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public z(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

/*
 * A text view that sets one fixed typeface loaded from the app's assets. Only the constructors
 * given an attribute set apply it; the one-argument constructor passes null, so views built in
 * code keep the default typeface.
 */
package belratra.dslr.hd.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextFont extends AppCompatTextView{
    public TextFont(Context context) {
        super(context);
        applyFont(null);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyMainTextView);
            String fontName = "autoradiographic rg.ttf";
            // The font is loaded again for every view built, and createFromAsset throws if the
            // asset is missing.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
            setTypeface(typeface);
            a.recycle(); }
    }
}

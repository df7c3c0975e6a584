/*
 * AppCompatTextView that applies the caviar_bold asset font and a black text shadow from each of
 * its constructors. The shadow is slightly tighter than the one in CaviarSpaceTextView.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import galbetec.com.atmospherebrainwaves.R;

public class CaviarTextView extends AppCompatTextView {

    public CaviarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public CaviarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CaviarTextView(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        Typeface face = Typeface.createFromAsset(context.getAssets(),
                "fonts/caviar_bold.ttf");
        this.setTypeface(face);
        // The blur radius is 1.2 px and the offset is 2 px right and 2 px down. The colour comes
        // from the resource negro.
        setShadowLayer(1.2f, 2, 2, getContext().getResources().getColor(R.color.negro));
    }
}

/*
 * KerningTextView that uses the caviar_bold asset font and draws a black shadow under the text.
 * All three constructors call setType after the superclass constructor, so both the font and the
 * shadow are set however the view is created.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.andrognito.kerningview.KerningTextView;

import galbetec.com.atmospherebrainwaves.R;

public class CaviarSpaceTextView extends KerningTextView
{

    public CaviarSpaceTextView(Context context) {
        super(context);
        setType(context);
    }

    public CaviarSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CaviarSpaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        Typeface face= Typeface.createFromAsset(context.getAssets(),
                "fonts/caviar_bold.ttf");
        this.setTypeface(face);
        // The shadow has a blur radius of 1.5 px and an offset of 2 px right and 2 px down, in the
        // colour resource negro.
        setShadowLayer(1.5f,2,2, getContext().getResources().getColor(R.color.negro));
    }
}

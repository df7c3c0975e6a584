/*
 * MaterialEditText field that draws its text in the bundled caviar_bold asset font. Each of the
 * three constructors ends in setType, so every way of creating the field, including inflation from
 * a layout, sets the same typeface.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

public class CaviarMaterialEditText extends MaterialEditText {

    public CaviarMaterialEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public CaviarMaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CaviarMaterialEditText(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        // The asset is read again for each instance; a missing font file makes createFromAsset
        // throw during construction.
        Typeface face= Typeface.createFromAsset(context.getAssets(),
                "fonts/caviar_bold.ttf");
        this.setTypeface(face);
    }
}

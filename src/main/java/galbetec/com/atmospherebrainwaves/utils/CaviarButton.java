/*
 * Button that draws its text in the caviar_bold font from the app's assets. Every constructor
 * calls setType, so the font is applied whether the button is built in code or inflated from XML.
 */
package galbetec.com.atmospherebrainwaves.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CaviarButton extends AppCompatButton {


    public CaviarButton(Context context) {
        super(context);
        setType(context);
    }

    public CaviarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CaviarButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        // Loads the font from assets each time a button is created. Typeface.createFromAsset
        // throws if the file is missing from the assets.
        Typeface face= Typeface.createFromAsset(context.getAssets(),
                "fonts/caviar_bold.ttf");
        this.setTypeface(face);
    }
}

package com.galbetec.atmospherebinauraltherapy.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Vista que se utiliza para mostrar un cuadrado: el alto sigue al ancho
 */
public class SquareCardView extends CardView {
    public SquareCardView(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the width spec for both sides makes the height follow the width. For
        // example, a card measured 300 px wide comes out 300 px tall.
        super.onMeasure(widthMeasureSpec,widthMeasureSpec);    }
}

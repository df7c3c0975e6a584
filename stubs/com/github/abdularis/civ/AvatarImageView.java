// Stand-in for com.github.abdularis.civ.AvatarImageView (the "CircleImageView" library, not served
// here): a round avatar that shows a short text in the middle of a filled circle.
package com.github.abdularis.civ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class AvatarImageView extends AppCompatTextView {
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circle.setColor(0xFF5E35B1);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circle);
        super.onDraw(canvas);
    }
}

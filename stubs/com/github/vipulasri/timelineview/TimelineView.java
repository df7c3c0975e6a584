// Stand-in for com.github.vipulasri.timelineview.TimelineView (the "timelineview" library, not
// served here): a marker on a vertical line, the line cut above the first row and below the last.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub fixes the marker and line colour and reads none of the custom XML attributes
        // (marker, marker size, line width, line colours) that the real TimelineView takes.
        paint.setColor(0xFF5E35B1);
    }

    /** The line type of a row: the first, the last, the only one or one in between. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return START;
        if (position == totalSize - 1) return END;
        return NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        paint.setStrokeWidth(Math.max(2f, radius / 3f));
        if (lineType == NORMAL || lineType == END) canvas.drawLine(cx, 0, cx, cy - radius, paint);
        if (lineType == NORMAL || lineType == START) canvas.drawLine(cx, cy + radius, cx, getHeight(), paint);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}

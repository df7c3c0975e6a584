// Stand-in for the SegmentedProgressBar widget (com.carlosmuvi.segmentedprogressbar), which no
// registry here serves: a bar of equal segments; the completed ones are filled and the current one
// fills over the time given to playSegment. Only the members the app calls.
package com.carlosmuvi.segmentedprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SegmentedProgressBar extends View {
    private final Paint containerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;
    private int segmentCount = 1;
    private int completedSegments = 0;
    private float currentFill = 0f;
    private ValueAnimator animator;

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colours and the gap are fixed: the container_color, fill_color, gap_size and
        // segment_count layout attributes that the library reads are ignored here.
        containerPaint.setColor(Color.argb(80, 128, 128, 128));
        fillPaint.setColor(Color.rgb(244, 143, 177));
        gap = 4 * getResources().getDisplayMetrics().density;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = Math.max(1, segmentCount);
        invalidate();
    }

    public int getCompletedSegments() {
        return completedSegments;
    }

    public void setCompletedSegments(int completedSegments) {
        stopAnimation();
        this.completedSegments = Math.min(completedSegments, segmentCount);
        currentFill = 0f;
        invalidate();
    }

    /** Fills the current segment over the given time; it stays full until the next segment starts. */
    public void playSegment(long timeInMillis) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(0, timeInMillis));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            currentFill = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null) animator.resume();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - gap * (segmentCount - 1)) / segmentCount;
        float radius = getHeight() / 2f;
        for (int i = 0; i < segmentCount; i++) {
            float left = i * (width + gap);
            canvas.drawRoundRect(left, 0, left + width, getHeight(), radius, radius, containerPaint);
            float fill = i < completedSegments ? 1f : i == completedSegments ? currentFill : 0f;
            if (fill > 0f) {
                canvas.drawRoundRect(left, 0, left + width * fill, getHeight(), radius, radius, fillPaint);
            }
        }
    }
}

// Stand-in for the VerticalWeekCalendar widget (com.emc.verticalweekcalendar), which no registry
// here serves: own code with only the members the app calls. It lists the weeks (two years back up
// to the current week) one day a cell, tells the date watcher each day it shows and marks the day
// the watcher returns SELECTED for, and tells the click listener the day tapped.
package com.emc.verticalweekcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class VerticalWeekCalendar extends RecyclerView {

    /** What a DateWatcher returns for the selected day (anything else: not selected). */
    private static final int SELECTED = 1;
    private static final int WEEKS_BACK = 104;

    public interface OnDateClickListener {
        void onCalenderDayClicked(int year, int month, int day);
    }

    public interface DateWatcher {
        int getStateForDate(int year, int month, int day, DayViewHolder holder);
    }

    public static class Builder {
        private int viewId;

        public Builder setView(int viewId) {
            this.viewId = viewId;
            return this;
        }

        public VerticalWeekCalendar init(Activity activity) {
            return activity.findViewById(viewId);
        }
    }

    /** One day cell: its number and the dot the watcher shows on days with activity. */
    public static class DayViewHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        public final View activityDot;

        DayViewHolder(FrameLayout cell, TextView dayText, View activityDot) {
            super(cell);
            this.dayText = dayText;
            this.activityDot = activityDot;
        }
    }

    private final Calendar firstDay;
    private OnDateClickListener onDateClickListener;
    private DateWatcher dateWatcher;

    public VerticalWeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        firstDay = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        int intoWeek = (firstDay.get(Calendar.DAY_OF_WEEK) - firstDay.getFirstDayOfWeek() + 7) % 7;
        firstDay.add(Calendar.DAY_OF_MONTH, -intoWeek - 7 * WEEKS_BACK);
        setLayoutManager(new GridLayoutManager(context, 7));
        setAdapter(new DayAdapter());
        scrollToPosition((WEEKS_BACK + 1) * 7 - 1);
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        onDateClickListener = listener;
    }

    public void setDateWatcher(DateWatcher watcher) {
        dateWatcher = watcher;
        getAdapter().notifyDataSetChanged();
    }

    private Calendar dayAt(int position) {
        Calendar day = (Calendar) firstDay.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static GradientDrawable circle(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {

        @Override
        public int getItemCount() {
            return (WEEKS_BACK + 1) * 7;
        }

        @NonNull
        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            TextView dayText = new TextView(parent.getContext());
            dayText.setGravity(Gravity.CENTER);
            dayText.setDuplicateParentStateEnabled(true);
            StateListDrawable mark = new StateListDrawable();
            mark.addState(new int[] {android.R.attr.state_selected}, circle(0xFF5E35B1));
            dayText.setBackground(mark);
            dayText.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                    new int[] {Color.WHITE, dayText.getCurrentTextColor()}));
            cell.addView(dayText, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));
            View dot = new View(parent.getContext());
            dot.setBackground(circle(0xFFFF9800));
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            dotParams.bottomMargin = dp(1);
            cell.addView(dot, dotParams);
            DayViewHolder holder = new DayViewHolder(cell, dayText, dot);
            cell.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position == NO_POSITION || onDateClickListener == null) return;
                Calendar day = dayAt(position);
                onDateClickListener.onCalenderDayClicked(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                notifyDataSetChanged();
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            Calendar day = dayAt(position);
            holder.dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            holder.itemView.setContentDescription(DateFormat.getDateInstance(DateFormat.FULL).format(day.getTime()));
            int state = dateWatcher == null ? 0 : dateWatcher.getStateForDate(day.get(Calendar.YEAR),
                    day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), holder);
            holder.itemView.setSelected(state == SELECTED);
        }
    }
}

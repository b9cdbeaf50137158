// Stand-in for the ldf calendar library's Calendar: one month page, 6 weeks x 7 day cells drawn by copies of the day renderer; a tap selects the day.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.model.Day;

import java.util.Map;

/**
 * Lays out 42 copies of the renderer as a grid of 7 columns by 6 rows. update() fills the cells
 * day by day from the Sunday or Monday on or before the first of the seed month, marking days
 * whose string is a theme-data key. A tap saves that day as the adapter's static selected date and
 * redraws this page only. It then calls onSelectOtherMonth(-1 or 1) for a day outside the month,
 * or onSelectDate otherwise.
 */
public class Calendar extends ViewGroup {

    private static final int CELLS = 42;

    private final CalendarDate seedDate;
    private final CalendarAttr.WeekArrayType weekType;
    private final Map<String, ?> themeData;
    private final IDayRenderer[] cells = new IDayRenderer[CELLS];
    private final Day[] days = new Day[CELLS];

    public Calendar(Context context, CalendarDate seedDate, OnSelectDateListener listener,
                    CalendarAttr.WeekArrayType weekType, IDayRenderer renderer, Map<String, ?> themeData) {
        super(context);
        this.seedDate = seedDate;
        this.weekType = weekType;
        this.themeData = themeData;
        for (int i = 0; i < CELLS; i++) {
            final int index = i;
            cells[i] = renderer.copy();
            View cell = (View) cells[i];
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Day day = days[index];
                    CalendarViewAdapter.saveSelectedDate(day.getDate());
                    update();
                    if (day.getState() == State.PAST_MONTH) {
                        listener.onSelectOtherMonth(-1);
                    } else if (day.getState() == State.NEXT_MONTH) {
                        listener.onSelectOtherMonth(1);
                    } else {
                        listener.onSelectDate(day.getDate());
                    }
                }
            });
            addView(cell);
        }
        update();
    }

    /** A day of the month this page shows: today for the current month, else the first. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    /** Gives every cell its day again, with the adapter's selected date. */
    public void update() {
        java.util.Calendar date = seedDate.modifyMonth(0).toCalendar();
        int firstDay = weekType == CalendarAttr.WeekArrayType.Sunday ? java.util.Calendar.SUNDAY : java.util.Calendar.MONDAY;
        date.add(java.util.Calendar.DAY_OF_MONTH, -((date.get(java.util.Calendar.DAY_OF_WEEK) - firstDay + 7) % 7));
        CalendarDate selected = CalendarViewAdapter.loadSelectedDate();
        int month = seedDate.getYear() * 12 + seedDate.getMonth();
        for (int i = 0; i < CELLS; i++) {
            CalendarDate day = new CalendarDate(date);
            int offset = day.getYear() * 12 + day.getMonth() - month;
            State state = offset < 0 ? State.PAST_MONTH : offset > 0 ? State.NEXT_MONTH
                    : day.equals(selected) ? State.SELECT : State.CURRENT_MONTH;
            days[i] = new Day(state, day, themeData.containsKey(day.toString()));
            cells[i].setDay(days[i]);
            cells[i].refreshContent();
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width * 6 / 7 : MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = MeasureSpec.makeMeasureSpec(width / 7, MeasureSpec.EXACTLY);
        int cellHeight = MeasureSpec.makeMeasureSpec(height / 6, MeasureSpec.EXACTLY);
        for (int i = 0; i < CELLS; i++) {
            getChildAt(i).measure(cellWidth, cellHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getMeasuredWidth() / 7;
        int cellHeight = getMeasuredHeight() / 6;
        for (int i = 0; i < CELLS; i++) {
            int left = i % 7 * cellWidth;
            int top = i / 7 * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }
}

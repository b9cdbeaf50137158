// Stand-in for the ldf calendar library's CalendarViewAdapter: month pages around MonthPager.CURRENT_DAY_INDEX, the selected date and the theme data.
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalendarViewAdapter extends PagerAdapter {

    public interface OnCalendarTypeChanged {
        void onCalendarTypeChanged(CalendarAttr.CalendarType type);
    }

    private static CalendarDate selectedDate = new CalendarDate();

    private final Context context;
    private final OnSelectDateListener listener;
    private final CalendarAttr.WeekArrayType weekType;
    private final IDayRenderer renderer;
    private final ArrayList<Calendar> pagers = new ArrayList<>();
    private HashMap<String, List<String>> themeData = new HashMap<>();
    private CalendarDate seedDate = new CalendarDate();

    public CalendarViewAdapter(Context context, OnSelectDateListener listener,
                               CalendarAttr.WeekArrayType weekType, IDayRenderer renderer) {
        this.context = context;
        this.listener = listener;
        this.weekType = weekType;
        this.renderer = renderer;
        saveSelectedDate(seedDate);
        for (int i = 0; i < 3; i++) {
            pagers.add(null);
        }
    }

    public static void saveSelectedDate(CalendarDate date) {
        selectedDate = date;
    }

    public static CalendarDate loadSelectedDate() {
        return selectedDate;
    }

    /** The pages in use: position p's page is at p % 3 (the pager keeps at most three). */
    public ArrayList<Calendar> getPagers() {
        return pagers;
    }

    /** Only month pages here: the type never changes, so the listener is never called. */
    public void setOnCalendarTypeChangedListener(OnCalendarTypeChanged listener) {
    }

    /** Days whose date string (CalendarDate.toString()) is a key are drawn marked. */
    public void setThemeData(HashMap<String, List<String>> themeData) {
        this.themeData = themeData;
        notifyDataSetChanged();
    }

    /** Shows the month of date at CURRENT_DAY_INDEX and selects date. */
    public void notifyDataChanged(CalendarDate date) {
        seedDate = date;
        saveSelectedDate(date);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int offset = position - MonthPager.CURRENT_DAY_INDEX;
        Calendar calendar = new Calendar(context, offset == 0 ? seedDate : seedDate.modifyMonth(offset),
                listener, weekType, renderer, themeData);
        pagers.set(position % 3, calendar);
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Shows a paged month calendar: a MonthPager driven by a CalendarViewAdapter that draws each day
 * with CustomDayView and starts weeks on Sunday. createContentView binds the views first, because
 * initCalendarView configures monthPager. initCalendarView then creates the date listener before
 * the adapter that receives it, and creates the adapter before the mark data and the pager that
 * use it. Turning to a page saves that page's seed date as the selected date and redraws that
 * page. The date and calendar-type callbacks do nothing.
 */
package com.solladex.app.frame;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.solladex.app.R;
import com.solladex.app.ui.CustomDayView;
import com.solladex.ui.base.HiLoadablePage;
import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyStepsPage extends HiLoadablePage {

    // Bound to R.id.calendar_view by MyStepsPage$$ViewBinder
    MonthPager monthPager;
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Reloaded from the adapter on every page change.
     */
    private ArrayList<Calendar> currentCalendars = new ArrayList<>();
    /**
     * Starts empty and is passed to setThemeData; nothing in this page adds entries to it.
     */
    private HashMap<String, List<String>> markData;

    public MyStepsPage(Activity context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.frame_my_steps, null);
        ButterKnife.bind(this, view);
        initCalendarView();
        return view;
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        // Start on the pager's index for the current day.
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Fades each page by its distance from the centre: position 0 gives alpha 1, ±0.5
                // gives about 0.71 and ±1 gives 0.
                view.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentCalendars = calendarAdapter.getPagers();
                // Pager positions map onto the adapter's calendar list by modulo, so with 3
                // calendars position 7 uses index 1; the null check skips a slot that holds no
                // calendar.
                if (currentCalendars.get(position % currentCalendars.size()) != null) {
                    CalendarDate date = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                    Calendar currentCalendar = currentCalendars.get(position % currentCalendars.size());
                    CalendarViewAdapter.saveSelectedDate(date);//保存当前选中时间
                    currentCalendar.update();//刷新列表，使点击不跳转的情况下达到更新的目的
                    int year = date.getYear();
                    int month = date.getMonth();
                    int day = date.getDay();

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        // Passes a CalendarDate built with no arguments to notifyDataChanged, so the adapter
        // redraws around that date.
        calendarAdapter.notifyDataChanged(today);
    }

    private void initCalendarView() {
        // Must run before the adapter is constructed, because the constructor takes
        // onSelectDateListener as an argument.
        initListener();
        //使用适配器
        CustomDayView customDayView = new CustomDayView(getContext(), R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                getContext(),
                onSelectDateListener,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        // Changes of calendar type are accepted but ignored.
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
            }
        });

        initMarkData();
        initMonthPager();
    }

    private void initMarkData() {
        markData = new HashMap<>();
        calendarAdapter.setThemeData(markData);

    }

    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {

            }

            @Override
            public void onSelectOtherMonth(int offset) {
            }
        };
    }

    @Override
    protected void loadingTask() {

    }


    @Override
    protected boolean isNeedLoadTask() {
        return false;
    }

    @Override
    protected boolean isShowEmptyView() {
        return false;
    }

    @Override
    protected void loadingMoreItemTask() {

    }
}

// Stand-in for the ldf calendar library's OnSelectDateListener: a tapped day of the page's month, or of the month before (-1) / after (1).
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {

    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}

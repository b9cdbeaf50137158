// Stand-in for the ldf calendar library's IDayRenderer: a day cell view that shows the Day it is given.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.Day;

public interface IDayRenderer {

    void setDay(Day day);

    void refreshContent();

    IDayRenderer copy();
}

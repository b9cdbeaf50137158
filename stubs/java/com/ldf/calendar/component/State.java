// Stand-in for the ldf calendar library's State: where a drawn day lies against its month page.
package com.ldf.calendar.component;

public enum State {
    CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT
}

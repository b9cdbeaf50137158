package com.solladex.base;

public final class R {
    private R() {

    }

    public static final class string {
        private string() {

        }

        public static final int hour_desc = 2131689562;
        public static final int minute_desc = 2131689580;
        public static final int person_level = 2131689598;
        public static final int person_day = 2131689596;
        public static final int person_month = 2131689599;
        public static final int person_year = 2131689601;
        public static final int app_name = 2131689508;
    }

    public static final class array {
        private array() {

        }

        public static final int constellation = 2130903040;
        public static final int week_name = 2130903041;
    }
}

// Local stand-in for CalendarView (com.haibin.calendarview.Calendar); not the library's code.
package com.haibin.calendarview;

/** One day of the calendar; month runs 1-12. */
public class Calendar {
    private final int year;
    private final int month;
    private final int day;
    private final boolean weekend;

    Calendar(int year, int month, int day, boolean weekend) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.weekend = weekend;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** True on Saturday and Sunday. */
    public boolean isWeekend() {
        return weekend;
    }
}

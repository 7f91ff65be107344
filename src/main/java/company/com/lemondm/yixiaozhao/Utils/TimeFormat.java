/*
 * Formats one timestamp in the device's time zone: each getter first sorts the message's day
 * against the current clock, then picks a pattern for that kind of day.
 */
package company.com.lemondm.yixiaozhao.Utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Turns a message time (epoch ms) into chat text. getTime() is the short form for the
 * conversation list, getDetailTime() the form above chat bubbles:
 * today "14:05" / "14:05", yesterday "昨天" / "昨天 14:05", earlier this year "03-08" /
 * "03-08 14:05", other years "2020-03-08" / "2020-03-08 14:05".
 */
public class TimeFormat {
    /**
     * Day kinds returned by dayKind, which checks them in this order and returns the first that
     * matches.
     */
    private static final int TODAY = 0;
    private static final int YESTERDAY = 1;
    private static final int THIS_YEAR = 2;
    private static final int OTHER_YEAR = 3;

    private final Context mContext;
    private final long mTimeStamp;

    public TimeFormat(Context context, long timeStamp) {
        this.mContext = context;
        this.mTimeStamp = timeStamp;
    }

    public String getTime() {
        switch (dayKind()) {
            case TODAY:
                return format("HH:mm");
            case YESTERDAY:
                return "昨天";
            case THIS_YEAR:
                return format("MM-dd");
            default:
                return format("yyyy-MM-dd");
        }
    }

    public String getDetailTime() {
        switch (dayKind()) {
            case TODAY:
                return format("HH:mm");
            case YESTERDAY:
                return "昨天 " + format("HH:mm");
            case THIS_YEAR:
                return format("MM-dd HH:mm");
            default:
                return format("yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Compares calendar days, not 24-hour spans: a message at 23:50 that is read at 00:10 counts
     * as yesterday.
     */
    private int dayKind() {
        Calendar now = Calendar.getInstance();
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(mTimeStamp);
        if (sameDay(now, msg)) return TODAY;
        // Stepping DAY_OF_YEAR back one day also crosses the year end: read on 1 January, a
        // message from 31 December of the year before matches yesterday, because sameDay also
        // compares YEAR.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, msg)) return YESTERDAY;
        // A timestamp later than today gets no special case; in the current year it is THIS_YEAR.
        if (now.get(Calendar.YEAR) == msg.get(Calendar.YEAR)) return THIS_YEAR;
        return OTHER_YEAR;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Builds a new formatter on each call, so no formatter state is shared between calls or
     * threads.
     */
    private String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(mTimeStamp);
    }
}

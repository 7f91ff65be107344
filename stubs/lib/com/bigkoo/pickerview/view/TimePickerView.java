// Local stand-in for Android-PickerView (com.bigkoo.pickerview.view.TimePickerView); not the library's code.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date/time picker with wheels for year, month, day, hour, minute and second (those switched on
 * by setType), kept inside setRangDate and starting at setDate. With setLayoutRes the app's layout
 * is used: its wheels are found by the id names year, month, day, hour, min and second (wheels it
 * lacks are built in code and put into its "timepicker" group, or under the layout), and the
 * CustomListener wires its buttons. returnData() hands the picked time to the listener.
 */
public class TimePickerView extends BasePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] mins = new int[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 1, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 12, 31, 23, 59, 59);
        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (initial.before(start)) initial = (Calendar) start.clone();
        if (initial.after(end)) initial = (Calendar) end.clone();
        values[0] = initial.get(Calendar.YEAR);
        values[1] = initial.get(Calendar.MONTH) + 1;
        values[2] = initial.get(Calendar.DAY_OF_MONTH);
        values[3] = initial.get(Calendar.HOUR_OF_DAY);
        values[4] = initial.get(Calendar.MINUTE);
        values[5] = initial.get(Calendar.SECOND);

        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            ViewGroup missingHost = null;
            for (int i = 0; i < 6; i++) {
                View v = findByName(custom, WHEEL_IDS[i]);
                if (v instanceof WheelView) {
                    wheels[i] = (WheelView) v;
                    styleWheel(wheels[i]);
                } else {
                    if (missingHost == null) missingHost = wheelHost(custom);
                    wheels[i] = newWheel();
                    missingHost.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            TextView[] buttons = addTopBar();
            buttons[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliver(v);
                    dismiss();
                }
            });
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            contentContainer.addView(row);
            for (int i = 0; i < 6; i++) {
                wheels[i] = newWheel();
                row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < 6; i++) {
            final int wheel = i;
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (options.labels != null && i < options.labels.length) wheels[i].setLabel(options.labels[i]);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[wheel] = mins[wheel] + index;
                    if (wheel <= 1) refreshDays();
                }
            });
        }
        setRange(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        refreshDays();
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
    }

    /** Reports the time on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        deliver(null);
    }

    private void deliver(View clicked) {
        if (mPickerOptions.timeSelectListener == null) return;
        Calendar c = calendar(values[0], values[1], values[2], values[3], values[4], values[5]);
        Date date = c.getTime();
        mPickerOptions.timeSelectListener.onTimeSelect(date, clicked);
    }

    /** Month and day choices depend on the year and month picked and on the range's ends. */
    private void refreshDays() {
        int sy = start.get(Calendar.YEAR);
        int ey = end.get(Calendar.YEAR);
        int monthMin = values[0] == sy ? start.get(Calendar.MONTH) + 1 : 1;
        int monthMax = values[0] == ey ? end.get(Calendar.MONTH) + 1 : 12;
        setRange(1, monthMin, monthMax);
        Calendar month = calendar(values[0], values[1], 1, 0, 0, 0);
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = values[0] == sy && values[1] == start.get(Calendar.MONTH) + 1;
        boolean endMonth = values[0] == ey && values[1] == end.get(Calendar.MONTH) + 1;
        int dayMin = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = endMonth ? Math.min(daysInMonth, end.get(Calendar.DAY_OF_MONTH)) : daysInMonth;
        setRange(2, dayMin, dayMax);
    }

    private void setRange(int wheel, int min, int max) {
        if (max < min) max = min;
        values[wheel] = Math.max(min, Math.min(max, values[wheel]));
        mins[wheel] = min;
        List<String> items = new ArrayList<>();
        for (int v = min; v <= max; v++) items.add(wheel == 0 ? String.valueOf(v) : String.format("%02d", v));
        wheels[wheel].setItems(items);
        wheels[wheel].setCurrentItem(values[wheel] - min);
    }

    private ViewGroup wheelHost(View custom) {
        View named = findByName(custom, "timepicker");
        if (named instanceof ViewGroup) return (ViewGroup) named;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(row);
        return row;
    }

    private View findByName(View root, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1, hour, minute, second);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }
}

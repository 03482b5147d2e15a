/*
 * Shows a date picker above a 24-hour time picker in a scrolling AlertDialog, both preset from a
 * millisecond timestamp. Pressing the positive button rebuilds a timestamp from the two pickers in
 * the device's default time zone and hands it to the registered listener. The negative button only
 * closes the dialog.
 */
package com.fenbelix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期 + 时间选择框，确定后以毫秒时间戳回调
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnDateTimeSetListener onDateTimeSetListener;

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        datePicker = new DatePicker(context);
        // Calendar months are zero-based, as DatePicker expects, so the month passes through
        // unchanged. No change listener is set.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view set just above.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        // The scroll view keeps both pickers reachable when together they are taller than the
        // dialog.
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setView(scrollView);
        setButton(BUTTON_POSITIVE, "确定", this);
        // With a null listener the button still closes the dialog, but nothing is called back.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
    }

    public void setOnDateTimeSetListener(OnDateTimeSetListener onDateTimeSetListener) {
        this.onDateTimeSetListener = onDateTimeSetListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a listener the positive button just closes the dialog.
        if (onDateTimeSetListener != null) {
            Calendar calendar = Calendar.getInstance();
            // Seconds are set to 0 here and milliseconds on the next line, so the result is a
            // whole minute. For example, 9:05 gives a timestamp whose remainder modulo 60000 is 0.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            calendar.set(Calendar.MILLISECOND, 0);
            onDateTimeSetListener.OnDateTimeSet(this, calendar.getTimeInMillis());
        }
    }

    /**
     * Receives the dialog and the chosen time in epoch milliseconds.
     */
    public interface OnDateTimeSetListener {
        void OnDateTimeSet(AlertDialog dialog, long date);
    }
}

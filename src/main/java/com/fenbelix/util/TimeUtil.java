/*
 * Date and duration helpers. They cover a picker dialog that writes the chosen time into a button,
 * conversions of timestamps and second or millisecond counts into display strings, and
 * month-length arithmetic. Only changeDateFormat needs an instance and its context; the rest are
 * static.
 */
package com.fenbelix.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.fenbelix.dialog.DateTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private Context context;

	public TimeUtil(Context context) {
		this.context = context;
	}

	/**
	 * The dialog opens at the current time. The button text changes only when the listener fires,
	 * formatted as yyyy-MM-dd HH:mm.
	 */
	public void changeDateFormat(final Button button) {
		DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(context, System.currentTimeMillis());
		timePickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				button.setText(getStringDate(date));
			}
		});
		timePickerDialog.show();
	}

	@SuppressLint("SimpleDateFormat")
	private String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(date);

		return dateString;
	}

	public static String getSimpleDate(String phpTimeStamp, String timeFormat) {
		Date date = null;
		try {
			// A 10-digit string is taken as seconds and padded to milliseconds, so "1500000000"
			// becomes 1500000000000. Other lengths are parsed as milliseconds.
			if (phpTimeStamp != null && phpTimeStamp.length() == 10) {
				date = new Date(Long.parseLong(phpTimeStamp + "000"));
			} else {
				date = new Date(Long.parseLong(phpTimeStamp));
			}
		} catch (Exception e) {
			e.printStackTrace();
			date = new Date();
		}
		// A null or empty format defaults to yyyy-MM-dd.
		SimpleDateFormat format = new SimpleDateFormat((TextUtils.isEmpty(timeFormat))?"yyyy-MM-dd":timeFormat);
		String result = format.format(date);
		return result;
	}

	public static String timePhpTime(long total_seconds) {

		String leftTime;
		// Zero or negative input returns "0天".
		if (total_seconds <= 0) {
			leftTime = "0天";
		} else {
			// Example for 90061 seconds: 1 day with remainder 3661, then 1 hour, then 61 % 3600 /
			// 60 gives 1 minute, so the result is "1天1小时1分钟". Leftover seconds are dropped.
			long days = Math.abs(total_seconds / (60 * 60 * 24));
			long hours = Math.abs(total_seconds % (60 * 60 * 24) / (60 * 60));
			long minutes = Math.abs(total_seconds % (60 * 60 * 24) % (60 * 60) / 60);
			leftTime = "";
			if (days > 0) {
				leftTime += (days + "天");
			}
			if (hours > 0) {
				leftTime += (hours + "小时");
			}
			if (minutes > 0) {
				leftTime += (minutes + "分钟");
			}
			// Under one minute, for example 45 seconds, every part is zero and the result is "0",
			// not "0天".
			if (leftTime.equals("")) {
				leftTime = "0";
			}
		}
		return leftTime;
	}

	/**
	 * Input is in milliseconds: 3725000 becomes 3725 s and then "01:02:05". Hours do not wrap at
	 * 24.
	 */
	public static String toHHMMSS(int time) {
		int i = time / 1000;
		int h = (i) / 3600;
		int m = (i % 3600 / 60);
		int s = (i % 3600) % 60;
		String times = "";
		if (h < 10) {
			times += ("0" + h + ":");
		} else {
			times += (h + ":");
		}

		if (m < 10) {
			times += ("0" + m + ":");
		} else {
			times += (m + ":");
		}

		if (s < 10) {
			times += ("0" + s);
		} else {
			times += (s);
		}
		return times;
	}
	/**
	 * Input is in seconds. Values of 600 or more return "0:00"; below that the minutes are
	 * unpadded, so 75 gives "1:15".
	 */
	public static String toMSS(int time) {
		String s = "";
		if (time >= 600){
			s = "0:00";
		} else {
		int m = time / 60;
		int s1 = time % 60;
		s += (m + ":");
		if (s1 < 10) {
			s += ("0" + s1);
		} else {
			s += (s1);
		}
		}
		return s;
	}

	/**
	 * Sums the lengths of number consecutive months from the given month. For 2023, month 11,
	 * number 3: i=0 gives Nov 2023, i=1 gives Dec, and i=2 gives (12)/12=1 year on with 0+1 = Jan
	 * 2024, for a total of 30+31+31=92.
	 */
	public static int GetDays(int yeas, int mouth,int number){
		LogUtils.i("111111yeas=", yeas+"mouth="+mouth+"number="+number);
		int allday = 0;
		for (int i = 0; i < number; i++) {
			allday = allday + getDay((mouth + i - 1) / 12 + yeas, (mouth + i - 1) % 12 + 1);
		}
		LogUtils.i("111111allday=", allday+"");
		return allday;
	}
	public static int getDay(int yeas, int mouth) {
		int day = 0;
		switch (mouth) {
		case 1:
			day = 31;
			break;
		case 2:
			// Any year divisible by 4 gets 29 days in February.
			if (yeas % 4 == 0) {
				day = 29;
			} else {
				day = 28;
			}break;
		case 3:
			day =31;
			break;
		case 4:
			day =30;
			break;
		case 5:
			day = 31;
			break;
		case 6:
			day = 30;
			break;
		case 7:
			day =31;
			break;
		case 8:
			day = 31;
			break;
		case 9:
			day = 30;
			break;
		case 10:
			day = 31;
			break;
		case 11:
			day = 30;
			break;
		case 12:
			day = 31;
			break;

		// Month numbers outside 1–12 return 0.
		default:
			break;
		}
		return day;
	}
	/**
	 * Clamps a day to the month's length, so day 31 in month 4 gives 30.
	 */
	public static int day(int yeas, int mouth,int day) {
		int days = 0;
		if (day <= getDay(yeas, mouth)){
			days = day;
		}else {
			days = getDay(yeas, mouth);
		}
		return days;
	}
	// 获取当前时间戳（秒）
	public static long getTime(){
		long time=System.currentTimeMillis();
		// Integer division drops the milliseconds.
		time = time / 1000;
		return time;
	}


}

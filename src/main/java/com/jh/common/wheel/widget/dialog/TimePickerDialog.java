/*
 * Dialog whose layout holds two TimePickers in 24-hour mode and two buttons. Callers set the
 * pickers from Calendars, attach their own button listeners, and read the chosen times back as
 * Calendars.
 */
package com.jh.common.wheel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TimePicker;

import com.jh.news.R;

import java.util.Calendar;

/**
 * Picks a time window: a start and an end time (24 hours) with OK and Cancel buttons, whose
 * actions the caller sets.
 */
public class TimePickerDialog extends Dialog {
	private final TimePicker startPicker;
	private final TimePicker endPicker;

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before the pickers can be found in it.
		setContentView(R.layout.timepicker_dialog);
		startPicker = (TimePicker) findViewById(R.id.timepicker_start);
		endPicker = (TimePicker) findViewById(R.id.timepicker_end);
		startPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
	}

	public void setDefaultStartTime(Calendar time) {
		set(startPicker, time);
	}

	public void setDefaultEndTime(Calendar time) {
		set(endPicker, time);
	}

	public Calendar getStartTime() {
		return get(startPicker);
	}

	public Calendar getEndTime() {
		return get(endPicker);
	}

	public Button getOKButton() {
		return (Button) findViewById(R.id.timepicker_ok);
	}

	public Button getCancelButton() {
		return (Button) findViewById(R.id.timepicker_cancel);
	}

	private static void set(TimePicker picker, Calendar time) {
		picker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
		picker.setCurrentMinute(time.get(Calendar.MINUTE));
	}

	private static Calendar get(TimePicker picker) {
		// Only hour and minute come from the picker; the date, seconds and milliseconds stay those
		// of now, so picking 22:30 at 14:05:17 gives today at 22:30:17.
		Calendar time = Calendar.getInstance();
		time.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
		time.set(Calendar.MINUTE, picker.getCurrentMinute());
		return time;
	}
}

/*
 * Tests SettingNotificationActivity over the settings kept by the MesReceiveControlPre singleton
 * and UserSettingHelper, which persist from one opening of the screen to the next. Each test
 * stores values, opens the screen, and checks row icons by their drawable resource and texts by
 * their content. The notification window is stored as a string like 08:30-20:15 and is edited
 * through a TimePickerDialog.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.messagecenter.MesReceiveControlPre;
import com.jh.common.wheel.widget.dialog.TimePickerDialog;
import com.jh.news.R;
import com.jh.news.usercenter.model.UserSettingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingNotificationActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final MesReceiveControlPre pre = MesReceiveControlPre.getInstance(context);

	private SettingNotificationActivity open() {
		return Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
	}

	/**
	 * Returns the resource id the row's drawable was created from, so the on and off states can be
	 * told apart as auto_read_on and auto_read_off.
	 */
	private static int icon(SettingNotificationActivity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(SettingNotificationActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithStoredStateAndDefaultWindow() {
		// Only push is switched off, so every other row is expected on.
		pre.setPushMessageEnable(false);
		pre.setNotificationTime("9-22");
		SettingNotificationActivity a = open();
		assertEquals("消息提醒设置", text(a, R.id.include_nav_textview_title));
		assertEquals("举报回复", text(a, R.id.report_reply));
		assertEquals(R.drawable.auto_read_off, icon(a, R.id.push_message));
		assertEquals(R.drawable.auto_read_on, icon(a, R.id.social_message));
		assertEquals(R.drawable.auto_read_on, icon(a, R.id.disclose_message));
		assertEquals(R.drawable.auto_read_on, icon(a, R.id.feedback_message));
		// The stored 9-22 is expected both shown and stored again in the padded form 09:00-22:00.
		assertEquals("09:00-22:00", text(a, R.id.tv_notification_time));
		assertEquals("09:00-22:00", pre.getNotificationTime());
		// A second opening shows a newly stored window, so the text is read from storage each time
		// the screen is created.
		pre.setNotificationTime("08:30-20:15");
		assertEquals("08:30-20:15", text(open(), R.id.tv_notification_time));
	}

	@Test
	public void rowsFlipAndStoreTheirSettingAndReturnCloses() {
		SettingNotificationActivity a = open();
		// Each click flips its row's setting. Disclose is stored through UserSettingHelper and the
		// others in pre. A second click on push turns it back on, while feedback stays off.
		a.findViewById(R.id.push_message_enable).performClick();
		a.findViewById(R.id.disclose_message_enable).performClick();
		a.findViewById(R.id.feedback_message_enable).performClick();
		assertFalse(pre.isPushMessageEnable());
		assertFalse(UserSettingHelper.isDiscloseMessageEnable(context));
		assertFalse(pre.isFeedbackMessageEnable());
		assertEquals(R.drawable.auto_read_off, icon(a, R.id.disclose_message));
		a.findViewById(R.id.push_message_enable).performClick();
		assertTrue(pre.isPushMessageEnable());
		assertEquals(R.drawable.auto_read_on, icon(a, R.id.push_message));
		assertEquals(R.drawable.auto_read_off, icon(a, R.id.feedback_message));
		// The return button of the title bar finishes the screen.
		a.findViewById(R.id.include_nav_button_return).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void timeDialogOpensAtStoredWindowAndStoresOnOk() {
		pre.setNotificationTime("08:30-20:15");
		SettingNotificationActivity a = open();
		// The dialog opens at the stored window: start 8:30 and end 20:15.
		a.findViewById(R.id.notification_time).performClick();
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(8, d.getStartTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(30, d.getStartTime().get(Calendar.MINUTE));
		assertEquals(20, d.getEndTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(15, d.getEndTime().get(Calendar.MINUTE));
		// With start equal to end, OK toasts an error and keeps the dialog open, storing nothing.
		d.setDefaultStartTime(d.getEndTime());
		d.getOKButton().performClick();
		assertEquals("开始时间与结束时间不能相同，请重新设置", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		// With start 07:05, OK closes the dialog and stores and shows 07:05-20:15.
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 7);
		start.set(Calendar.MINUTE, 5);
		d.setDefaultStartTime(start);
		d.getOKButton().performClick();
		assertFalse(d.isShowing());
		assertEquals("07:05-20:15", pre.getNotificationTime());
		assertEquals("07:05-20:15", text(a, R.id.tv_notification_time));
		// Reopening starts from the newly stored time; cancel closes the dialog and leaves the
		// stored window unchanged.
		a.findViewById(R.id.notification_time).performClick();
		d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(7, d.getStartTime().get(Calendar.HOUR_OF_DAY));
		d.getCancelButton().performClick();
		assertFalse(d.isShowing());
		assertEquals("07:05-20:15", pre.getNotificationTime());
	}
}

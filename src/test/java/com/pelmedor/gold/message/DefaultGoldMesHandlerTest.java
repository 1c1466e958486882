/*
 * Tests DefaultGoldMesHandler, which turns a message code and a body of key:value pairs separated
 * by semicolons into system notifications. The notifications are read back through the shadow
 * NotificationManager and keyed by their content text. Tapping the notification for a returned
 * cash-out opens GoldMainActivity with extras, and that screen then shows an alert.
 */
package com.pelmedor.gold.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultGoldMesHandlerTest {
	private final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.NOTIFICATION_SERVICE);
	private final DefaultGoldMesHandler handler = new DefaultGoldMesHandler();

	/** The posted notifications by their text. */
	private Map<String, Notification> posted() {
		// Keys by content text, so two notifications with the same text would count as one.
		Map<String, Notification> byText = new HashMap<String, Notification>();
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			byText.put(shadowOf(notification).getContentText().toString(), notification);
		}
		return byText;
	}

	@Test
	public void postsEachMessageAndCancelsAll() throws Exception {
		// Four messages are sent, including WDR with a trailing space and TF with an empty body.
		// Only three distinct texts are expected, so the empty-bodied TF adds none.
		for (String[] message : new String[][] { { "TF", "gold:100;user:13800000000" }, { "WDP", "gold:50" },
				{ "WDR ", "gold:30" }, { "TF", "" } }) {
			handler.handleMessage(message[0], message[1]);
			Thread.sleep(2); // a notification's id is its time in ms
		}
		Map<String, Notification> posted = posted();
		assertEquals(3, posted.size());
		Notification transfer = posted.get("您获得了一笔来自13800000000的转账，共100个金币");
		assertEquals("新闻阅读", shadowOf(transfer).getContentTitle());
		// The transfer notification's text takes its sender and amount from the body, and it
		// vibrates with the pattern 0, 100, 200 ms.
		assertArrayEquals(new long[] { 0, 100, 200 }, transfer.vibrate);
		assertTrue(posted.containsKey("您的50个金币已提现成功，请查收"));
		// The notification of the returned cash-out opens GoldMainActivity with imessage true and
		// cashgold 30 taken from the body.
		Intent intent = shadowOf(posted.get("您的提现申请未通过，请联系客服").contentIntent).getSavedIntent();
		assertEquals(GoldMainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("imessage", false));
		assertEquals("30", intent.getStringExtra("cashgold"));

		// cancelNotification removes every posted notification.
		handler.cancelNotification();
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void returnedCashOutOpensGoldScreenWithAlert() {
		// Building GoldMainActivity from that saved intent shows an alert with the amount and a
		// negative button to dismiss it.
		handler.handleMessage("WDR", "gold:30");
		Intent intent = shadowOf(posted().values().iterator().next().contentIntent).getSavedIntent();
		Robolectric.buildActivity(GoldMainActivity.class, intent).setup();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您提现30金币的申请被退回", ((TextView) alert.findViewById(R.id.tv_message)).getText().toString());
		assertEquals("我知道了", alert.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}
}

/*
 * Tests CustomHtmlUrlActivity, opened with a CusTomTable extra named custom that holds a title and
 * a URL. Robolectric loads no pages, so the test calls the WebViewClient callbacks itself. It
 * checks the loading and failure panels, links kept inside the WebView, and back stepping through
 * history before the screen closes.
 */
package com.jh.news.v4.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jh.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomHtmlUrlActivityTest {

	private static CustomHtmlUrlActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomHtmlUrlActivity.class)
				.putExtra("custom", new CusTomTable("活动", "http://example.com/a"));
		return Robolectric.buildActivity(CustomHtmlUrlActivity.class, intent).setup().get();
	}

	@Test
	public void showsPageWithPanelsAndClosesByBackOrReturn() {
		CustomHtmlUrlActivity a = open();
		WebView web = (WebView) a.findViewById(R.id.custom_webview);
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		View loading = a.findViewById(R.id.custom_content_loading);
		View failed = a.findViewById(R.id.custom_content_loading_faild);
		assertEquals("活动", ((TextView) a.findViewById(R.id.custom_title)).getText().toString());
		assertEquals("http://example.com/a", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, loading.getVisibility());
		client.onPageFinished(web, "http://example.com/a");
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, failed.getVisibility());
		// An error reported before onPageFinished makes that finish show the failure panel,
		// whereas a clean finish only hides the loading panel.
		client.onReceivedError(web, -2, "offline", "http://example.com/a");
		client.onPageFinished(web, "http://example.com/a");
		assertEquals(View.VISIBLE, failed.getVisibility());

		shadow.pushEntryToHistory("http://example.com/a");
		// Returning true means the client loads the link b itself in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://example.com/b"));
		assertEquals("http://example.com/b", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory("http://example.com/b");
		// With two history entries, the first back calls goBack once and keeps the screen open;
		// the second back finishes it.
		back(a);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		a = open();
		a.findViewById(R.id.custom_return_home).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Sends both key-down and key-up for back.
	 */
	private static void back(CustomHtmlUrlActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}

/*
 * Robolectric tests of the comment parts of the article screen and of the report screen, run
 * against the test server with article n1's HTML put there before each test. Comments are posted
 * to the server directly, then the page's preview, total and full list are checked. The comment
 * field opens NewsCommentActivity for a result under request code 2; its result 100 or 200 is
 * delivered back to the article screen by hand. Reports go through NewsReportActivity and are read
 * back from the server's stored reports.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.LoginActivity;
import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;
import com.jh.news.com.utils.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The comments under an article (preview, writing, full list) and reporting it. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentReportTest extends ServerTest {
	/**
	 * The article screen of the current test; open and failedFetch set it, and total and write
	 * read from it.
	 */
	private NewsContentActivity activity;
	/**
	 * The comment screen's start request, kept so its result can be delivered back under the same
	 * intent.
	 */
	private IntentForResult started;

	@Before
	public void putArticle() throws Exception {
		putFile("n1.html", "<html><body>正文</body></html>");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The total label as the page builds it: the first string resource, the count, then the
	 * second, so total(12) puts 12 between them.
	 */
	private String total(int count) {
		return activity.getString(R.string.comment_total) + count + activity.getString(R.string.comment_amount);
	}

	/**
	 * Opens n1, waits for its HTML, reports the page finished as a real WebView would, and returns
	 * the current page's view.
	 */
	private View open() {
		activity = TestSupport.openArticle("n1");
		TestSupport.waitForPage(activity);
		TestSupport.finishPage(activity);
		return TestSupport.currentPage(activity);
	}

	/** Taps the comment field with draft typed in and opens the comment screen it asks for. */
	private NewsCommentActivity write(String draft) {
		EditText field = (EditText) activity.findViewById(R.id.activity_news_content_menu_comment);
		field.setText(draft);
		field.performClick();
		// The tap empties the field; the draft moves to the comment screen's edit box, where the
		// sending test finds it.
		assertEquals("", field.getText().toString());
		started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 2 is the one the comment screen's result comes back under.
		assertEquals(2, started.requestCode);
		return Robolectric.buildActivity(NewsCommentActivity.class, started.intent).setup().get();
	}

	@Test
	public void previewShowsTheNewestCommentAndTheListShowsAll() {
		// Twelve comments in all: one named, ten unnamed, and a last one with a location, place
		// text and a bracketed emoticon code, which, being newest, is the one the preview shows.
		HttpUtil.postJson("/comment/add", "newsId", "n1", "content", "第一条", "userName", "amy");
		for (int i = 0; i < 10; i++) {
			HttpUtil.postJson("/comment/add", "newsId", "n1", "content", "评论" + i);
		}
		HttpUtil.postJson("/comment/add", "newsId", "n1", "content", "好文[微笑]", "location", "北京",
				"geographicInformation", "北京市海淀区");
		View page = open();
		TestSupport.waitFor(() -> page.findViewById(R.id.next_to_comment).getVisibility() == View.VISIBLE);
		// An unnamed comment shows its location followed by the anonymous-name string.
		assertEquals("北京" + activity.getString(R.string.none_name_person), text(page, R.id.activity_news_content_comment_name));
		// The time shows as year-month-day hour:minute.
		assertTrue(text(page, R.id.activity_news_content_comment_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("北京市海淀区", text(page, R.id.news_comment_tv_location));
		Spanned content = (Spanned) ((TextView) page.findViewById(R.id.activity_news_content_comment_content)).getText();
		assertEquals("好文[微笑]", content.toString());
		// The bracketed code stays in the text but is drawn by one ImageSpan.
		assertEquals(1, content.getSpans(0, content.length(), ImageSpan.class).length);
		// The total counts all twelve comments, not only the one previewed.
		assertEquals(total(12), text(page, R.id.activity_news_content_item_number));

		page.findViewById(R.id.lookallcomment).performClick();
		ListView rows = (ListView) Robolectric.buildActivity(NewsCommentListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get().findViewById(R.id.news_comment_list);
		// a page of 10, the next when the last row shows
		TestSupport.waitFor(() -> rows.getCount() == 10);
		// Selecting row 9, the last of the first page, brings in the next page and takes the count
		// to 12; the oldest comment, the named one, ends at index 11.
		rows.setSelection(9);
		TestSupport.waitFor(() -> rows.getCount() == 12);
		assertEquals("amy", text(rows.getAdapter().getView(11, null, rows), R.id.comment_item_name));
	}

	@Test
	public void failedFetchOffersRetryAndNoCommentsHideThePreview() throws Exception {
		// Not yet visible, so the article's answer waits on the main looper until the server is gone.
		activity = Robolectric.buildActivity(NewsContentActivity.class, NewsContentActivity
				.getIntent(AppSystem.getInstance().getContext(), "n1", "要闻", NewsContentActivity.FROM_NOTE)).create().get();
		// The server is stopped after the pause, so the page's comment fetch fails, which the
		// retry row then reports.
		Thread.sleep(1000);
		server.stop();
		View page = TestSupport.currentPage(activity);
		View retry = page.findViewById(R.id.refreshallcomment_ll);
		TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);

		// Restarting gives a new server on a free port with a new URL_BASE over the same folder;
		// with no comments posted the retry succeeds and the preview stays hidden.
		startServer();
		page.findViewById(R.id.refreshallcomment).performClick();
		TestSupport.waitFor(() -> retry.getVisibility() == View.GONE);
		assertEquals(View.GONE, page.findViewById(R.id.next_to_comment).getVisibility());

		// Swiped away before its comments fail: the retry shows on the page that asked.
		putFile("n2.html", "<html><body>另一篇</body></html>");
		View first;
		synchronized (server) { // the server answers comments under its own lock
			// The two-article pager opens on n1 while the server's lock is held, so n1's comment
			// request cannot be answered until after the swipe and the stop.
			NewsContentActivity two = TestSupport.openArticles(0, TestSupport.article("n1"), TestSupport.article("n2"));
			first = TestSupport.currentPage(two);
			TestSupport.waitForPage(two);
			((ViewPager) two.findViewById(R.id.newsContentViewPager)).setCurrentItem(1);
			server.stop();
		}
		TestSupport.waitFor(() -> first.findViewById(R.id.refreshallcomment_ll).getVisibility() == View.VISIBLE);
	}

	@Test
	public void sentCommentShowsFirstWithTheNewTotal() {
		TestSupport.signIn("amy");
		HttpUtil.postJson("/comment/add", "newsId", "n1", "content", "旧评论");
		View page = open();
		// Waiting for a total of 1 makes sure the preview holds the old comment before a new one
		// is written.
		TestSupport.waitFor(() -> total(1).equals(text(page, R.id.activity_news_content_item_number)));
		NewsCommentActivity comment = write("说得好[微笑]");
		EditText edit = (EditText) comment.findViewById(R.id.news_comment_edit);
		assertEquals("说得好[微笑]", edit.getText().toString());

		// An empty send must fail with a toast and leave the screen open.
		edit.setText("");
		comment.findViewById(R.id.news_comment_send).performClick();
		TestSupport.waitFor(() -> comment.getString(R.string.comment_send_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(comment.isFinishing());
		edit.setText("说得好");
		comment.findViewById(R.id.news_comment_send).performClick();
		TestSupport.waitFor(comment::isFinishing);
		// Result 100 marks a sent comment; delivering it with its intent makes the page show the
		// new comment first and raise the total to 2.
		assertEquals(100, shadowOf(comment).getResultCode());
		shadowOf(activity).receiveResult(started.intent, 100, shadowOf(comment).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("amy", text(page, R.id.activity_news_content_comment_name));
		assertEquals("说得好", text(page, R.id.activity_news_content_comment_content));
		assertEquals(total(2), text(page, R.id.activity_news_content_item_number));
	}

	@Test
	public void leavingUnsentReturnsTheDraftAndOfflineOnlyToasts() {
		open();
		NewsCommentActivity comment = write("草稿");
		comment.findViewById(R.id.news_comment_return).performClick();
		// Leaving by the return control gives result 200, whose intent carries the draft back into
		// the article's comment field.
		assertEquals(200, shadowOf(comment).getResultCode());
		shadowOf(activity).receiveResult(started.intent, 200, shadowOf(comment).getResultIntent());
		assertEquals("草稿", text(activity.getWindow().getDecorView(), R.id.activity_news_content_menu_comment));

		TestSupport.goOffline();
		// Offline, the tap only toasts the network-error string and starts no screen.
		activity.findViewById(R.id.activity_news_content_menu_comment).performClick();
		assertEquals(activity.getString(R.string.web_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void signedInReportReachesTheServer() {
		TestSupport.signIn("amy");
		View page = open();
		// The report screen reads its title from the static newsContentObj, so setting it here
		// decides what that screen shows.
		NewsContentActivity.newsContentObj.setTitle("头条");
		page.findViewById(R.id.report).performClick();
		NewsReportActivity report = Robolectric.buildActivity(NewsReportActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals("头条", ((TextView) report.findViewById(R.id.news_report_title)).getText().toString());
		((EditText) report.findViewById(R.id.news_report_reason)).setText("虚假新闻");
		report.findViewById(R.id.news_report_send).performClick();
		TestSupport.waitFor(report::isFinishing);
		assertEquals(report.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
		// The server kept exactly one report for n1, with the typed reason.
		assertEquals(Arrays.asList("虚假新闻"), server.getReports("n1"));
	}

	@Test
	public void signedOutReportOpensSignInAndOfflineToasts() {
		View report = open().findViewById(R.id.report);
		report.performClick();
		// Signed out, the tap starts sign-in with a plain start, not for a result.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		TestSupport.goOffline();
		// Once offline, the same tap only toasts and starts nothing.
		report.performClick();
		assertEquals(activity.getString(R.string.web_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

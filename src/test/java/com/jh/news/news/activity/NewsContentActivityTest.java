/*
 * Robolectric tests that drive NewsContentActivity against the local server of ServerTest, to
 * which setUp adds two article pages and one writer file. Each test opens one or more articles
 * through TestSupport and waits for the current page. It then checks what the page's WebView was
 * given, the rows in the list table, dialogs, results and started intents. NewsContentActivity
 * keeps static state (currentIndex, newsContentObj), and NewsFavouriteDBHelper is a singleton, so
 * values set by one opening are still there for the next opening in the same test.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings.TextSize;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.usercenter.model.UserSettingHelper;
import com.jh.news.v4.PartListDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsContentActivityTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		// putFile gives the server bodies for articles 1 and 2 and for writer w1; the writer's
		// first line is the name the writer screen is later expected to show.
		putFile("1.html", "<html><body>第一篇</body></html>");
		putFile("2.html", "<html><body>第二篇</body></html>");
		putFile("writer-w1.txt", "张三\n本报记者");
	}

	/**
	 * Builds a test article and sets its original link, so the read-original test can give one
	 * page an https link and the other an ftp link.
	 */
	private static ReturnNewsDTO news(String id, String originalUrl) {
		ReturnNewsDTO news = TestSupport.article(id);
		news.setNewsUrlNew(originalUrl);
		return news;
	}

	/**
	 * Inserts a row with status 1 for the id into the list table, so a test can later count
	 * whether a row with status 4 exists for it.
	 */
	private static void keepInList(String newsId) {
		ContentValues row = new ContentValues();
		row.put("newsId", newsId);
		row.put("status", 1);
		NewsFavouriteDBHelper.getInstance().getWritableDatabase().insert(PartListDBHelper.TABLE, null, row);
	}

	/**
	 * Counts rows matching both id and status, with the values bound as query arguments rather
	 * than joined into the SQL.
	 */
	private static long rowsWithStatus(String newsId, int status) {
		return DatabaseUtils.queryNumEntries(NewsFavouriteDBHelper.getInstance().getReadableDatabase(),
				PartListDBHelper.TABLE, "newsId=? and status=?", new String[] { newsId, String.valueOf(status) });
	}

	/**
	 * Returns the HTML last passed to loadDataWithBaseURL on the current page's WebView, as
	 * recorded by the Robolectric shadow.
	 */
	private static String pageHtml(NewsContentActivity activity) {
		return shadowOf(TestSupport.currentWebView(activity)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensFromListAtPositionMarksReadAndSwipes() throws Exception {
		// Opening at index 1 of two articles must show the second one, under the title 要闻, and
		// leave its kept row with status 4.
		keepInList("2");
		NewsContentActivity activity = TestSupport.openArticles(1, TestSupport.article("1"), TestSupport.article("2"));
		assertEquals("要闻", ((TextView) activity.findViewById(R.id.activity_news_content_title)).getText().toString());
		TestSupport.waitForPage(activity);
		assertTrue(pageHtml(activity).contains("第二篇"));
		assertEquals(1, rowsWithStatus("2", 4));

		((ViewPager) activity.findViewById(R.id.newsContentViewPager)).setCurrentItem(0);
		// Swiping back to index 0 loads article 1 and is expected to point the static
		// newsContentObj at it.
		TestSupport.waitForPage(activity);
		assertTrue(pageHtml(activity).contains("第一篇"));
		assertEquals("1", NewsContentActivity.newsContentObj.getNewsId());

		// currentIndex is private and static, so it still holds 0 from the swipe; it is set
		// through reflection before opening article 2 by id with FROM_FAV, which must still load
		// article 2.
		Field index = NewsContentActivity.class.getDeclaredField("currentIndex");
		index.setAccessible(true);
		index.set(null, -1); // as at the first opening in a process
		activity = Robolectric.buildActivity(NewsContentActivity.class,
				NewsContentActivity.getIntent(activity, "2", "要闻", NewsContentActivity.FROM_FAV)).setup().get();
		TestSupport.waitForPage(activity);
		assertTrue(pageHtml(activity).contains("第二篇"));
	}

	@Test
	public void opensByIdAsNotification() {
		// Opening by id alone loads article 1 with the server URL as base, so relative URLs in the
		// page resolve against the server.
		NewsContentActivity activity = TestSupport.openArticle("1");
		assertEquals("要闻", ((TextView) activity.findViewById(R.id.activity_news_content_title)).getText().toString());
		TestSupport.waitForPage(activity);
		assertTrue(pageHtml(activity).contains("第一篇"));
		assertEquals(server.getUrl(), shadowOf(TestSupport.currentWebView(activity)).getLastLoadDataWithBaseURL().baseUrl);

		// With the server stopped, article 2 cannot be fetched, and the test waits for that page's
		// failure panel to turn visible.
		server.stop();
		View failed = TestSupport.currentPage(TestSupport.openArticle("2")).findViewById(R.id.news_content_loading_faild);
		TestSupport.waitFor(() -> failed.getVisibility() == View.VISIBLE);
	}

	@Test
	public void deletedArticleReportsAndCloses() {
		// No file is put for article 9, so its page leads to the deleted notice; both articles
		// have rows kept so their statuses can be compared at the end.
		keepInList("1");
		keepInList("9");
		NewsContentActivity activity = TestSupport.openArticles(0, TestSupport.article("1"), TestSupport.article("9"));
		TestSupport.waitForPage(activity);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.newsContentViewPager);
		pager.setCurrentItem(1);
		pager.setCurrentItem(0); // before the page of 9 has answered
		// The deleted notice must still appear although the pager is back on page 0 when the
		// answer for 9 arrives.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				activity.getString(R.string.news_has_deleted)));

		// After 1500 ms of main-looper time the screen finishes with RESULT_OK. The result carries
		// STATE_DELETED 1, id 9 and position 1. Article 9 gets no status-4 row, while article 1
		// keeps its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, result.getIntExtra(NewsContentActivity.STATE_DELETED, 0));
		assertEquals("9", result.getStringExtra("newsID"));
		assertEquals(1, result.getIntExtra("newsPosition", -1));
		assertEquals(0, rowsWithStatus("9", 4));
		assertEquals(1, rowsWithStatus("1", 4));
	}

	/**
	 * Depth-first search: each child of a ViewGroup is searched in turn, and the first match
	 * returns true. A view itself matches only if it is a TextView whose text equals the given one
	 * exactly. For a view that is not a group, the loop condition fails at once.
	 */
	private static boolean hasText(View view, String text) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return view instanceof TextView && text.equals(((TextView) view).getText().toString());
	}

	@Test
	public void fontChoiceIsStoredAppliedAndHighlighted() {
		NewsContentActivity activity = TestSupport.openArticle("1");
		TestSupport.waitForPage(activity);
		TestSupport.finishPage(activity);
		activity.findViewById(R.id.activity_news_content_menu_setting).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Choosing small stores font value 1 through UserSettingHelper and sets the page's WebView
		// text size to SMALLER.
		popup.getContentView().findViewById(R.id.activity_news_content_menu_setting_size_small).performClick();
		assertEquals(1, UserSettingHelper.getFont(activity));
		assertEquals(TextSize.SMALLER, TestSupport.currentWebView(activity).getSettings().getTextSize());

		// After a further opening, the small button in the latest popup is expected highlighted,
		// with the text_click background and white text.
		TestSupport.openArticle("2");
		Button small = (Button) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.activity_news_content_menu_setting_size_small);
		assertEquals(R.drawable.text_click, shadowOf(small.getBackground()).getCreatedFromResId());
		assertEquals(activity.getResources().getColor(R.color.white), small.getCurrentTextColor());
	}

	@Test
	public void readOriginalOpensChooserOnlyForHttpLinks() {
		// Registers one fake browser for the ACTION_VIEW intent of the https link, so the package
		// manager can resolve it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);

		// The first article has an https original link and the second an ftp link; only the first
		// may open anything.
		NewsContentActivity activity = TestSupport.openArticles(0, news("1", "https://example.com/a"), news("2", "ftp://x"));
		View original = TestSupport.currentPage(activity).findViewById(R.id.read_original_paper);
		assertEquals(View.VISIBLE, original.getVisibility());
		original.performClick();
		// The tap starts a chooser wrapping a view intent with the same Uri as the link.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(view.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

		((ViewPager) activity.findViewById(R.id.newsContentViewPager)).setCurrentItem(1);
		// The ftp link opens nothing and only toasts invalidate_address.
		TestSupport.currentPage(activity).findViewById(R.id.read_original_paper).performClick();
		assertEquals(activity.getString(R.string.invalidate_address), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void imageBridgeCollectsImagesAndOpensViewerAndWriter() {
		NewsContentActivity activity = TestSupport.openArticle("1");
		TestSupport.waitForPage(activity);
		TestSupport.finishPage(activity);
		// The page's JavaScript bridge is the object registered under the name imagelistener.
		NewsContentActivity.JavascriptInterface bridge = (NewsContentActivity.JavascriptInterface) shadowOf(
				TestSupport.currentWebView(activity)).getJavascriptInterface("imagelistener");
		// Of the three images collected, only the one typed Video is expected left out of the
		// paths; the empty and null types both count.
		bridge.collImageSrc("http://localhost/a.png", "");
		bridge.collImageSrc("http://localhost/v.png", "Video");
		bridge.collImageSrc("http://localhost/b.png", null);
		// Tapping an image starts ImageShowActivity with the tapped URL and the collected URLs in
		// their order of collection.
		bridge.openImage("http://localhost/b.png", "");
		Intent images = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), images.getComponent().getClassName());
		assertEquals("http://localhost/b.png", images.getStringExtra("image"));
		assertEquals(Arrays.asList("http://localhost/a.png", "http://localhost/b.png"),
				images.getStringArrayListExtra("paths"));

		// getWriterInfo starts the writer screen with NewsWriterID w1.
		bridge.getWriterInfo("w1", "o1");
		Intent writer = shadowOf(activity).getNextStartedActivity();
		assertEquals("w1", writer.getStringExtra("NewsWriterID"));
		// The built writer screen fetches writer-w1.txt and fills its name field with the first
		// line, 张三.
		NewsWriterActivity writerScreen = Robolectric.buildActivity(NewsWriterActivity.class, writer).setup().get();
		TextView name = (TextView) writerScreen.findViewById(R.id.news_writer_name);
		TestSupport.waitFor(() -> "张三".equals(name.getText().toString()));
	}

	@Test
	public void backClosesPopupThenSharePanelThenScreenAndMenuTogglesCommentBar() {
		NewsContentActivity activity = TestSupport.openArticle("1");
		TestSupport.waitForPage(activity);
		TestSupport.finishPage(activity);
		View commentBar = activity.findViewById(R.id.sendcommentView);
		// Each menu key-up toggles the comment bar, first to GONE and then back to VISIBLE.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.GONE, commentBar.getVisibility());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, commentBar.getVisibility());

		// Back works in steps: the first press closes the settings popup and the second hides the
		// share panel. Only the third finishes the screen, with RESULT_OK.
		activity.findViewById(R.id.activity_news_content_menu_setting).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		activity.onBackPressed();
		assertFalse(popup.isShowing());
		View share = activity.findViewById(R.id.news_content_share);
		share.setVisibility(View.VISIBLE);
		activity.onBackPressed();
		assertEquals(View.GONE, share.getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}

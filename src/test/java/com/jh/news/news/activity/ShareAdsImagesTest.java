/*
 * Serves one article with a content div and one server-hosted image, and loads it into
 * NewsContentActivity through openLoaded. The tests then drive the publish menu, whose share grid
 * lists the apps resolving text/plain ACTION_SEND. They check the page's AdsViewForIndieApp fed
 * from AdsContentPageCallBackManager. ImageShowActivity is built directly from an intent holding a
 * tapped URL and a list of paths.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.jh.advertisement.bean.AdvertiseResponseDTO;
import com.jh.advertisement.manager.AdsContentPageCallBackManager;
import com.jh.advertisement.view.AdsViewForIndieApp;
import com.jh.common.cache.FileCache;
import com.jh.common.cache.FileCache.FileEnum;
import com.jh.common.image.imageswitch.ImageShowActivity;
import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The share panel, the page's ad and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ShareAdsImagesTest extends ServerTest {
	/**
	 * URL of a.png on the test server; it is the page's image, the key of the cached file and a
	 * viewer tag.
	 */
	private String image;

	@Before
	public void setUp() throws Exception {
		// The image URLs use the server's /file/ path, and the copies of icon.png put into
		// folder's root are what the tests expect there.
		image = server.getUrl() + "/file/a.png";
		for (String name : new String[] { "a.png", "b.png" }) {
			Files.copy(Paths.get("res/drawable/icon.png"), new File(folder.getRoot(), name).toPath());
		}
		String html = "<html><body><div class=\"content\">正文</div><img src=\"" + image + "\"></body></html>";
		putFile("1.html", html);
		// 1.author names the writer w1, which the ad test expects to be recorded as the ad's
		// single browse.
		putFile("1.author", "w1");
	}

	private NewsContentActivity openLoaded() {
		NewsContentActivity activity = TestSupport.openArticle("1");
		TestSupport.waitForPage(activity);
		TestSupport.finishPage(activity);
		// the page's ad is asked for SLEEP_TIME_SHORT after the HTML arrives
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NewsContentActivity.SLEEP_TIME_SHORT));
		return activity;
	}

	@Test
	public void publishSendsTextAndShortLinkToChosenAppAndCancelHides() {
		// Registers one fake chat app for text/plain ACTION_SEND, so the share grid has exactly
		// one item.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.chat";
		app.activityInfo.name = "com.example.chat.ShareActivity";
		app.nonLocalizedLabel = "聊天";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		NewsContentActivity activity = openLoaded();
		View share = activity.findViewById(R.id.news_content_share);
		activity.findViewById(R.id.activity_news_content_menu_publish).performClick();
		// Publish first shows a progress dialog while the page image is cached through FileCache.
		// The share panel appears only after the dialog closes, with a non-empty cached file.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		TestSupport.waitFor(() -> !progress.isShowing());
		assertEquals(View.VISIBLE, share.getVisibility());
		File cached = new File(FileCache.getInstance(activity).getLocalFileAbsoluteName(image, FileEnum.IMAGE));
		assertTrue(cached.length() > 0);

		GridView grid = (GridView) share.findViewById(R.id.share_grid);
		View item = grid.getAdapter().getView(0, null, grid);
		// Clicking the only item sends ACTION_SEND to that app's component. The text is the
		// content text, a space, and a short link under /s/ on the server; the stream is the
		// cached image file.
		grid.performItemClick(item, 0, 0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("正文 " + server.getUrl() + "/s/"));
		assertEquals(Uri.fromFile(cached), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		share.findViewById(R.id.share_cancel).performClick();
		assertEquals(View.GONE, share.getVisibility());
	}

	@Test
	public void publishWithoutShareAppSaysSo() {
		// With no app registered for ACTION_SEND, publish only toasts no_share_app and the panel
		// stays gone.
		NewsContentActivity activity = openLoaded();
		activity.findViewById(R.id.activity_news_content_menu_publish).performClick();
		assertEquals(activity.getString(R.string.no_share_app), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.news_content_share).getVisibility());
	}

	@Test
	public void adShowsOnceWithAuthorBrowseAndTapOpensItsLink() {
		// One ad is queued under key 0 before opening; openLoaded's idle past SLEEP_TIME_SHORT
		// lets the delayed ad request run.
		AdsContentPageCallBackManager.getInstance().putAds(0,
				Arrays.asList(new AdvertiseResponseDTO("新品上市", "http://ads.example/1")));
		NewsContentActivity activity = openLoaded();
		AdsViewForIndieApp ad = (AdsViewForIndieApp) TestSupport.currentPage(activity).findViewById(R.id.adsview);
		TestSupport.waitFor(() -> !ad.getBrowses().isEmpty());
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("新品上市", ad.getText().toString());
		assertEquals(Arrays.asList("w1"), ad.getBrowses());

		// The tap opens the ad's link with ACTION_VIEW, but not at once, so the test polls for the
		// started activity.
		ad.performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://ads.example/1", open.getDataString());
	}

	@Test
	public void withoutAdNothingShows() {
		// With no ad queued, the ad view stays gone and records no browse.
		NewsContentActivity activity = openLoaded();
		AdsViewForIndieApp ad = (AdsViewForIndieApp) TestSupport.currentPage(activity).findViewById(R.id.adsview);
		assertEquals(View.GONE, ad.getVisibility());
		assertTrue(ad.getBrowses().isEmpty());
	}

	@Test
	public void imageViewerShowsThePathsFromTheTappedImage() {
		// The tapped image is the second of two paths, so the pager is expected to hold two pages
		// and start at index 1.
		String second = server.getUrl() + "/file/b.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class).putExtra("image", second)
				.putStringArrayListExtra("paths", new ArrayList<String>(Arrays.asList(image, second)));
		ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Each page's ImageView is tagged with its URL, which is how the shown one is found.
		ImageView shown = (ImageView) pager.findViewWithTag(second);
		// the placeholder first, then the downloaded 48 px image
		TestSupport.waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 48);
		// Switching to page 0 makes a view tagged with the first URL present in the pager.
		pager.setCurrentItem(0);
		assertNotNull(pager.findViewWithTag(image));
	}
}

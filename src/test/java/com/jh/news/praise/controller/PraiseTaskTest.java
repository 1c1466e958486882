/*
 * Tests the praise button of NewsContentActivity against the test server. setUp signs in amy and
 * praises article a by posting straight to the server, so the button's selected state must follow
 * the server's answer for whichever page is current. The first test checks that an answer for a
 * page already left never changes the button. The second checks that taps withdraw and add the
 * praise, and that a failed tap keeps the shown state.
 */
package com.jh.news.praise.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.activity.NewsContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PraiseTaskTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		putFile("a.html", "");
		putFile("b.html", "");
		TestSupport.signIn("amy");
		praise("/praise/add", "a");
	}

	/**
	 * Posts userId amy and the article id as JSON to the path and returns the reply's praised
	 * flag, false when the flag is absent.
	 */
	private static boolean praise(String path, String newsId) {
		return HttpUtil.postJson(path, "userId", "amy", "newsId", newsId).optBoolean("praised");
	}

	@Test
	public void showsEachPageStateAndDropsTheLeftPagesQuery() throws Exception {
		NewsContentActivity activity = TestSupport.openArticles(0, TestSupport.article("a"), TestSupport.article("b"));
		View good = activity.findViewById(R.id.activity_news_content_good);
		TestSupport.waitFor(good::isSelected);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.newsContentViewPager);
		pager.setCurrentItem(1);
		TestSupport.waitFor(() -> !good.isSelected());

		// Back to the praised page and away at once: its answer, queued behind, must not show.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		// The sleep lets the queued answers for a and b come back. Main-looper tasks are then run
		// one by one, and after each the button, now on unpraised b, must never be selected.
		Thread.sleep(1000);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!looper.isIdle()) {
			looper.runOneTask();
			assertFalse(good.isSelected());
		}
	}

	@Test
	public void tapWithdrawsAndPraisesAndAFailureKeepsTheState() throws Exception {
		NewsContentActivity activity = TestSupport.openArticle("a");
		View good = activity.findViewById(R.id.activity_news_content_good);
		TestSupport.waitFor(good::isSelected);
		good.performClick();
		TestSupport.waitFor(() -> !good.isSelected());
		assertFalse(praise("/praise/has", "a"));
		good.performClick();
		TestSupport.waitFor(good::isSelected);
		assertTrue(praise("/praise/has", "a"));

		// The praise is removed on the server directly, so the next tap, which would withdraw it,
		// is expected to fail, and the button stays selected.
		praise("/praise/remove", "a");
		good.performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(good.isSelected());
	}
}

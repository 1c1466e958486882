package com.jh.news.praise.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jh.news.R;
import com.jh.news.TestSupport;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.activity.MyFavouriteActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import server.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class PraiseTaskTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private NewsServer server;

	@Before
	public void setUp() throws Exception {
		folder.newFile("a.html");
		folder.newFile("b.html");
		server = TestSupport.startServer(folder.getRoot());
		TestSupport.signIn("amy");
		praise("/praise/add", "a");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static boolean praise(String path, String newsId) {
		return HttpUtil.postJson(path, "userId", "amy", "newsId", newsId).optBoolean("praised");
	}

	@Test
	public void showsEachPageStateAndDropsTheLeftPagesQuery() throws Exception {
		ArrayList<ReturnNewsDTO> list = new ArrayList<ReturnNewsDTO>();
		for (String id : new String[] { "a", "b" }) {
			list.add(new ReturnNewsDTO());
			list.get(list.size() - 1).setNewsId(id);
		}
		MyFavouriteActivity from = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		NewsContentActivity.startNewsContentActivity(from, list, 0, "要闻", NewsContentActivity.FROM_FAV, null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		NewsContentActivity activity = Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
		View good = activity.findViewById(R.id.activity_news_content_good);
		TestSupport.waitFor(good::isSelected);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.newsContentViewPager);
		pager.setCurrentItem(1);
		TestSupport.waitFor(() -> !good.isSelected());

		// Back to the praised page and away at once: its answer, queued behind, must not show.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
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

		praise("/praise/remove", "a");
		good.performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(good.isSelected());
	}
}

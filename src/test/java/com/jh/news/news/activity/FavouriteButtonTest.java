/*
 * Robolectric tests of the favourite button on the article screen, run against the test server
 * with article n1's HTML put there before each test. Each test opens n1, taps the save view, then
 * checks the view's selected state, the latest toast, the local favourites table and the server's
 * own answer. A signed-out tap starts sign-in, an online signed-in tap toggles both stores, and an
 * offline tap changes neither.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jh.common.login.LoginActivity;
import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.db.NewsFavouriteDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteButtonTest extends ServerTest {
	@Before
	public void setUp() throws Exception {
		putFile("n1.html", "<html><body>正文</body></html>");
	}

	/**
	 * Waits for the page's HTML so that the screen has loaded before the button is tapped.
	 */
	private static View open() {
		NewsContentActivity activity = TestSupport.openArticle("n1");
		TestSupport.waitForPage(activity);
		return activity.findViewById(R.id.activity_news_content_save);
	}

	/**
	 * Queries the server directly; a reply without a collected field reads as false through
	 * optBoolean.
	 */
	private static boolean onServer(String userId) {
		return HttpUtil.postJson("/favorite/has", "userId", userId, "newsId", "n1").optBoolean("collected");
	}

	private static boolean local(String userId) {
		return NewsFavouriteDBHelper.getInstance().holds("n1", userId);
	}

	@Test
	public void signedOutTapAsksToSignInAndSigningInReloadsTheState() {
		View save = open();
		save.performClick();
		assertEquals(save.getContext().getString(R.string.please_login_first), ShadowToast.getTextOfLatestToast());
		NewsContentActivity activity = (NewsContentActivity) save.getContext();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// 1005 is User.REQUEST_LOGIN, the code the sign-in result comes back under.
		assertEquals(1005, login.requestCode);
		assertFalse(save.isSelected());

		TestSupport.signIn("amy");
		// The favourite is put on the server before the sign-in result is delivered, so the icon
		// turning selected shows that the screen reloaded its state after sign-in.
		HttpUtil.postJson("/favorite/add", "userId", "amy", "newsId", "n1");
		shadowOf(activity).receiveResult(login.intent, LoginActivity.RESULT_LOGIN, null);
		TestSupport.waitFor(save::isSelected);
	}

	@Test
	public void signedInTapAddsAndSecondTapRemoves() {
		TestSupport.signIn("amy");
		View save = open();
		save.performClick();
		// The icon flips as soon as the tap lands, while the local and server writes are only
		// awaited afterwards.
		assertTrue(save.isSelected());
		TestSupport.waitFor(() -> local("amy") && onServer("amy"));
		// Another account's local favourites are untouched.
		assertFalse(local("bob"));

		// A new screen shows it held; there a tap removes it. (The first screen's opening queries may
		// still answer, so its icon is not waited on.)
		View reopened = open();
		TestSupport.waitFor(reopened::isSelected);
		reopened.performClick();
		assertFalse(reopened.isSelected());
		TestSupport.waitFor(() -> !local("amy") && !onServer("amy"));
	}

	@Test
	public void offlineTapOnlyToasts() {
		TestSupport.signIn("amy");
		View save = open();
		// Going offline only after the page has loaded means that the tap is the first thing to
		// see no network.
		TestSupport.goOffline();
		save.performClick();
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isSelected());
		// Neither the local table nor the server gained the favourite.
		assertFalse(local("amy") || onServer("amy"));
	}
}

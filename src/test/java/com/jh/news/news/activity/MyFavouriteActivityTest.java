/*
 * Robolectric tests of the favourites list screen. Setup writes four local favourites through
 * NewsFavouriteDBHelper, three for the signed-in account and one for another account. On the
 * server it registers only n3 and gives n2 and n3 HTML files, then opens the list. One test checks
 * the order, the per-day date headers and opening a row whose article turns out to be gone. The
 * other deletes rows through the confirm dialog and checks how each of three server answers is
 * handled.
 */
package com.jh.news.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jh.news.R;
import com.jh.news.ServerTest;
import com.jh.news.TestSupport;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyFavouriteActivityTest extends ServerTest {
	private MyFavouriteActivity activity;
	private ListView list;

	/** amy's favourites: n1 (gone from the server) on 1 May, n2 (not held by the server) and n3 on 2 May. */
	@Before
	public void setUp() throws Exception {
		putFile("n2.html", "<html><body>正文</body></html>");
		putFile("n3.html", "<html><body>正文</body></html>");
		TestSupport.signIn("amy");
		HttpUtil.postJson("/favorite/add", "userId", "amy", "newsId", "n3");
		// Dates are parsed by the Date(String) constructor; n1 is alone on the earlier day, and n2
		// and n3 share the next.
		add("n1", "amy", "2024/05/01 12:00");
		add("n2", "amy", "2024/05/02 09:00");
		add("n3", "amy", "2024/05/02 18:00");
		add("n4", "bob", "2024/05/03 08:00");
		// The favourites are written before the activity is built, so its first load sees them.
		activity = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.activity_my_favourite_list);
	}

	private static void add(String newsId, String userId, String date) {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId(newsId);
		news.setTitle("标题" + newsId);
		news.setFavoriteDate(new Date(date));
		NewsFavouriteDBHelper.getInstance().add(news, userId);
	}

	/**
	 * Builds a fresh row for the position without a recycled view, so the result reflects only
	 * that item.
	 */
	private View row(int position, int id) {
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	/**
	 * The adapter's news ids in list order, space separated, for example "n3 n2 n1".
	 */
	private String ids() {
		ListAdapter adapter = list.getAdapter();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			ids.append(((ReturnNewsDTO) adapter.getItem(i)).getNewsId()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void listsNewestFirstWithOneHeaderADayAndOpensARow() {
		// Newest favourite first; the other account's n4 is left out.
		assertEquals("n3 n2 n1", ids());
		// A date header shows on the first row of each day: row 0 starts the later day, row 1
		// shares it, and row 2 is the earlier day's only row.
		assertEquals(View.VISIBLE, row(0, R.id.activity_my_favourite_item_date).getVisibility());
		assertEquals(View.GONE, row(1, R.id.activity_my_favourite_item_date).getVisibility());
		assertEquals(View.VISIBLE, row(2, R.id.activity_my_favourite_item_date).getVisibility());

		row(2, R.id.activity_my_favourite_item_rl).performClick();
		IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
		// 5000 is the request code the list starts the article screen with, and the static
		// newsContentObj holds the tapped article.
		assertEquals(5000, opened.requestCode);
		assertEquals("n1", NewsContentActivity.newsContentObj.getNewsId());

		// the article screen finds n1 deleted, says so and reports it to the list
		NewsContentActivity article = Robolectric.buildActivity(NewsContentActivity.class, opened.intent).setup().get();
		// n1 has no page on the server, so the screen shows a dialog; idling 1.5 s lets its
		// delayed follow-up run, after which its result code and intent are handed back to the
		// list by hand.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		shadowOf(activity).receiveResult(opened.intent, shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
		// On that result the list drops n1 both from view and from the local table.
		assertEquals("n3 n2", ids());
		assertFalse(NewsFavouriteDBHelper.getInstance().holds("n1", "amy"));
	}

	/**
	 * Taps the row's delete control, confirms with the dialog's left button, then waits for the
	 * given toast, which shows which server answer was handled.
	 */
	private void delete(int position, String toast) {
		row(position, R.id.activity_my_favourite_item_content_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.news_dialog_left).performClick();
		TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void deletingAskedThenRemovedOrKeptByTheServersAnswer() {
		// n3 is held by the server, so its delete succeeds and the row goes.
		delete(0, activity.getString(R.string.delete_success));
		assertEquals("n2 n1", ids());
		// n1 has nothing on the server; the answer that it is already deleted also removes the
		// row.
		delete(1, "该文章已删除");
		assertEquals("n2", ids());
		// n2 has a page but no server favourite; that delete fails and the row stays.
		delete(0, activity.getString(R.string.delete_falied));
		assertEquals("n2", ids());
		NewsFavouriteDBHelper db = NewsFavouriteDBHelper.getInstance();
		// The local table now matches the list: only n2 remains.
		assertTrue(db.holds("n2", "amy"));
		assertFalse(db.holds("n1", "amy") || db.holds("n3", "amy"));
	}
}

package com.jh.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.activity.MyFavouriteActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for background work, sign-in, network, the article screen. */
public final class TestSupport {

	/** Runs the main looper until the condition holds; fails after 10 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void signIn(String name) {
		ILoginService.getIntance().login(name);
	}

	/** The host reports no network from now on (it starts online). */
	public static void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) AppSystem.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Opens the article screen on one article by id, as a notification does. */
	public static NewsContentActivity openArticle(String newsId) {
		Context context = AppSystem.getInstance().getContext();
		return Robolectric.buildActivity(NewsContentActivity.class,
				NewsContentActivity.getIntent(context, newsId, "要闻", NewsContentActivity.FROM_NOTE)).setup().get();
	}

	public static ReturnNewsDTO article(String newsId) {
		ReturnNewsDTO news = new ReturnNewsDTO();
		news.setNewsId(newsId);
		return news;
	}

	/** Opens the article screen on a list at a position, as the favourites list does. */
	public static NewsContentActivity openArticles(int position, ReturnNewsDTO... news) {
		MyFavouriteActivity list = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		NewsContentActivity.startNewsContentActivity(list, new ArrayList<ReturnNewsDTO>(Arrays.asList(news)), position,
				"要闻", NewsContentActivity.FROM_FAV, 5000);
		Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
	}

	/** The view of the page the pager shows. */
	public static View currentPage(NewsContentActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.newsContentViewPager);
		return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	public static WebView currentWebView(NewsContentActivity activity) {
		return (WebView) currentPage(activity).findViewById(R.id.activity_news_content_webview);
	}

	/** Waits until the current page's HTML is in its WebView. */
	public static void waitForPage(NewsContentActivity activity) {
		waitFor(() -> shadowOf(currentWebView(activity)).getLastLoadDataWithBaseURL() != null);
	}

	/** The current page's WebView reports that it finished loading, as a real one would. */
	public static void finishPage(NewsContentActivity activity) {
		WebView webView = currentWebView(activity);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, HttpUtil.URL_BASE);
	}
}

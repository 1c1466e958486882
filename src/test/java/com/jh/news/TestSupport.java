package com.jh.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.news.activity.NewsContentActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.NewsServer;

/** What the tests share: the news server stand-in, waiting for background work, sign-in, network. */
public final class TestSupport {

	/** Starts the news server on a free port over folder and points the app at it. */
	public static NewsServer startServer(File folder) {
		NewsServer server = NewsServer.start(0, folder);
		HttpUtil.URL_BASE = server.getUrl();
		return server;
	}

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

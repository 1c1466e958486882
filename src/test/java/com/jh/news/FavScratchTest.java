package com.jh.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.jh.news.news.activity.MyFavouriteActivity;
import com.jh.news.news.db.NewsFavouriteDBHelper;
import com.jh.news.news.model.ReturnNewsDTO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import java.io.FileOutputStream;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavScratchTest {
	@Test
	public void shot() throws Exception {
		TestSupport.signIn("amy");
		String[][] rows = {{"n1","2024/05/01 12:00","http://x/a.png"},{"n2","2024/05/02 09:00",null},{"n3","2024/05/02 18:00","http://x/b.png"}};
		for (String[] r : rows) {
			ReturnNewsDTO n = new ReturnNewsDTO(); n.setNewsId(r[0]); n.setTitle("一条很长的新闻标题，用来看看换行的样子 " + r[0]);
			n.setFavoriteDate(new Date(r[1])); n.setNewsPhotoURL(r[2]);
			NewsFavouriteDBHelper.getInstance().add(n, "amy");
		}
		Activity a = Robolectric.buildActivity(MyFavouriteActivity.class).setup().get();
		shot(a.getWindow().getDecorView(), "/work/tmp/fav/list.png");
		android.widget.ListView l = (android.widget.ListView) a.findViewById(R.id.activity_my_favourite_list);
		l.getChildAt(0).findViewById(R.id.activity_my_favourite_item_content_delete).performClick();
		TestSupport.waitFor(() -> true);
		shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "/work/tmp/fav/dialog.png");
	}
	static void shot(View screen, String file) throws Exception {
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		screen.layout(0, 0, 480, screen.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(480, Math.max(1, screen.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff888888);
		screen.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream(file); b.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
	}
}

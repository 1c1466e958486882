/*
 * Builds a full-screen ViewPager over the image URLs passed in the paths extra; each page is a
 * fresh ImageView that ImageLoader fills, and the pager opens on the position of the image extra.
 */
package com.jh.common.image.imageswitch;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jh.common.image.ImageLoader;
import com.jh.news.R;

import java.util.List;

/**
 * Shows the images of the "paths" extra one at a time, swipeable, opened at the "image" extra.
 */
public class ImageShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> paths = getIntent().getStringArrayListExtra("paths");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				ImageLoader.load(ImageShowActivity.this, image, paths.get(position), R.drawable.placeholder_u7_normal);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, so identity decides the match.
				return view == object;
			}
		});
		// Runs after setAdapter so the pager knows the page count; indexOf gives -1 when the image
		// is not in the list, and ViewPager treats that as the first page.
		pager.setCurrentItem(paths.indexOf(getIntent().getStringExtra("image")));
		setContentView(pager);
	}
}

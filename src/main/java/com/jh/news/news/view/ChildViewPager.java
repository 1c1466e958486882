/*
 * A ViewPager with only the two standard constructors, so it can be built in code or inflated from
 * layout XML.
 */
package com.jh.news.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The article pager of the content screen.
 */
public class ChildViewPager extends ViewPager {

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Tests two ViewUtil helpers on a GoldMainActivity. setListViewHeight sets a list's layout height
 * from its rows and dividers. showProgressView keeps a single shared dialog across calls, and
 * dimissProgressView hides that dialog.
 */
package com.pelmedor.gold.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {

	@Test
	public void sizesListAndSharesOneProgressDialog() {
		Activity activity = Robolectric.buildActivity(GoldMainActivity.class).setup().get();
		ListView list = new ListView(activity);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
		list.setDividerHeight(2);
		// Each row is a bare View with a minimum height of 50, so every row measures the same.
		list.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] { "一", "二", "三" }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = new View(getContext());
				row.setMinimumHeight(50);
				return row;
			}
		});
		ViewUtil.setListViewHeight(list);
		// Three rows of 50 plus two dividers of 2 between them give 150 + 4 = 154, so dividers are
		// counted only between rows.
		assertEquals(154, list.getLayoutParams().height);

		ViewUtil.showProgressView(activity, R.string.yours);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A second call must reuse the dialog from the first rather than create one.
		ViewUtil.showProgressView(activity, R.string.I_have_known);
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		// The message is child 1 of the dialog's content layout and is expected to read 您的 after
		// both calls.
		LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("您的", ((TextView) content.getChildAt(1)).getText().toString());
		ViewUtil.dimissProgressView();
		assertFalse(dialog.isShowing());
	}
}

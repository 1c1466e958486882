/*
 * Panel that inflates share_view, fills its grid with every activity that accepts a text/plain
 * send, and starts the tapped one with the texts of the content map. setShareContentMap must run
 * before the grid has items to tap, and setCancleButton must run before the cancel button is
 * tapped, because both handlers use what these setters store.
 */
package com.jh.common.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.cache.FileCache;
import com.jh.common.cache.FileCache.FileEnum;
import com.jh.common.share.Control.ShareAppContentController;
import com.jh.news.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The share panel: a grid of the installed apps that take shared text, and a cancel button.
 * Tapping an app sends it the texts of the content map (ShareAppContentController's keys), and the
 * cached file of the image when it has been downloaded.
 */
public class ShareView extends LinearLayout {

	public interface cancleButton {
		void click();
	}

	private final GridView gridView;
	private cancleButton cancle;
	private HashMap<Integer, String> contentMap;
	private String imgUrl;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.share_view, this);
		gridView = (GridView) findViewById(R.id.share_grid);
		findViewById(R.id.share_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancle.click();
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each grid item is a ResolveInfo from the adapter built in setShareContentMap.
				ActivityInfo app = ((ResolveInfo) parent.getItemAtPosition(position)).activityInfo;
				// Setting the class sends the intent to exactly the tapped activity instead of
				// asking the system to choose one.
				Intent send = sendIntent().setClassName(app.packageName, app.name);
				send.putExtra(Intent.EXTRA_TEXT, contentMap.get(ShareAppContentController.KEY_TEXT));
				send.putExtra(Intent.EXTRA_SUBJECT, contentMap.get(ShareAppContentController.KEY_SUBJECT));
				// The image is attached only when imgUrl was given and its download is already in
				// the file cache; otherwise only the texts are sent.
				if (imgUrl != null) {
					File image = new File(FileCache.getInstance(getContext()).getLocalFileAbsoluteName(imgUrl, FileEnum.IMAGE));
					if (image.exists()) {
						send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
					}
				}
				getContext().startActivity(send);
			}
		});
	}

	/**
	 * The same intent is used both to list the apps and to send, so every listed app accepts what
	 * is sent.
	 */
	private static Intent sendIntent() {
		return new Intent(Intent.ACTION_SEND).setType("text/plain");
	}

	private List<ResolveInfo> shareApps() {
		return getContext().getPackageManager().queryIntentActivities(sendIntent(), 0);
	}

	public void setGridView(int columns, int spacing) {
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
	}

	public void setCancleButton(cancleButton cancleButton) {
		cancle = cancleButton;
	}

	/**
	 * False when no installed activity accepts a text/plain send, in which case the panel would be
	 * empty.
	 */
	public boolean checkSupportShare() {
		return !shareApps().isEmpty();
	}

	/** Lists the share apps (icon over label); the texts sent come from contentMap, the image from imgUrl. */
	public void setShareContentMap(String webUrl, String title, HashMap<Integer, String> contentMap, String imgUrl,
			String message, String actionName) {
		this.contentMap = contentMap;
		this.imgUrl = imgUrl;
		final PackageManager pm = getContext().getPackageManager();
		// The layout resource 0 is never inflated, because getView below builds each item itself.
		gridView.setAdapter(new ArrayAdapter<ResolveInfo>(getContext(), 0, shareApps()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled item is reused, and its text, icon and gravity are all set again.
				TextView item = convertView != null ? (TextView) convertView : new TextView(getContext());
				item.setGravity(Gravity.CENTER);
				item.setText(getItem(position).loadLabel(pm));
				item.setCompoundDrawablesWithIntrinsicBounds(null, getItem(position).loadIcon(pm), null, null);
				return item;
			}
		});
	}
}

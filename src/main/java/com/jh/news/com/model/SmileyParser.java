package com.jh.news.com.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jh.common.app.application.AppSystem;
import com.jh.news.R;

/**
 * Shows smiley codes such as [微笑] as their images. The codes and their images are the arrays
 * smiley_codes and smiley_images, in the same order.
 */
public class SmileyParser {
	private static final SmileyParser instance = new SmileyParser();

	public static SmileyParser getInstance() {
		return instance;
	}

	/** The text with each known code shown as its image; a null text gives an empty one. */
	public CharSequence replace(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
		Context context = AppSystem.getInstance().getContext();
		String[] codes = context.getResources().getStringArray(R.array.smiley_codes);
		TypedArray images = context.getResources().obtainTypedArray(R.array.smiley_images);
		String plain = builder.toString();
		for (int i = 0; i < codes.length; i++) {
			for (int at = plain.indexOf(codes[i]); at >= 0; at = plain.indexOf(codes[i], at + 1)) {
				builder.setSpan(new ImageSpan(context, images.getResourceId(i, 0)), at, at + codes[i].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		images.recycle();
		return builder;
	}
}

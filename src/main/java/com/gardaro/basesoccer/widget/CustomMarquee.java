/*
 * Single-line TextView that scrolls its text without end once marquee supplies a title and a link,
 * and returns to an end ellipsis with stopMarquee. Its own click listener opens the stored link,
 * trimmed, but only when the link is not empty.
 */
package com.gardaro.basesoccer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.gardaro.basesoccer.util.LinkUtil;

/**
 * One scrolling line of text; a tap opens its link in the app's browser.
 */
public class CustomMarquee extends TextView implements View.OnClickListener {
	private String link;

	public CustomMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setMarqueeRepeatLimit(-1);
		setOnClickListener(this);
	}

	public void marquee(String title, String link) {
		this.link = link;
		setText(title);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A marquee only runs while the view is selected.
		setSelected(true);
	}

	public void stopMarquee() {
		setSelected(false);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(link))
			LinkUtil.openWeb(getContext(), link.trim());
	}
}

package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Announcement line of the home list (IndexAdapter keeps it in a holder). The text is set from
 * the layout; the view only keeps it on one line and lets it scroll when it is too long.
 */
public class ADTextView extends TextView {

	public ADTextView(Context context) {
		this(context, null);
	}

	public ADTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
		setSelected(true);
	}
}

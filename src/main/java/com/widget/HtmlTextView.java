package com.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.util.NewsUtil;

/**
 * TextView showing an HTML fragment (news bodies, schedule cells). Pictures come from the local
 * picture cache through NewsUtil; a picture that is not cached yet is downloaded in the background
 * and the text is rendered again once it is there.
 */
public class HtmlTextView extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String html;
	private boolean useLocalDrawables;
	private boolean foot;

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param html the HTML to show
	 * @param useLocalDrawables img src names a drawable of the app instead of a URL
	 * @param foot pictures are drawn as stills sized for the football tables (NewsUtil's
	 *            getFootImageNetTextView); otherwise GIFs animate (getImageNetTextView)
	 */
	public void setHtmlFromString(String html, boolean useLocalDrawables, boolean foot) {
		this.html = html == null ? "" : html;
		this.useLocalDrawables = useLocalDrawables;
		this.foot = foot;
		render();
	}

	private void render() {
		final String shown = html;
		CharSequence text;
		if (useLocalDrawables) {
			text = Html.fromHtml(shown, new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					int id = getResources().getIdentifier(source, "drawable", getContext().getPackageName());
					if (id == 0) {
						return null;
					}
					Drawable d = getResources().getDrawable(id);
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				}
			}, null);
		} else {
			// Runs when a picture has been downloaded; a recycled row showing other HTML by then
			// is left alone.
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					if (shown.equals(html)) {
						render();
					}
				}
			};
			BaseActivity activity = getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
			Drawable placeholder = new ColorDrawable(Color.TRANSPARENT);
			if (foot) {
				text = NewsUtil.getFootImageNetTextView(activity, shown, handler, callback, placeholder, maxWidth());
			} else {
				text = NewsUtil.getImageNetTextView(activity, shown, handler, callback, placeholder, maxWidth());
			}
		}
		setText(text);
		// Links become tappable; without links the view stays out of the way of row clicks.
		if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), URLSpan.class).length > 0) {
			setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			setMovementMethod(null);
		}
	}

	private int maxWidth() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
	}
}

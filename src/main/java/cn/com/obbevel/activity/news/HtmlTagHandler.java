/*
 * An Html.TagHandler that keeps a BaseActivity for custom tag handling while Html.fromHtml parses
 * markup, plus an inner ClickableSpan type that holds a context and an image url.
 */
package cn.com.obbevel.activity.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.obbevel.activity.BaseActivity;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
	private BaseActivity context;
	private static String IMG = "img";

	public HtmlTagHandler(BaseActivity context) {
		this.context = context;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
	}

	/**
	 * A span for one image that stores the context and url given to its constructor.
	 */
	private class ImageClick extends ClickableSpan {
		private String url;
		private Context context;
		public ImageClick(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public void onClick(View arg0) {
		}

	}

}

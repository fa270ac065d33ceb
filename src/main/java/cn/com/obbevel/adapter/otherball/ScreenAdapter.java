/*
 * Shows a list of Matches as toggleable name labels. Each label's look follows the item's selected
 * flag. A click flips the flag stored on the Matches object and restyles that label at once.
 * Because the state lives on the items, it survives view recycling and can be read from the same
 * list by whoever holds it.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.Matches;

import java.util.List;

public class ScreenAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Matches> screenDo;
	private Activity activity;

	public ScreenAdapter(Activity activity, List<Matches> screenDo) {
		this.screenDo = screenDo;
		this.activity = activity;
		inflater = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return screenDo != null ? screenDo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers cannot fetch items through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Matches matches = screenDo.get(position);
		ContentViewHodler viewHodler;
		// Holder pattern: inflate and look up the name view once, then reuse the holder from the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screen_item, null);
			viewHodler = new ContentViewHodler();
			viewHodler.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ContentViewHodler) convertView.getTag();
		}
		// A final copy so the click listener can capture the holder.
		final ContentViewHodler hodler = viewHodler;
		viewHodler.name.setText(matches.getName());
		// Styling is reapplied on every bind because a recycled view may show another item's
		// state.
		if (matches.getSelected()) {
			viewHodler.name.setBackgroundResource(R.drawable.screen_bg_n);
			viewHodler.name.setTextColor(0xff205e99);
		} else {
			viewHodler.name.setBackgroundResource(R.drawable.screen_bg_p);
			viewHodler.name.setTextColor(0xff607487);
		}
		// Toggles the flag and restyles only this label, with no adapter refresh. The colors must
		// match the bind branch above.
		viewHodler.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				matches.setSelected(!matches.getSelected());
				if (matches.getSelected()) {
					hodler.name.setBackgroundResource(R.drawable.screen_bg_n);
					hodler.name.setTextColor(0xff205e99);
				} else {
					hodler.name.setBackgroundResource(R.drawable.screen_bg_p);
					hodler.name.setTextColor(0xff607487);
				}
			}
		});
		return convertView;
	}

	public class ContentViewHodler {
		public TextView name;
	}

}

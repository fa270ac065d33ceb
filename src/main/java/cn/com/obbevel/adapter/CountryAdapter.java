/*
 * Lists countries with their dialling codes, puts a letter heading above the first row of each
 * initial, and passes a tapped country to the owning CountryActivity. getView binds each row and
 * asks getPositionForSection, a linear scan of the whole list, whether the row is the first one
 * with its initial. Each row's click layout carries its CountryDo as a tag, and onClick reads it
 * from there.
 */
package cn.com.obbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.CountryActivity;
import cn.com.obbevel.service.domain.xml.CountryDo;

import java.util.List;

/**
 * 国家区号列表。列表已按首字母排好序，每个字母的第一行显示字母分类。
 * 点击一行把该国家交给CountryActivity.setResult。
 */
public class CountryAdapter extends BaseAdapter implements OnClickListener {

	private List<CountryDo> list;
	private CountryActivity activity;
	private LayoutInflater mLayInflater;

	public CountryAdapter(CountryActivity activity, List<CountryDo> list) {
		this.activity = activity;
		this.list = list;
		mLayInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CountryDo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayInflater.inflate(R.layout.country_item, null);
			viewHolder = new ViewHolder();
			viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.country_layout = convertView.findViewById(R.id.country_layout);
			viewHolder.country = (TextView) convertView.findViewById(R.id.country);
			viewHolder.country_code = (TextView) convertView.findViewById(R.id.country_code);
			// The listener is attached only once per inflated row. Because the tag is set again on
			// each bind, a recycled row still reports the country it currently shows.
			viewHolder.country_layout.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CountryDo country = list.get(position);
		// 该行是其首字母的第一行时显示字母
		String first = country.getFirst();
		// Example: with initials A, A, B at positions 0, 1 and 2, the scan for 'A' returns 0 and
		// the scan for 'B' returns 2. Rows 0 and 2 show headings and row 1 hides its heading.
		if (first != null && first.length() > 0
				&& position == getPositionForSection(first.charAt(0))) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(first);
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}
		viewHolder.country.setText(country.getName());
		viewHolder.country_code.setText("+" + country.getCode());
		viewHolder.country_layout.setTag(country);
		return convertView;
	}

	/**
	 * 首字母为section的第一行的位置，没有则为-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String first = list.get(i).getFirst();
			if (first != null && first.length() > 0
					&& Character.toUpperCase(first.charAt(0)) == Character.toUpperCase((char) section)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.country_layout:
			activity.setResult((CountryDo) v.getTag());
			break;
		}
	}

	public class ViewHolder {
		public TextView catalog, country, country_code;
		public View country_layout;
	}
}

/*
 * Adapts NBA standings or team stats for a list. Leading entries of datalist with id -1 become
 * blank spacer rows of their own height, and one further row holds the whole table built from
 * rows. getCount, getItemViewType and getItem all split positions at spaceCount, so spacer rows
 * and the table row recycle separately. Subclasses change when the table shows by overriding
 * hasTable, and how it is drawn by overriding getTableView.
 */
package cn.com.obbevel.adapter.basketball;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.example.myfirsthardstuff.MarketDataDo;
import com.example.myfirsthardstuff.MarketListViewString;
import com.talrotro.ScreenUtil;

import java.util.List;

/**
 * NBA排名与球队数据。datalist开头id为-1的行是height高的空白行，其后一行是整张表格
 * （固定第一列，其余列横向滚动），表格内容为不含空白行的rows。
 */
public class RankingNbaAdapter extends BaseAdapter {

	/**
	 * 含空白行的列表
	 */
	protected List<MarketDataDo> datalist;
	/**
	 * 表格的内容行
	 */
	protected List<MarketDataDo> rows;
	/**
	 * 表头；为null时表头行在rows里，列数由nums给出
	 */
	protected MarketDataDo title;
	protected int nums;

	private static final int TYPE_SPACE = 0;
	private static final int TYPE_TABLE = 1;

	public RankingNbaAdapter(List<MarketDataDo> datalist, int nums, MarketDataDo title) {
		super();
		this.datalist = datalist;
		this.nums = nums;
		this.title = title;
	}

	public RankingNbaAdapter(List<MarketDataDo> datalist, MarketDataDo title) {
		this(datalist, 0, title);
	}

	public void setData(List<MarketDataDo> datalist, MarketDataDo title, List<MarketDataDo> rows) {
		this.datalist = datalist;
		this.title = title;
		this.rows = rows;
	}

	public void setData(List<MarketDataDo> datalist, int nums, List<MarketDataDo> rows) {
		this.datalist = datalist;
		this.nums = nums;
		this.rows = rows;
	}

	/**
	 * datalist开头的空白行数
	 */
	protected int spaceCount() {
		int count = 0;
		// Only the leading run is counted: ids -1, -1, 7, -1 give 2.
		while (datalist != null && count < datalist.size() && datalist.get(count).getId() == -1) {
			count++;
		}
		return count;
	}

	@Override
	public int getCount() {
		if (datalist == null) {
			return 0;
		}
		// Example: two spacers and non-empty rows give 3 rows, with positions 0 and 1 as spacers
		// and 2 as the table. With empty rows the count is 2.
		return spaceCount() + (hasTable() ? 1 : 0);
	}

	/**
	 * 空白行之后是否有表格行
	 */
	protected boolean hasTable() {
		return rows != null && rows.size() > 0;
	}

	@Override
	public Object getItem(int position) {
		return position < spaceCount() ? datalist.get(position) : rows;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < spaceCount() ? TYPE_SPACE : TYPE_TABLE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_SPACE) {
			if (convertView == null) {
				convertView = new View(parent.getContext());
			}
			// The height stored on the entry is in dp and is converted to pixels. The params are
			// set again on every bind because a recycled spacer may come from a row of another
			// height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtil.dip2px(parent.getContext(), datalist.get(position).getHeight())));
			return convertView;
		}
		return getTableView(convertView, parent);
	}

	/**
	 * 表格行
	 */
	protected View getTableView(View convertView, ViewGroup parent) {
		MarketListViewString ranking;
		if (convertView == null) {
			ranking = new MarketListViewString(parent.getContext());
			convertView = ranking;
		} else {
			ranking = (MarketListViewString) convertView;
		}
		// 第一列（队名）固定，其余列横向滚动
		if (title != null) {
			ranking.setTitle(title);
		} else {
			// With no title, the column count is nums when it is positive, otherwise the length of
			// the first row's text array. hasTable guarantees that this first row exists.
			ranking.setTitle(nums > 0 ? nums : rows.get(0).getText().length);
		}
		ranking.setModel(rows);
		return convertView;
	}

}

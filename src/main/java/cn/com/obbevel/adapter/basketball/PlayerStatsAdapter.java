/*
 * Adapts the player leaderboard screen: first the leading blank rows from the base adapter, then
 * one row holding a board heading and the stats table. Tapping the heading opens a popup listing
 * the nine boards. Picking one stores its index, redraws the heading and asks PlayerFragment to
 * load that board; setData later brings in the new rows, title, column count and suffix. The table
 * row appears only once both rows and a title are set.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.PlayerFragment;

import com.example.myfirsthardstuff.MarketDataDo;
import com.example.myfirsthardstuff.MarketListViewString;

import java.util.List;

/**
 * 球员数据榜。datalist开头id为-1的行是height高的空白行，其后一行是榜单分类和整张表格。
 * 点分类弹出9个榜单，选中后由PlayerFragment.load重新加载。
 */
public class PlayerStatsAdapter extends RankingNbaAdapter implements OnClickListener {

	/**
	 * 与PlayerFragment.account的顺序一致，下标即load的index
	 */
	private String[] account = { "得分榜", "篮板榜", "助攻榜", "抢断榜", "盖帽榜", "失误榜", "神投榜",
			"三分榜", "罚球榜" };

	/**
	 * 从表头去掉的后缀
	 */
	private String suffix = "";
	private PlayerFragment fragment;
	private PopupWindow popupWindow;
	/**
	 * 当前选中的榜单
	 */
	private int index = 0;

	/**
	 * The base constructor leaves nums at 0 and rows null, so only blank rows show until setData
	 * supplies the rest.
	 */
	public PlayerStatsAdapter(List<MarketDataDo> datalist, MarketDataDo title, PlayerFragment fragment) {
		super(datalist, title);
		this.fragment = fragment;
	}

	public void setData(List<MarketDataDo> datalist, MarketDataDo title, int nums, String suffix,
			List<MarketDataDo> rows) {
		// index is not touched here, so the heading keeps naming the board that was last picked.
		this.datalist = datalist;
		this.title = title;
		this.nums = nums;
		this.suffix = suffix == null ? "" : suffix;
		this.rows = rows;
	}

	@Override
	protected boolean hasTable() {
		// Unlike the base class, a null title hides the table rather than falling back to a column
		// count.
		return super.hasTable() && title != null;
	}

	@Override
	protected View getTableView(View convertView, ViewGroup parent) {
		ContentViewContentHodler viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_category_ranking, null);
			viewHolder = new ContentViewContentHodler();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.market_list_view = (MarketListViewString) convertView.findViewById(R.id.market_list_view);
			viewHolder.title.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewContentHodler) convertView.getTag();
		}
		viewHolder.title.setText(account[index]);
		viewHolder.market_list_view.setTitle(title, nums, suffix);
		viewHolder.market_list_view.setModel(rows, nums);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			showPopup(v);
			break;
		}
	}

	/**
	 * 榜单选择弹窗，关闭时发出player_pop_close广播
	 */
	private void showPopup(View anchor) {
		// A second tap on the heading while the popup is open just closes it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		ListView listView = new ListView(anchor.getContext());
		listView.setAdapter(new ArrayAdapter<String>(anchor.getContext(), R.layout.my_spinner_category, account));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				// Dismissing first also fires the dismiss listener below, so the close broadcast
				// goes out before the redraw and the reload.
				popupWindow.dismiss();
				notifyDataSetChanged();
				fragment.load(position);
			}
		});
		// The last argument makes the popup focusable, and with the background set below, a touch
		// outside closes it. Its width matches the heading.
		popupWindow = new PopupWindow(listView, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// If the fragment is no longer attached to an activity, no broadcast is sent.
				if (fragment.getActivity() != null) {
					fragment.getActivity().sendBroadcast(new Intent("android.intent.action.player_pop_close"));
				}
			}
		});
		popupWindow.showAsDropDown(anchor);
	}

	public class ContentViewContentHodler {
		public TextView title;
		public MarketListViewString market_list_view;
	}
}

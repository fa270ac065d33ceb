/*
 * Binds a list of Win records to ranking rows and reuses each inflated row through a
 * ContentViewHolder kept in the view's tag. Every row shows the rank and the photo. It also shows
 * a name, which is the remark from FuserDao when that remark is not blank and the record's nick
 * otherwise. Two more text columns are filled according to mid, which is fixed at construction. A
 * tap on a row opens OtherActivity for that row's user, except when the row belongs to the
 * signed-in user in F.user. setData swaps the backing list and leaves the redraw to the caller.
 */
package cn.com.obbevel.adapter.otherball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.Win;

import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.List;

public class PayRankingAdapter extends BaseAdapter {
	List<Win> wins;
	private Activity activity;
	private LayoutInflater inflater;
	/**
	 * Chooses what the win and profit columns show: 1 shows the success profit, 2 shows the
	 * winning text in both columns, 3 shows the cost gold and 4 shows the two streak counts; any
	 * other value sets no profit text.
	 */
	int mid;

	public PayRankingAdapter(List<Win> wins, Activity activity, int mid) {
		super();
		this.wins = wins;
		this.inflater = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.mid = mid;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which calls wins.get without a check, is never
		// reached for it.
		return wins == null ? 0 : wins.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not looked up through getItem or getItemId; the two return null and 0 for every
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Only the reference is replaced; this method does not call notifyDataSetChanged, so the list
	 * changes on screen only when the caller triggers a refresh.
	 */
	public void setData(List<Win> wins){
		this.wins=wins;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewContent(position, convertView, parent);
	}
	
	private View getViewContent(int position, View convertView,
			ViewGroup parent) {
		final Win win = wins.get(position);
		ContentViewHolder viewHolder;
		// The layout is inflated and its views are looked up only when there is no recycled row;
		// recycled rows reuse the holder kept in the tag.
		if (convertView == null) {
			viewHolder = new ContentViewHolder();
			convertView = inflater.inflate(R.layout.pay_ranking_item1, null);
			viewHolder.ranking = (TextView) convertView.findViewById(R.id.ranking);
			viewHolder.photo = (CircularImageView) convertView.findViewById(R.id.photo);
			viewHolder.nick = (TextView) convertView.findViewById(R.id.nick);
			viewHolder.win = (TextView) convertView.findViewById(R.id.win);
			viewHolder.profit = (TextView) convertView.findViewById(R.id.profit);
			viewHolder.title_layout = convertView.findViewById(R.id.title_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ContentViewHolder) convertView.getTag();
		}
		// The last row gets the news_hot_bg3 background and every other row gets news_hot_bg4; for
		// example, with 5 rows only position 4 gets bg3. Both branches must set the background
		// because a recycled row keeps whatever it showed before.
		if (position == wins.size() - 1) {
			viewHolder.title_layout.setBackgroundResource(R.drawable.news_hot_bg3);
		} else {
			viewHolder.title_layout
					.setBackgroundResource(R.drawable.news_hot_bg4);
		}
		viewHolder.ranking.setText(win.getRanking().toString());
		ImageUtil.setImage(win.getImg(), viewHolder.photo, ImageUtil.PhotoType.BIG);
		// The numeric user id is turned into a string for the lookup; with no local record, or
		// with a blank remark, the nick is shown after StringUtil.deHtml.
		FuserDo fuser =FuserDao.getInstance().queryById(""+win.getUserId());
		if(fuser==null){
			
			viewHolder.nick.setText(StringUtil.deHtml(win.getNick()));
		}else{
			
			viewHolder.nick.setText(StringUtil.isNotBlank(fuser.getFremarks())?fuser.getFremarks():StringUtil.deHtml(win.getNick()));
		}
		
		viewHolder.win.setText(win.getBout_winningText());
		// The mid 2 check stands apart from the chain that follows, and with mid 4 the chain
		// overwrites the win text set just above with the streak count.
		if(mid==2){
			viewHolder.profit.setText(win.getBout_winningText());
		}
		if(mid==3){
			viewHolder.profit.setText(StringUtil.getProfit(win.getCostGold()));
		}else if(mid==1){
			viewHolder.profit.setText(StringUtil.getProfit(win.getSuccessProfit()));
		}else if(mid==4){
			viewHolder.win.setText(win.getEven()+" 连胜");
			viewHolder.profit.setText(win.getEvenlog()+" 连胜");
		}
		// The listener is set again on every bind so that it captures this row's Win rather than
		// the Win of a row that was recycled earlier.
		viewHolder.title_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(win.getUserId().intValue()==F.user.getBinding().getId().intValue()){
					
				}else{
					Intent intent = new Intent(activity,OtherActivity.class);
					// The user id goes to OtherActivity as a string extra under the key FUID.
					intent.putExtra("FUID", win.getUserId()+"");
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	public class ContentViewHolder {
		public TextView ranking;
		public CircularImageView photo;
		public TextView nick;
		public TextView win;
		public TextView profit;
		public View title_layout;
	}
	
	public class ContentViewTopHolder{
		public TextView title;
		public TextView win;
	}
}

/*
 * Lists time periods for a ranking screen, each shown as text built from its start time, its end
 * time and the key given at construction. Row taps go to the activity, which serves as the click
 * listener and reads the row index from the tapped view's tag.
 */
package cn.com.obbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.OldRankingActivity;
import cn.com.obbevel.service.domain.LogTime;

import com.talrotro.StringUtil;

import java.util.List;

/**
 * 菜单适配器
 *
 */
public class MenuAdapter extends BaseAdapter {
	 List<LogTime> times;
	 LayoutInflater mInflater;
	 private OldRankingActivity activity;
	 private int key;
	 public MenuAdapter(OldRankingActivity activity,List<LogTime> times,int key) {
		 mInflater = LayoutInflater.from(activity);
		 this.activity = activity;
		 this.times = times;
		 this.key = key;
	 }

	@Override
	public int getCount() {
		return times!=null ? times.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply the positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.menu_popup, null);
			holder = new Holder();
			holder.view = (TextView) convertView.findViewById(R.id.menu_title);
			holder.dice_menu = convertView.findViewById(R.id.dice_menu);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		LogTime time = times.get(position);
		holder.view.setText(StringUtil.getOldTime(key,time.getStarttime(),time.getEndtime()));
		// The tag carries the row position, which the activity needs because one listener serves
		// every row.
		holder.dice_menu.setTag(position);
		holder.dice_menu.setOnClickListener(activity);
		return convertView;
	}
	
	
	class Holder{
		View dice_menu;
		TextView view;
	}
}

/*
 * Backs a two-entry popup menu built from parallel arrays of labels and icons. Each row's
 * clickable area is tagged with its position and wired to the one listener given by the caller,
 * which tells the entries apart by that tag.
 */
package cn.com.obbevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

/**
 * 下拉菜单适配器
 */
public class FootMenuAdapter extends BaseAdapter {
	/**
	 * Parallel to imgs, so label i pairs with icon i. getCount reads only this array, so both
	 * arrays must have the same length.
	 */
	String[] account = new String[]{"竞猜记录","玩法说明"};
	int[] imgs=new int[]{R.drawable.foot_menu_bg1,R.drawable.foot_menu_bg2};
	LayoutInflater mInflater; 
	/**
	 * 监听事件 
	 */
	private View.OnClickListener onclick;
	
	public FootMenuAdapter(View.OnClickListener onclick){
		mInflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.onclick=onclick;
	}

	@Override
	public int getCount() {
		return account!=null?account.length:0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder =null;
		if(convertView==null){
			convertView = mInflater.inflate(R.layout.foot_dice_popup, null);
			holder=new Holder();
			holder.view = (TextView) convertView.findViewById(R.id.menu_title);
			holder.dice_menu=convertView.findViewById(R.id.dice_menu);
			holder.menu_img=(ImageView) convertView.findViewById(R.id.menu_img);
			convertView.setTag(holder);
		} else {
			holder=(Holder) convertView.getTag();
		}
		
		holder.menu_img.setImageResource(imgs[position]);
		holder.view.setText(account[position].toString());
		// The tag holds the Integer position, so the shared listener reads v.getTag() to tell
		// entry 0 from entry 1.
		holder.dice_menu.setTag(position);
		holder.dice_menu.setOnClickListener(onclick);
		return convertView;
	}
	
	class Holder{
		View dice_menu;
		TextView view;
		ImageView menu_img; 
	}
}

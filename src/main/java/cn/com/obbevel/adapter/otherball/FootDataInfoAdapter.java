/*
 * Feeds a list view with rows built from a list of DataInfo beans, each drawn with one of six row
 * layouts. DataType.getFootDataType turns a bean's type into a kind, and getItemViewType and
 * getView switch on that kind in the same order, so kind footN gets view type N-1 and layout item
 * N. Unknown kinds fall back to the first. Each getViewN either inflates its layout and caches its
 * child views in a ContentViewHolder stored as the row's tag, or reuses a recycled row and its
 * holder. It then paints the bean's background colour and text, and the multi-column layouts split
 * the content on pipes.
 */
package cn.com.obbevel.adapter.otherball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.util.DataType;

import com.talrotro.StringUtil;

import java.util.List;

public class FootDataInfoAdapter extends BaseAdapter{
	
	/**
	 * Read by every row method. It may be null, in which case getCount reports zero rows and no
	 * row is requested.
	 */
	private List<DataInfo> listInfo;
	private LayoutInflater mInflater;
	
	
	/**
	 * The inflater comes through F.APPLICATION, so the constructor needs no Context argument, and
	 * the same inflater serves every row layout.
	 */
	public FootDataInfoAdapter(List<DataInfo> listInfo) {
		super();
		mInflater =  (LayoutInflater) F.APPLICATION.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		this.listInfo = listInfo;
	}
	
	/**
	 * Only swaps the reference and does not notify the list view, so the caller calls
	 * notifyDataSetChanged afterwards for rows to redraw.
	 */
	public void setData(List<DataInfo> listInfo){
		this.listInfo=listInfo;
	}

	@Override
	public int getCount() {
		// The list view asks only for positions below this count, so the get calls in
		// getItemViewType and getView rely on this null guard to never see a null list.
		return listInfo != null?listInfo.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from listInfo by position in getView, and this adapter returns no
		// bean here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Must map each kind to the same index that getView's switch pairs with a layout. A
		// recycled convertView is handed back only to rows of the same type, and the holder cast
		// depends on that.
		DataInfo bean  = listInfo.get(position);
		DataType type = DataType.getFootDataType(bean.getType());
		switch (type) {
		case foot1:
			return 0;
		case foot2:
			return 1;
		case foot3:
			return 2;
		case foot4:
			return 3;
		case foot5:
			return 4;
		case foot6:
			return 5;
		default:
			break;
		}
		// Unknown kinds end up as type 0, which matches getView's fallback to getView1 and layout
		// item1.
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns. Types run from 0 to 5, so six are
		// declared.
		return 6;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataInfo bean  = listInfo.get(position);
		View view = null;
		DataType type = DataType.getFootDataType(bean.getType());
		switch (type) {
		case foot1:
			view = getView1(position, convertView, bean);
			break;
		case foot2:
			view = getView2(position, convertView, bean);
			break;
		case foot3:
			view = getView3(position, convertView, bean);
			break;
		case foot4:
			view = getView4(position, convertView, bean);
			break;
		case foot5:
			view = getView5(position,convertView,bean);
			break;
		case foot6:
			view = getView6(position,convertView,bean);
			break;
		default:
			view = getView1(position, convertView, bean);
			break;
		}
		return view;
	}
	
	
	public View getView1(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		// A null convertView means nothing of this type is available for reuse, so the layout is
		// inflated and its children are looked up once and cached in the holder.
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item1,null);
			holder.dataInfo=convertView.findViewById(R.id.dataInfo);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			convertView.setTag(holder);
		}else{
			// The tag was set when this row was first inflated by the same getViewN, so it holds
			// the views of this layout.
			holder = (ContentViewHolder)convertView.getTag();
		}
		// The background and text are set on every call, fresh or recycled, so a reused row never
		// shows the previous bean's values.
		holder.dataInfo.setBackgroundColor(bean.getBg());
		holder.data1.setText(bean.getContent());
		
		return convertView;
	}
	
	
	public View getView2(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item2,null);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			holder.dataInfo = convertView.findViewById(R.id.dataInfo);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		holder.dataInfo.setBackgroundColor(bean.getBg());
		holder.data1.setText(bean.getContent());
		return convertView;
	}
	
	public View getView3(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item3,null);
			holder.dataInfo = convertView.findViewById(R.id.dataInfo);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			holder.data2 = (TextView)convertView.findViewById(R.id.data2);
			holder.data3 = (TextView)convertView.findViewById(R.id.data3);
			holder.data4 = (TextView)convertView.findViewById(R.id.data4);
			holder.data5 = (TextView)convertView.findViewById(R.id.data5);
			holder.data6 = (TextView)convertView.findViewById(R.id.data6);
			holder.data7 = (TextView)convertView.findViewById(R.id.data7);
			holder.data8 = (TextView)convertView.findViewById(R.id.data8);
			holder.data9 = (TextView)convertView.findViewById(R.id.data9);
			holder.data10 = (TextView)convertView.findViewById(R.id.data10);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		// The pipe is escaped because split takes a regex. The limit of -1 keeps trailing empty
		// fields, so "a|b|" gives 3 parts, not 2.
		holder.dataInfo.setBackgroundColor(bean.getBg());
		String contents[] = bean.getContent().split("\\|", -1);
		// The texts are filled only when the content splits into exactly 11 parts. Otherwise a
		// recycled row keeps whatever text it showed before.
		if(contents.length == 11){
			holder.data1.setText(contents[0]+"");
			holder.data2.setText(contents[1]+"");
			holder.data3.setText(contents[2]+"");
			holder.data4.setText(contents[3]+"");
			holder.data5.setText(contents[4]+"");
			holder.data6.setText(contents[5]+"");
			holder.data7.setText(contents[6]+"");
			holder.data8.setText(contents[8]+"");
			holder.data9.setText(contents[9]+"");
			holder.data10.setText(contents[10]+"");
		
		}
		return convertView;
	}
	
	public View getView4(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item4,null);
			holder.dataInfo = convertView.findViewById(R.id.dataInfo);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			holder.data2 = (TextView)convertView.findViewById(R.id.data2);
			holder.data3 = (TextView)convertView.findViewById(R.id.data3);
			holder.data4 = (TextView)convertView.findViewById(R.id.data4);
			holder.data5 = (TextView)convertView.findViewById(R.id.data5);
			holder.data6 = (TextView)convertView.findViewById(R.id.data6);
			holder.data7 = (TextView)convertView.findViewById(R.id.data7);
			holder.data8 = (TextView)convertView.findViewById(R.id.data8);
			holder.data9 = (TextView)convertView.findViewById(R.id.data9);
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		holder.dataInfo.setBackgroundColor(bean.getBg());
		String contents[] = bean.getContent().split("\\|", -1);
		
		// This layout expects exactly 10 pipe-separated parts. Any other count leaves the text
		// views unchanged.
		if(contents.length == 10){
			holder.data1.setText(contents[0]+"");
			holder.data2.setText(contents[1]+"");
			holder.data3.setText(contents[2]+"");
			holder.data4.setText(contents[3]+"");
			holder.data5.setText(contents[4]+"");
			holder.data6.setText(contents[5]+"");
			holder.data7.setText(contents[6]+"");
			holder.data8.setText(contents[7]+"");
			holder.data9.setText(contents[9]+"");
		}
		return convertView;
	}
	
	
	public View getView5(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item5,null);
			holder.dataInfo = convertView.findViewById(R.id.dataInfo);
			holder.data1 = (TextView)convertView.findViewById(R.id.data1);
			holder.data2 = (TextView)convertView.findViewById(R.id.data2);
			holder.data3 = (TextView)convertView.findViewById(R.id.data3);
			holder.data4 = (TextView)convertView.findViewById(R.id.data4);
			holder.data5 = (TextView)convertView.findViewById(R.id.data5);
			
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		holder.dataInfo.setBackgroundColor(bean.getBg());
		String contents[] = bean.getContent().split("\\|", -1);
		// Six parts are required. For example, "A|B|C|D|E|F" sets data1 to A and data3 to C, and
		// passes B to the date formatter.
		if(contents.length == 6){
			holder.data1.setText(contents[0]+"");
			// The second part is reformatted through StringUtil.getYYMMDDFormat instead of being
			// shown as it is.
			holder.data2.setText(StringUtil.getYYMMDDFormat(contents[1]));
			holder.data3.setText(contents[2]+"");
			holder.data4.setText(contents[3]+"");
			holder.data5.setText(contents[4]+"");
			
		}
		return convertView;
	}
	
	
	public View getView6(int position,View convertView,DataInfo bean){
		ContentViewHolder holder;
		if(convertView == null){
			holder = new ContentViewHolder();
			convertView = mInflater.inflate(R.layout.foot_data_info_item6,null);
			
			// The holder carries no views here, and nothing from the bean is bound to this layout.
			convertView.setTag(holder);
		}else{
			holder = (ContentViewHolder)convertView.getTag();
		}
		return convertView;
	}
	
	
	
	

	
	/**
	 * Caches findViewById results per row. Fields that a layout does not use stay null, since
	 * getView1 and getView2 fill only dataInfo and data1, and dataInfo is the view that takes the
	 * bean's background colour.
	 */
	public class ContentViewHolder{
		
		public View dataInfo;
		public TextView data1;
		public TextView data2;
		public TextView data3;
		public TextView data4;
		public TextView data5;
		public TextView data6;
		public TextView data7;
		public TextView data8;
		public TextView data9;
		public TextView data10;
		
		
	}
	
	
	
	
	

}

/*
 * Turns a list of DataInfo records into list rows for a football schedule. For each row, the
 * DataType from getFootDataType picks a layout: foot8 and foot9 each get their own layout, foot7
 * splits its "|"-separated content and uses one of two layouts, and every other type shows the raw
 * content as text. getItemViewType and getView repeat the same foot7 parsing so that the view type
 * matches the layout built. Each layout's child views are looked up once, kept in a
 * ContentViewHolder stored as the row's tag, and reused when the list recycles that row.
 */
package cn.com.obbevel.adapter.otherball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.util.DataType;

import com.talrotro.StringUtil;
import com.widget.HtmlTextView;

import java.util.List;

/**
 * The list is held by reference and read by index in getItemViewType and getView, so it must not
 * be changed while the list is showing it.
 */
public class FoorScheduleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private List<DataInfo> listInfo;
	
	/**
	 * The inflater is fetched once here and shared by every getView helper.
	 */
	public FoorScheduleAdapter(List<DataInfo> listInfo) {
		mInflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.listInfo = listInfo;
	}
	
	/**
	 * Only swaps the reference. The list is redrawn only after notifyDataSetChanged is called,
	 * which this method does not do.
	 */
	public void setData(List<DataInfo> listInfo) {
		this.listInfo = listInfo;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(listInfo != null) {
			count = listInfo.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int index) {
		DataInfo dataInfo = listInfo.get(index);
		int type = 0;
		DataType dataType = DataType.getFootDataType(dataInfo.getType());
		switch (dataType) {
		case foot7:
			// content is "|"-separated; with 5 fields, field 1 or 3 holds the event type
			String[] content = dataInfo.getContent().split("\\|");
			// A 3-field foot7 row carries no event code and always uses the score layout.
			if(content.length == 3) {
				type = 1;
			} else {
				int typeValue = 1;
				if(content.length == 5) {
					// The check on field 3 comes second, so when both fields are filled, field 3
					// wins. A non-numeric value throws NumberFormatException.
					if(StringUtil.isNotBlank(content[1])) {
						typeValue = new Integer(content[1]);
					}
					if(StringUtil.isNotBlank(content[3])) {
						typeValue = new Integer(content[3]);
					}
				}
				if(typeValue == 11) {
					type = 4;
				} else {
					type = 1;
				}
			}
			break;
		case foot8:
			type = 2;
			break;
		case foot9:
			type = 3;
			break;
		}
		return type;
	}
	
	/**
	 * Five view types allow the values 0 to 4 that getItemViewType can return.
	 */
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		DataInfo dataInfo = listInfo.get(index);
		DataType dataType = DataType.getFootDataType(dataInfo.getType());
		switch (dataType) {
		// foot1 and any type without its own case fall through to the single-text layout.
		case foot1:
		default:
			view = getView0(index, view, dataInfo);
			break;
		case foot7:
			// Repeats the parsing in getItemViewType so that code 11 picks getView4 and the
			// matching view type. A 3-field row with a non-blank middle field gets code -1, which
			// is not 11, so it goes to getView2.
			String[] content = dataInfo.getContent().split("\\|");
			int typeValue = 1;
			if(content.length == 3) {
				if(StringUtil.isNotBlank(content[1])) {
					typeValue = -1;
				}
			} else if(content.length == 5) {
				if(StringUtil.isNotBlank(content[1])) {
					typeValue = new Integer(content[1]);
				}
				if(StringUtil.isNotBlank(content[3])) {
					typeValue = new Integer(content[3]);
				}
			}
			if(typeValue == 11) {
				view = getView4(index, view, dataInfo, typeValue);
			} else {
				view = getView2(index, view, dataInfo, typeValue);
			}
			break;
		case foot8:
			view = getView3(index, view, dataInfo);
			break;
		case foot9:
			view = getView1(index, view, dataInfo);
			break;
		}
		return view;
	}
	
	/**
	 * Writes the record's raw content into a single TextView.
	 */
	public View getView0(int index, View view, DataInfo dataInfo) {
		ContentViewHolder holder;
		if(view == null) {
			holder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.foot_data_info_item1, null);
			holder.dataInfo = (View)view.findViewById(R.id.dataInfo);
			holder.data = (TextView)view.findViewById(R.id.data1);
			
			view.setTag(holder);
		} else {
			holder = (ContentViewHolder)view.getTag();
		}
		holder.data.setText(dataInfo.getContent());
		return view;
	}
	
	/**
	 * The layout is inflated with no data bound, so every foot9 row looks the same.
	 */
	public View getView1(int index, View view, DataInfo dataInfo) {
		if(view == null) {
			ContentViewHolder holder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.foot_schedule_item2, null);
			holder.dataInfo = (View)view.findViewById(R.id.dataInfo);
			view.setTag(holder);
		} else {
			ContentViewHolder holder = (ContentViewHolder)view.getTag();
		}
		return view;
	}
	
	
	/**
	 * A 3-field row fills three text slots and hides both icons. With 5 fields, field 2 is the
	 * centre text. A filled field 1 puts the icon and field 0 on the left, and a filled field 3
	 * puts them with field 4 on the right. For example, "||1-0|3|X" has a blank field 1 and field
	 * 3 set to "3", so img3 shows foot_3 and data5 shows "X".
	 */
	public View getView2(int index, View view, DataInfo dataInfo, int type) {
		ContentViewHolder holder;
		if(view == null) {
			holder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.foot_schedule_item1, null);
			holder.dataInfo = (View)view.findViewById(R.id.dataInfo);
			holder.data4 = (HtmlTextView)view.findViewById(R.id.data4);
			holder.data2 = (HtmlTextView)view.findViewById(R.id.data2);
			holder.data5 = (HtmlTextView)view.findViewById(R.id.data5);
			holder.img1 = (ImageView)view.findViewById(R.id.img1);
			holder.img3 = (ImageView)view.findViewById(R.id.img3);
			view.setTag(holder);
		} else {
			holder = (ContentViewHolder)view.getTag();
		}
		// Java's split drops trailing empty strings, so content whose last field is empty yields
		// fewer than 5 fields and matches neither branch.
		String[] content = dataInfo.getContent().split("\\|");
		if(content.length == 3) {
			holder.data4.setText(content[0]);
			holder.data2.setText(content[1]);
			holder.data5.setText(content[2]);
			holder.img1.setVisibility(View.INVISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
		} else if(content.length == 5) {
			holder.data2.setText(content[2]);
			// Every branch sets both icons' visibility and clears the unused side, because a
			// recycled row may still show another record's values.
			if(StringUtil.isNotBlank(content[1])) {
				holder.img3.setVisibility(View.INVISIBLE);
				holder.img1.setVisibility(View.VISIBLE);
				holder.img1.setImageResource(imgD(type));
				holder.data5.setText("");
				holder.data4.setText(content[0]);
			} 
			if(StringUtil.isNotBlank(content[3])) {
				holder.img1.setVisibility(View.INVISIBLE);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img3.setImageResource(imgD(type));
				holder.data4.setText("");
				holder.data5.setText(content[4]);
			}
		}
		return view;
	}
	
	public View getView3(int index, View view, DataInfo dataInfo) {
		ContentViewHolder holder;
		if(view == null) {
			holder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.foot_schedule_item3, null);
			holder.dataInfo = (View)view.findViewById(R.id.dataInfo);
			holder.data1 = (HtmlTextView)view.findViewById(R.id.data1);
			holder.data2 = (HtmlTextView)view.findViewById(R.id.data2);
			holder.data3 = (HtmlTextView)view.findViewById(R.id.data3);
			holder.img1 = (ImageView)view.findViewById(R.id.img1);
			holder.img2 = (ImageView)view.findViewById(R.id.img2);
			view.setTag(holder);
		} else {
			holder = (ContentViewHolder)view.getTag();
		}
		// A team field equal to "55" shows an image in place of its text. The reference test and
		// the equals test together act as a plain string comparison.
		String[] content = dataInfo.getContent().split("\\|");
		if(content.length == 3) {
			if("55" != content[0] && !"55".equals(content[0])) {
				holder.img1.setVisibility(View.INVISIBLE);
				holder.data1.setVisibility(View.VISIBLE);
				holder.data1.setHtmlFromString(content[0], false, true);
			} else {
				holder.img1.setVisibility(View.VISIBLE);
				holder.data1.setVisibility(View.INVISIBLE);
			}
			// Field 2 is trimmed before the comparison, while field 0 above is compared as it
			// stands.
			if("55" != content[2].trim() && !"55".equals(content[2].trim())) {
				holder.img2.setVisibility(View.INVISIBLE);
				holder.data3.setVisibility(View.VISIBLE);
				holder.data3.setHtmlFromString(content[2], false, true);
			} else {
				holder.img2.setVisibility(View.VISIBLE);
				holder.data3.setVisibility(View.INVISIBLE);
			}
			holder.data2.setHtmlFromString(content[1], false, true);
		} else if(content.length == 5) {
			if("55" != content[1].trim() && !"55".equals(content[1].trim())) {
				holder.img1.setVisibility(View.INVISIBLE);
				holder.data1.setVisibility(View.VISIBLE);
				// With 5 fields, the side text joins two fields, for example "A" and "B" become
				// "AB". The "55" test on this side looks only at field 1 and on the other side
				// only at field 3.
				holder.data1.setHtmlFromString(content[0] + content[1], false, true);
			} else {
				holder.img1.setVisibility(View.VISIBLE);
				holder.data1.setVisibility(View.INVISIBLE);
			}
			if("55" != content[3] && !"55".equals(content[3])) {
				holder.img2.setVisibility(View.INVISIBLE);
				holder.data3.setVisibility(View.VISIBLE);
				holder.data3.setHtmlFromString(content[3] + content[4], false, true);
			} else {
				holder.img2.setVisibility(View.VISIBLE);
				holder.data3.setVisibility(View.INVISIBLE);
			}
			holder.data2.setHtmlFromString(content[2], false, true);
		}
		return view;
	}
	
	
	/**
	 * Shows code-11 rows with two icons per side. The side's name field is split on "#" into two
	 * lines. For example, "||2-1|11|X#Y" shows foot_11_1 and foot_11_0 in img3 and img4, "X" in
	 * data5 and "Y" in data7.
	 */
	public View getView4(int index, View view, DataInfo dataInfo, int type) {
		ContentViewHolder holder;
		if(view == null) {
			holder = new ContentViewHolder();
			view = mInflater.inflate(R.layout.foot_schedule_item4, null);
			holder.dataInfo = (View)view.findViewById(R.id.dataInfo);
			holder.data2 = (HtmlTextView)view.findViewById(R.id.data2);
			holder.data4 = (HtmlTextView)view.findViewById(R.id.data4);
			holder.data6 = (HtmlTextView)view.findViewById(R.id.data6);
			holder.data5 = (HtmlTextView)view.findViewById(R.id.data5);
			holder.data7 = (HtmlTextView)view.findViewById(R.id.data7);
			holder.img1 = (ImageView)view.findViewById(R.id.img1);
			holder.img2 = (ImageView)view.findViewById(R.id.img2);
			holder.img3 = (ImageView)view.findViewById(R.id.img3);
			holder.img4 = (ImageView)view.findViewById(R.id.img4);
			view.setTag(holder);
		} else {
			holder = (ContentViewHolder)view.getTag();
		}
		String[] content = dataInfo.getContent().split("\\|");
		if(content.length == 3) {
			holder.data4.setText(content[0]);
			holder.data2.setText(content[1]);
			holder.data5.setText(content[2]);
			holder.img1.setVisibility(View.INVISIBLE);
			holder.img2.setVisibility(View.INVISIBLE);
			holder.img3.setVisibility(View.INVISIBLE);
			holder.img4.setVisibility(View.INVISIBLE);
		} else if(content.length == 5) {
			holder.data2.setText(content[2]);
			if(StringUtil.isNotBlank(content[1])) {
				String[] parts = content[0].split("#");
				holder.img1.setImageResource(R.drawable.foot_11_1);
				holder.img2.setImageResource(R.drawable.foot_11_0);
				// Without exactly one "#", the two text slots keep their previous values from a
				// recycled row.
				if(parts != null && parts.length == 2) {
					holder.data4.setText(parts[0]);
					holder.data6.setText(parts[1]);
				}
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.INVISIBLE);
				holder.img4.setVisibility(View.INVISIBLE);
				holder.data5.setText("");
				holder.data7.setText("");
			} 
			if(StringUtil.isNotBlank(content[3])) {
				String[] parts = content[4].split("#");
				holder.img3.setImageResource(R.drawable.foot_11_1);
				holder.img4.setImageResource(R.drawable.foot_11_0);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img4.setVisibility(View.VISIBLE);
				holder.img1.setVisibility(View.INVISIBLE);
				holder.img2.setVisibility(View.INVISIBLE);
				if(parts != null && parts.length == 2) {
					holder.data5.setText(parts[0]);
					holder.data7.setText(parts[1]);
				}
				holder.data4.setText("");
				holder.data6.setText("");
			}
		}
		return view;
	}
	
	/**
	 * Maps event codes 2, 3, 7, 8 and 9 to their own drawables; any other code, including 1 and
	 * -1, falls back to foot_1.
	 */
	private int imgD(int type) {
		int src = R.drawable.foot_1;
		switch (type) {
		case 2:
			src = R.drawable.foot_2;
			break;
		case 3:
			src = R.drawable.foot_3;
			break;
		case 7:
			src = R.drawable.foot_7;
			break;
		case 8:
			src = R.drawable.foot_8;
			break;
		case 9:
			src = R.drawable.foot_9;
			break;
		}
		return src;
	}
	
/**
 * Caches the child views of whichever layout a row uses. Each layout fills only its own subset of
 * fields, and the others stay null.
 */
public class ContentViewHolder {
		
		public TextView data;
		
		public HtmlTextView content;
		
		public HtmlTextView data1;
		
		public HtmlTextView data2;
		
		public HtmlTextView data3;
		
		public HtmlTextView data4;
		
		public HtmlTextView data5;
		
		public HtmlTextView data6;
		
		public HtmlTextView data7;
		
		public View dataInfo;
		
		public ImageView img1;
		
		public ImageView img2;
		
		public ImageView img3;
		
		public ImageView img4;
		
	}

}

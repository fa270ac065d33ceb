/*
 * Fills the navigation grid inside the home list with one icon and title per banner. The owning
 * row supplies the list through setData, and getView sizes each icon as a square based on the
 * screen width. A tap works only for a logged-in user; anyone else is told to log in first and
 * sent to the login screen.
 */
package cn.com.obbevel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.service.domain.Banner;

import com.talrotro.ImageUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

import java.util.List;

public class IndexMedalAdapter  extends BaseAdapter{
	
	private List<Banner> navigate;
	private Activity context;
	private int IMG_WIDTH = 0;
	private final static int gap = 32;
	public IndexMedalAdapter(Activity context){
		this.context = context;
	}
	
	/**
	 * Does not notify; the caller must call notifyDataSetChanged afterwards, as the home list row
	 * does.
	 */
	public void setData(List<Banner> navigate) {
		this.navigate = navigate;
	}

	@Override
	public int getCount() {
		return navigate!=null ? navigate.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ContentViewHolder contVer;
		if (convertView == null) {
			contVer = new ContentViewHolder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.medal_item, null);
			contVer.pic = (ImageView) convertView
					.findViewById(R.id.icon);
			
			int sp = ScreenUtil.dip2px(context, 64);
			// Eight icons share the screen width minus 64dp, e.g. a 1080px screen at density 3
			// loses 192px, leaving 888 / 8 = 111px per side. The size is computed only when a new
			// cell is inflated.
			IMG_WIDTH = (ScreenUtil.getScreenWidth(context) - sp) / 8;
			
			contVer.pic.getLayoutParams().height = IMG_WIDTH;
			contVer.pic.getLayoutParams().width = IMG_WIDTH;
			contVer.name = (TextView) convertView
					.findViewById(R.id.name);
			contVer.layout = convertView
					.findViewById(R.id.layout);
			convertView.setTag(contVer);
		} else
			contVer = (ContentViewHolder) convertView.getTag();
		
		final Banner banner = navigate.get(position);
		ImageUtil.setImage(banner.getImg(), contVer.pic,F.DEFAULT_AVT);
		contVer.name.setText(banner.getTitle());
		contVer.layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in tap opens type 1 in the web view, and type 2 as an intent action
				// only when its value is blank; other cases do nothing.
				if(F.user.getLogin()){
					if(banner.getType()==1){
						Intent intent = new Intent(context,WebViewActivity.class);
						intent.putExtra("title", banner.getTitle());
						intent.putExtra("url", banner.getUrl());
						context.startActivity(intent);
					}else if(banner.getType()==2){
						if(StringUtil.isBlank(banner.getValue())){
							Intent intent = new Intent(banner.getUrl());
							context.startActivity(intent);
						}
					}
				}else{
					// Duration 0 is the short toast length.
					Toast.makeText(context, "请先登录", 0).show();
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	public class ContentViewHolder {
	    public ImageView pic;
	    public TextView name;
	    public View layout;
	}


}

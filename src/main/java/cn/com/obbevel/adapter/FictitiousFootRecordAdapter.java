/*
 * Shows guess records in a list where any record with id -1 is drawn as a header card and every
 * other record as a guess entry. The header card shows the current user's photo, nick and balance
 * from F.user, with a button that opens PayActivity. An entry shows the period, result, stake and
 * payout, and the pay date. Records arrive through the constructor, setData (replace) or addData
 * (append); none of these notify the list view, and getOldMes gives the last record.
 */
package cn.com.obbevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.goods.PayActivity;
import cn.com.obbevel.service.domain.GuessRecordJson;

import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.List;

public class FictitiousFootRecordAdapter extends BaseAdapter{
	private List<GuessRecordJson> list;
	private LayoutInflater inflater;
	private BaseActivity activity;
	public FictitiousFootRecordAdapter(BaseActivity activity, List<GuessRecordJson> list){
		this.activity=activity;
		this.list=list;
		// The inflater comes from the application context F.APPLICATION rather than from the
		// activity.
		inflater=(LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	public void setData(List<GuessRecordJson> list){
		this.list=list;
	}
	
	/**
	 * With no list held, it adopts the caller's list; otherwise it appends into the held list in
	 * place, which changes whatever list was passed in earlier. A null argument makes addAll
	 * throw.
	 */
	public void addData(List<GuessRecordJson> list){
		if (this.list==null) {
			this.list=list;
		}else {
			this.list.addAll(list);
		}
	}
	
	public GuessRecordJson getOldMes(){
		// Returns the last record, or null when the list is null or empty.
		return list==null||list.isEmpty()?null:list.get(list.size()-1);
	}
	@Override
	public Object getItem(int position) {
		// Always null; rows are read straight from the list in getView.
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		GuessRecordJson guess=list.get(position);
		// 0 marks the id -1 header and 1 marks a guess row. This matches the branch in getView, so
		// a recycled view always has the holder type expected.
		return guess.getId()==-1?0:1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GuessRecordJson guess=list.get(position);
		return  guess.getId()==-1?getTopView(position, convertView, parent):getContentView(position, convertView, parent,guess);
	}

	private View getTopView(int position, View convertView, ViewGroup parent) {
		TopViewHodler viewHodler;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.foot_user_item, null);
			viewHodler=new TopViewHodler();
			viewHodler.photo=(CircularImageView) convertView.findViewById(R.id.photo);
			viewHodler.pay=(ImageView) convertView.findViewById(R.id.pay);
			viewHodler.nick=(TextView) convertView.findViewById(R.id.nick);
			viewHodler.caidian=(TextView) convertView.findViewById(R.id.caidian);
			convertView.setTag(viewHodler);
		}else {
			viewHodler=(TopViewHodler) convertView.getTag();
		}
		// Re-read from F.user on every bind, so the header shows the user's current data each time
		// it is drawn.
		ImageUtil.setImage(F.user.getImg(), viewHodler.photo, ImageUtil.PhotoType.BIG);
		viewHodler.nick.setText(F.user.getNick());
		viewHodler.caidian.setText(F.user.getClolor().toString());
		// Each bind sets a new listener that starts PayActivity from the host activity.
		viewHodler.pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity,PayActivity.class);
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	private View getContentView(int position, View convertView, ViewGroup parent,GuessRecordJson guess) {
		ContentViewHodler viewHodler;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.foot_jingcai_item, null);
			viewHodler=new ContentViewHodler();
			viewHodler.scheme=(TextView) convertView.findViewById(R.id.scheme);
			viewHodler.paydate=(TextView) convertView.findViewById(R.id.paydate);
			viewHodler.statusalue=(TextView) convertView.findViewById(R.id.statusalue);
			viewHodler.statusalue1=(TextView) convertView.findViewById(R.id.statusalue1);
			viewHodler.stage=(TextView) convertView.findViewById(R.id.stage);
			convertView.setTag(viewHodler);
		}else {
			viewHodler=(ContentViewHodler) convertView.getTag();
		}
		// Shows only the last three characters of the keyword: "ABC12345" gives "345". A keyword
		// shorter than three characters makes substring throw.
		viewHodler.stage.setText(guess.getKeyword().substring(guess.getKeyword().length()-3)+"");
		// Status 0 means not yet drawn, 1 shows the winnings as "+" plus guessClolor, and 2 shows
		// a loss, each with its own text color. Any other code shows a placeholder.
		switch (guess.getGuessStatus()) {
		case 0:
			viewHodler.statusalue.setTextColor(0xff607487);
			viewHodler.statusalue.setText("未开奖");
			break;
		case 1:
			viewHodler.statusalue.setTextColor(0xfffabdbb);
			viewHodler.statusalue.setText("+"+guess.getGuessClolor());
			break;
		case 2:
			viewHodler.statusalue.setTextColor(0xff8ac5fc);
			viewHodler.statusalue.setText("输");
			break;
		default:
			viewHodler.statusalue.setText("其它");
			viewHodler.statusalue1.setText("请升级版本");
			break;
		}
		// Joins the guess content with the payout amount; content "X" with payClolor 100 gives "X
		// 彩金:100金币".
		String ccontent=guess.getContent()+" 彩金:"+guess.getPayClolor()+"金币";
		viewHodler.statusalue1.setText(ccontent);
		viewHodler.paydate.setText(StringUtil.getMdHmFormat(guess.getPayDate()));
		viewHodler.scheme.setText(guess.getScheme());
		return convertView;
	}

	public class TopViewHodler{
		public CircularImageView photo;
		public ImageView pay;
		public TextView nick;
		public TextView caidian;

	}
	
	
	public class ContentViewHodler{
		public TextView scheme;
		public TextView paydate;
		public TextView statusalue;
		public TextView statusalue1;
		public TextView stage;
	}
	
}

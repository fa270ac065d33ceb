/*
 * Shows one football FootScheme as a single row (or as no rows when the scheme is null). The row
 * holds handicap, total and three-way result options as radio buttons in one MyRadioGroup. Betting
 * is open only when the status equals "B" and StringUtil.isGuessing accepts the scheme time.
 * Otherwise a tip explains why, every button is greyed with determine_not and white text, and no
 * listener is attached. When betting is open, a checked button is sent to the fragment as a code
 * from 1 to 7, and the constructor's key preselects the button with that code. The flow matches
 * the basketball adapter, but the codes and the formatting of the handicap and the total differ.
 */
package cn.com.obbevel.adapter.otherball;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingFootFragment;
import cn.com.obbevel.service.domain.FootScheme;
import cn.com.obbevel.util.FootUtil;

import com.talrotro.StringUtil;
import com.widget.MyRadioGroup;

public class QuizBettingFootAdapter extends BaseAdapter {
	private FootScheme bet;
	private LayoutInflater inflater;
	/**
	 * Option code to preselect, with -1 meaning none: 1 rang1, 2 rang2, 3 zong1, 4 zong2, 5 ou0, 6
	 * ou1, 7 ou2. These are the same codes the listener sends to fragment.start.
	 */
	private int key;
	private QuizBettingFootFragment fragment;
	public QuizBettingFootAdapter(QuizBettingFootFragment fragment,FootScheme bet,int key) {
		super();
		this.bet = bet;
		this.fragment=fragment;
		inflater = (LayoutInflater) F.APPLICATION
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.key=key;
	}

	@Override
	public int getCount() {
		// There is at most one row, so position is ignored in getView.
		return bet!=null?1:0;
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
		ContentViewHodler viewHodler;
		// The views are inflated and looked up once, and the holder is kept in the tag so that a
		// recycled row skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quiz_betting_foot_index_adapter, null);
			viewHodler=new ContentViewHodler();
			viewHodler.radioGroup =(MyRadioGroup) convertView.findViewById(R.id.radioGroup);
			viewHodler.rang1 = (RadioButton) convertView.findViewById(R.id.rang1);
			viewHodler.rang = (TextView) convertView.findViewById(R.id.rang);
			viewHodler.rang2 = (RadioButton) convertView.findViewById(R.id.rang2);
			viewHodler.zong1 = (RadioButton) convertView.findViewById(R.id.zong1);
			viewHodler.zong = (TextView) convertView.findViewById(R.id.zong);
			viewHodler.zong2 = (RadioButton) convertView.findViewById(R.id.zong2);
			viewHodler.ou0= (RadioButton) convertView.findViewById(R.id.ou0);
			viewHodler.ou1= (RadioButton) convertView.findViewById(R.id.ou1);
			viewHodler.ou2= (RadioButton) convertView.findViewById(R.id.ou2);
			viewHodler.rang_title=convertView.findViewById(R.id.rang_title);
			viewHodler.rang_layout=convertView.findViewById(R.id.rang_layout);
			viewHodler.daxiao_title=convertView.findViewById(R.id.daxiao_title);
			viewHodler.daxiao_layout=convertView.findViewById(R.id.daxiao_layout);
			viewHodler.dan_title=convertView.findViewById(R.id.dan_title);
			viewHodler.dan_layout=convertView.findViewById(R.id.dan_layout);
			viewHodler.ou_title=convertView.findViewById(R.id.ou_title);
			viewHodler.ou_layout=convertView.findViewById(R.id.ou_layout);
			viewHodler.tips = (TextView) convertView.findViewById(R.id.tips);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler=(ContentViewHodler) convertView.getTag();
		}
		if(bet!=null){
			
			boolean isOnclick;
			// Only a status equal to "B" passes; the reference test and equals together reject
			// every other string. A null status throws, because equals is called on it.
			if((bet.getStatus()!="B")&&(!bet.getStatus().equals("B"))){
				isOnclick=false ;
				viewHodler.tips.setVisibility(View.VISIBLE);
				viewHodler.tips.setText("竞猜已经关闭");
			}else{
				isOnclick=true;
				viewHodler.tips.setVisibility(View.GONE);
			}
			// The time check is reached only when the status passed, so each failure shows its own
			// tip text.
			if(isOnclick){
				if(StringUtil.isGuessing(bet.getSchemetime())){
					isOnclick=true;
					viewHodler.tips.setVisibility(View.GONE);
				}else{
					isOnclick=false;
					viewHodler.tips.setVisibility(View.VISIBLE);
					viewHodler.tips.setText("竞猜暂未开放");
				}
			}
			// Each list needs at least three entries, or its title and layout are hidden. For the
			// handicap, index 0 is the line and indexes 1 and 2 are the home and away choices.
			if(bet.getRang()!=null&&bet.getRang().size()>=3){
				viewHodler.rang1.setText("主 "+bet.getRang().get(1));
				// The line is handled as text, not parsed. Without a hyphen it shows as 让 plus the
				// raw text; with one, every hyphen is removed and it shows as 受让. For example,
				// "-0.5" becomes 受让 0.5 and "0" becomes 让 0.
				if(bet.getRang().get(0).indexOf("-")==-1){
					viewHodler.rang.setText("让 "+bet.getRang().get(0));
				}else{
					viewHodler.rang.setText("受让 "+bet.getRang().get(0).replaceAll("-", ""));
				}
				viewHodler.rang2.setText("客 "+bet.getRang().get(2));
				if(!isOnclick){
					viewHodler.rang1.setBackgroundResource(R.drawable.determine_not);
					viewHodler.rang1.setTextColor(Color.WHITE);
					viewHodler.rang2.setBackgroundResource(R.drawable.determine_not);
					viewHodler.rang2.setTextColor(Color.WHITE);
				}
			}else{
				viewHodler.rang_title.setVisibility(View.GONE);
				viewHodler.rang_layout.setVisibility(View.GONE);
			}
			if(bet.getDaxiao()!=null&&bet.getDaxiao().size()>=3){
				// Index 0 is parsed as a Float, so a non-numeric entry throws;
				// FootUtil.getHandicapBy turns it into the text shown after 总分.
				viewHodler.zong.setText("总分"+FootUtil.getHandicapBy(new Float(bet.getDaxiao().get(0))).getShowHandicap());
				viewHodler.zong1.setText("大 "+bet.getDaxiao().get(1));
				viewHodler.zong2.setText("小 "+bet.getDaxiao().get(2));
				if(!isOnclick){
					viewHodler.zong1.setBackgroundResource(R.drawable.determine_not);
					viewHodler.zong1.setTextColor(Color.WHITE);
					viewHodler.zong2.setBackgroundResource(R.drawable.determine_not);
					viewHodler.zong2.setTextColor(Color.WHITE);
				}
			}else{
				viewHodler.daxiao_title.setVisibility(View.GONE);
				viewHodler.daxiao_layout.setVisibility(View.GONE);
			}
			if(bet.getOu()!=null&&bet.getOu().size()>=3){
				// The list order differs from the display order: index 1 fills home win on ou0,
				// index 0 fills draw on ou1, and index 2 fills home loss on ou2.
				viewHodler.ou0.setText("主胜 "+bet.getOu().get(1));
				viewHodler.ou1.setText("平局 "+bet.getOu().get(0));
				viewHodler.ou2.setText("主负 "+bet.getOu().get(2));
				if(!isOnclick){
					viewHodler.ou0.setBackgroundResource(R.drawable.determine_not);
					viewHodler.ou0.setTextColor(Color.WHITE);
					viewHodler.ou1.setBackgroundResource(R.drawable.determine_not);
					viewHodler.ou1.setTextColor(Color.WHITE);
					viewHodler.ou2.setBackgroundResource(R.drawable.determine_not);
					viewHodler.ou2.setTextColor(Color.WHITE);
				}
			}else{
				viewHodler.ou_title.setVisibility(View.GONE);
				viewHodler.ou_layout.setVisibility(View.GONE);
			}
			// The holder is copied to a final local so the listener can compare the checked id
			// against this row's buttons.
			if(isOnclick){
				final ContentViewHodler hodler=viewHodler;
				viewHodler.radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MyRadioGroup group, int checkedId) {
						if(checkedId ==hodler.rang1.getId()){
							fragment.start(1);
						}else if(checkedId ==hodler.rang2.getId()){
							fragment.start(2);
						}else if(checkedId ==hodler.zong1.getId()){
							fragment.start(3);
						}else if(checkedId ==hodler.zong2.getId()){
							fragment.start(4);
						}else if(checkedId ==hodler.ou0.getId()){
							fragment.start(5);
						}else if(checkedId ==hodler.ou1.getId()){
							fragment.start(6);
						}else if(checkedId ==hodler.ou2.getId()){
							fragment.start(7);
						}
					}
				});
			}
			// A key outside 1 to 7 leaves id at -1, which is then passed to check. The listener
			// above is attached before check runs.
			if(isOnclick&&key!=-1){
				int id=-1;
				switch (key) {
				case 1:
					id=viewHodler.rang1.getId();
					break;
				case 2:
					id=viewHodler.rang2.getId();
					break;
				case 3:
					id=viewHodler.zong1.getId();
					break;
				case 4:
					id=viewHodler.zong2.getId();
					break;
				case 5:
					id=viewHodler.ou0.getId();
					break;
				case 6:
					id=viewHodler.ou1.getId();
					break;
				case 7:
					id=viewHodler.ou2.getId();
					break;
				default:
					break;
				}
				viewHodler.radioGroup.check(id);
			}
		}
		return convertView;
	}
	
	public class ContentViewHodler{
		public MyRadioGroup radioGroup;
		public RadioButton rang1;
		public TextView rang;
		public RadioButton rang2;
		public RadioButton zong1;
		public TextView zong;
		public RadioButton zong2;
		public View rang_title ;
		public View rang_layout ;
		public View daxiao_title;
		public View daxiao_layout;
		public View dan_title;
		public View dan_layout;
		public View ou_title;
		public View ou_layout;
		public RadioButton ou0 ;
		public RadioButton ou1 ;
		public RadioButton ou2 ;
		public TextView tips;
	}
	
}

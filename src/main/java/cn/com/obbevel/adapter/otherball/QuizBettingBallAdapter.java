/*
 * Shows one basketball BasketScheme as a single row (or as no rows when the scheme is null). The
 * row holds handicap, total and odd/even options as radio buttons in one MyRadioGroup. Betting is
 * open only when the status equals "B" and StringUtil.isGuessing accepts the scheme time.
 * Otherwise a tip explains why, the buttons are greyed with determine_not and white text, and no
 * selection listener is attached. When betting is open, a checked button is reported to the
 * fragment as a code from 1 to 6, and the constructor's key preselects the button with the same
 * code.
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
import cn.com.obbevel.activity.fragment.subfragment.QuizBettingBallFragment;
import cn.com.obbevel.service.domain.BasketScheme;

import com.talrotro.StringUtil;
import com.widget.MyRadioGroup;

public class QuizBettingBallAdapter extends BaseAdapter {
	private BasketScheme bet;
	private LayoutInflater inflater;
	/**
	 * Option code to preselect, with -1 meaning none: 1 daxiao1, 2 daxiao2, 3 zong1, 4 zong2, 5
	 * rang1, 6 rang2. These are the codes the listener below sends to fragment.start, so passing a
	 * code back in restores the same button.
	 */
	private int key;
	private QuizBettingBallFragment fragment;
	public QuizBettingBallAdapter(QuizBettingBallFragment fragment,BasketScheme bet,int key) {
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
		// The views are inflated and looked up once, and the holder is stored in the tag so that a
		// recycled row skips findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.quiz_betting_basketball_index_adapter, null);
			viewHodler=new ContentViewHodler();
			viewHodler.radioGroup =(MyRadioGroup) convertView.findViewById(R.id.radioGroup);
			viewHodler.rang1 = (RadioButton) convertView.findViewById(R.id.rang1);
			viewHodler.rang = (TextView) convertView.findViewById(R.id.rang);
			viewHodler.rang2 = (RadioButton) convertView.findViewById(R.id.rang2);
			viewHodler.zong1 = (RadioButton) convertView.findViewById(R.id.zong1);
			viewHodler.zong = (TextView) convertView.findViewById(R.id.zong);
			viewHodler.zong2 = (RadioButton) convertView.findViewById(R.id.zong2);
			viewHodler.daxiao1= (RadioButton) convertView.findViewById(R.id.daxiao1);
			viewHodler.daxiao2= (RadioButton) convertView.findViewById(R.id.daxiao2);
			viewHodler.rang_title=convertView.findViewById(R.id.rang_title);
			viewHodler.rang_layout=convertView.findViewById(R.id.rang_layout);
			viewHodler.daxiao_title=convertView.findViewById(R.id.daxiao_title);
			viewHodler.daxiao_layout=convertView.findViewById(R.id.daxiao_layout);
			viewHodler.dan_title=convertView.findViewById(R.id.dan_title);
			viewHodler.dan_layout=convertView.findViewById(R.id.dan_layout);
			viewHodler.tips = (TextView) convertView.findViewById(R.id.tips);
			
			convertView.setTag(viewHodler);
		} else {
			viewHodler=(ContentViewHodler) convertView.getTag();
		}
		if(bet!=null){
			
			boolean isOnclick;
			// The reference test is false only for the very same "B" instance; for other strings
			// equals decides, so only a status equal to "B" opens betting. Status must not be
			// null, because equals is called on it.
			if((bet.getStatus()!="B")&&(!bet.getStatus().equals("B"))){
				isOnclick=false ;
				viewHodler.tips.setVisibility(View.VISIBLE);
				viewHodler.tips.setText("竞猜已经关闭");
			}else{
				isOnclick=true;
				viewHodler.tips.setVisibility(View.GONE);
			}
			
			if(isOnclick){
				// The time check runs only after the status check passes, so a closed scheme shows
				// the closed tip and a scheme whose time fails isGuessing shows the not-yet-open
				// tip.
				if(StringUtil.isGuessing(bet.getSchemetime())){
					isOnclick=true;
					viewHodler.tips.setVisibility(View.GONE);
				}else{
					isOnclick=false;
					viewHodler.tips.setVisibility(View.VISIBLE);
					viewHodler.tips.setText("竞猜暂未开放");
				}
			}
			
			// Each option list needs at least three entries: index 0 is the line, and indexes 1
			// and 2 are the two choices. With fewer entries, or with a null list, that section's
			// title and layout are hidden.
			if(bet.getRang()!=null&&bet.getRang().size()>=3){
				viewHodler.rang1.setText("主 "+bet.getRang().get(1));
				// The line is parsed as a Float, so a non-numeric entry throws here. A positive
				// value shows as 让 with its absolute value, while zero or a negative value shows
				// as 受让; for example, "-3.5" becomes 受让 3.5 and "5.5" becomes 让 5.5.
				Float i=new Float(bet.getRang().get(0));
				if(i>0){
					viewHodler.rang.setText("让 "+Math.abs(i));
				}else{
					viewHodler.rang.setText("受让 "+Math.abs(i));
				}
				viewHodler.rang2.setText("客 "+bet.getRang().get(2));
				// Closed or not-yet-open schemes only grey the buttons; they remain in the group
				// but get no listener below.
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
			// The zong buttons and the total text are filled from getDaxiao; index 0 is shown
			// unchanged after 总分.
			if(bet.getDaxiao()!=null&&bet.getDaxiao().size()>=3){
				viewHodler.zong.setText("总分"+bet.getDaxiao().get(0));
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
			// The daxiao buttons are filled from getDanshuang indexes 1 and 2; index 0 is not
			// shown, but the list still needs three entries.
			if(bet.getDanshuang()!=null&&bet.getDanshuang().size()>=3){
				viewHodler.daxiao1.setText("单 "+bet.getDanshuang().get(1));
				viewHodler.daxiao2.setText("双 "+bet.getDanshuang().get(2));
				if(!isOnclick){
					viewHodler.daxiao1.setBackgroundResource(R.drawable.determine_not);
					viewHodler.daxiao1.setTextColor(Color.WHITE);
					viewHodler.daxiao2.setBackgroundResource(R.drawable.determine_not);
					viewHodler.daxiao2.setTextColor(Color.WHITE);
				}
			}else{
				viewHodler.dan_title.setVisibility(View.GONE);
				viewHodler.dan_layout.setVisibility(View.GONE);
			}
			// The holder is copied to a final local so the anonymous listener can compare the
			// checked id against this row's buttons.
			if(isOnclick){
				final ContentViewHodler hodler=viewHodler;
				viewHodler.radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(MyRadioGroup group, int checkedId) {
						if(checkedId ==hodler.rang1.getId()){
							fragment.start(5);
						}else if(checkedId ==hodler.rang2.getId()){
							fragment.start(6);
						}else if(checkedId ==hodler.zong1.getId()){
							fragment.start(3);
						}else if(checkedId ==hodler.zong2.getId()){
							fragment.start(4);
						}else if(checkedId ==hodler.daxiao1.getId()){
							fragment.start(1);
						}else if(checkedId ==hodler.daxiao2.getId()){
							fragment.start(2);
						}
					}
				});
			}
			// A key outside 1 to 6 leaves id at -1, and that -1 is passed to check unchanged. The
			// listener is attached before this call, so the listener is in place whenever check
			// runs.
			if(isOnclick&&key!=-1){
				int id=-1;
				switch (key) {
				case 1:
					id=viewHodler.daxiao1.getId();
					break;
				case 2:
					id=viewHodler.daxiao2.getId();
					break;
				case 3:
					id=viewHodler.zong1.getId();
					break;
				case 4:
					id=viewHodler.zong2.getId();
					break;
				case 5:
					id=viewHodler.rang1.getId();
					break;
				case 6:
					id=viewHodler.rang2.getId();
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
		
		public RadioButton daxiao1 ;
		public RadioButton daxiao2 ;
		public View rang_title ;
		public View rang_layout ;
		public View daxiao_title;
		public View daxiao_layout;
		public View dan_title;
		public View dan_layout;
		public TextView tips;
	}
	
}

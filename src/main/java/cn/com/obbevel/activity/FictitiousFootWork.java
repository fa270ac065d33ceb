/*
 * Drives a match-guessing screen owned by a FictitiousFootActivity, writing almost everything into
 * that activity's public fields instead of holding views itself. initView binds the widgets and
 * builds a StretchAnimation, and only after that can refresh and soketRefresh push a
 * FootVirtualJson into team labels, scores, odds, support rates and a bar that stretches from the
 * home (left) or away (right) side. A radio-group listener turns a chosen stake into
 * activity.money after checking the user's coin balance. Two Handlers, fed by the MakeTask and
 * MakeTask1 timer tasks, tick the activity's countdowns down on the handler thread.
 */
package cn.com.obbevel.activity;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.FootVirtualJson;

import com.talrotro.ImageUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StretchAnimation;
import com.widget.CircularImageView;
import com.widget.MyRadioGroup;

import java.text.DecimalFormat;
import java.util.List;
import java.util.TimerTask;

/**
 * Every widget it touches is a field on the activity passed to the constructor.
 */
public class FictitiousFootWork {

	FictitiousFootActivity activity;
	/**
	 * The bar, left_layout or right_layout, that soketRefresh most recently stretched.
	 */
	private View currentView;
	/**
	 * Collapsed bar width in pixels, one less than the status-1 width; set once in initCommonData
	 * and applied to the inactive side by clickEvent.
	 */
	private int minSize;
	/**
	 * Target stretch width, recomputed on every soketRefresh from the current status; it is 0 when
	 * the status has no constant.
	 */
	private int maxSize;
	private StretchAnimation stretchanimation;
	List<String> goal;
	
	public FictitiousFootWork(FictitiousFootActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Full refresh for a new match: team names and badges, then stake-button styling and listener,
	 * then the live state through soketRefresh, and last the round number.
	 */
	public void refresh(FootVirtualJson footVirtual) {
	    activity.team_name.setText(footVirtual.getMstteam());
	    activity.team_name1.setText(footVirtual.getSlvteam());
	    
	    ImageUtil.setImage(footVirtual.getMstteam_img(), activity.team_img, ImageUtil.PhotoType.BIG);
	    ImageUtil.setImage(footVirtual.getSlvteam_img(), activity.team_img1, ImageUtil.PhotoType.BIG);
	    
	    setOnclick();
	    
	    soketRefresh(footVirtual);
	    
	    // The keyword must be at least three characters long or substring throws; a keyword ending
	    // in "042" shows 第042期.
	    String stage = footVirtual.getKeyword().substring(footVirtual.getKeyword().length()-3);
	    activity.top_stage.setText("第"+stage+"期");
	}
	
	/**
	 * Applies one live update. The close code picks the betting phase: 99 ends it and shows the
	 * result, 0 closes the betting window and re-attaches the stake listener, and -1 opens betting
	 * and detaches it; any other code leaves the phase alone. Scores, odds and support rates are
	 * then written, and the progress bar after them.
	 */
	public void soketRefresh(FootVirtualJson footVirtual) {
        if (footVirtual.getClose() == 99) { //竞猜结束
            if (activity.bettingWindow != null) {
                activity.bettingWindow.dismiss();
            }
            // The code passed to showLottery follows the score: 5 when the home side is ahead, 6
            // on a draw, 7 when the away side is ahead, so 2:1 gives 5.
            if (footVirtual.getMstpoint() > footVirtual.getSlvpoint()){ //主队
                activity.showLottery(5);
            }  else if (footVirtual.getMstpoint() == footVirtual.getSlvpoint()) {
                activity.showLottery(6);
            } else {
                activity.showLottery(7);
            }
        } else if (footVirtual.getClose() == 0) {
            if (activity.bettingWindow != null) {
                activity.bettingWindow.dismiss();
            }
            activity.radioGroup.setOnCheckedChangeListener(checkedListener);
        } else if (footVirtual.getClose() == -1){   //开始竞猜
            activity.showBetting();
            activity.radioGroup.setOnCheckedChangeListener(null);
        }
        
        activity.score_left.setText(footVirtual.getMstpoint()+"");
        activity.score_right.setText(footVirtual.getSlvpoint()+"");
        
        // Needs at least three odds. Entry 0 goes to odds_2, entry 1 to odds_1 and entry 2 to
        // odds_3. A null or shorter list shows dashes instead.
        if(footVirtual.getOu() != null && footVirtual.getOu().size() >= 3) {
            activity.odds_2.setText(footVirtual.getOu().get(0) + " 倍");
            activity.odds_1.setText(footVirtual.getOu().get(1) + " 倍");
            activity.odds_3.setText(footVirtual.getOu().get(2) + " 倍");
        } else {
            activity.odds_2.setText("--");
            activity.odds_1.setText("--");
            activity.odds_3.setText("--");
        }
        // Support rates use the same index-to-slot mapping; with fewer than three they are hidden
        // but keep their previous text.
        if(footVirtual.getOu_winning() != null && footVirtual.getOu_winning().size() >= 3) {
            activity.win_2.setText(footVirtual.getOu_winning().get(0) + " 支持率");
            activity.win_1.setText(footVirtual.getOu_winning().get(1) + " 支持率");
            activity.win_3.setText(footVirtual.getOu_winning().get(2) + " 支持率");
            
            activity.win_1.setVisibility(View.VISIBLE);
            activity.win_2.setVisibility(View.VISIBLE);
            activity.win_3.setVisibility(View.VISIBLE);
        } else {
            activity.win_1.setVisibility(View.INVISIBLE);
            activity.win_2.setVisibility(View.INVISIBLE);
            activity.win_3.setVisibility(View.INVISIBLE);
        }
        
        // foot is null for any status outside 1 to 4, which makes maxSize 0 and takes the early
        // return below.
        FictitiousFoot foot = FictitiousFoot.getById(footVirtual.getStatus());
        maxSize = getWith(foot,footVirtual.getStatus());
        // Control 1 stretches the home (left) bar; any other value stretches the away (right) bar.
        if (footVirtual.getControl() == 1) {	//主队状态
            View tempView = activity.left_layout;
            if(maxSize>0){
                stretchanimation.setMaxSize(maxSize);
            } else {
            	activity.left_layout.setVisibility(View.INVISIBLE);
            	activity.right_layout.setVisibility(View.INVISIBLE);
				// Returning here leaves scores and odds already updated but skips the bar text and
				// ball icon.
				return;
            }
            if(foot != null) {
                activity.left_layout.setBackgroundResource(foot.getBg());
                activity.action.setText(foot.getName());
            }
            
            // Status 4 shows the ball icon at 25dp on the left; for other statuses its layout size
            // is set to zero so it takes no room in the RelativeLayout.
            if(footVirtual.getStatus() == 4){
            	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)activity.foot_img.getLayoutParams();
                params.width = ScreenUtil.dip2px(activity, 25);
                params.height = ScreenUtil.dip2px(activity, 25);
                activity.foot_img.setLayoutParams(params);
                activity.foot_img.setVisibility(View.VISIBLE);
                activity.foot_img1.setVisibility(View.GONE);
            } else {
            	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)activity.foot_img.getLayoutParams();
                params.width = 0;
                params.height = 0;
                activity.foot_img.setLayoutParams(params);
                activity.foot_img.setVisibility(View.INVISIBLE);
                activity.foot_img1.setVisibility(View.GONE);
            }
            activity.left_layout.setVisibility(View.VISIBLE);
            activity.right_layout.setVisibility(View.INVISIBLE);
            
            currentView = tempView;
            // clickEvent collapses the opposite bar to minSize before the animation widens this
            // one towards maxSize.
            clickEvent(currentView);
            stretchanimation.startAnimation(currentView);
        } else {
            View tempView = activity.right_layout;
            if(maxSize >0){
                stretchanimation.setMaxSize(maxSize);
            } else {
            	activity.right_layout.setVisibility(View.INVISIBLE);
            	activity.left_layout.setVisibility(View.INVISIBLE);
            	return;
            }
            if(foot != null) {
                // The away bar takes kbg where the home bar takes bg.
                activity.right_layout.setBackgroundResource(foot.getKbg());
                activity.action1.setText(foot.getName());
            }
            // Unlike the left branch, foot_img keeps its current layout size here and is only
            // hidden with GONE.
            if(footVirtual.getStatus() == 4){
                activity.foot_img1.setVisibility(View.VISIBLE);
                activity.foot_img.setVisibility(View.GONE);
            } else {
                activity.foot_img.setVisibility(View.GONE);
                activity.foot_img1.setVisibility(View.GONE);
            }
            activity.right_layout.setVisibility(View.VISIBLE);
            activity.left_layout.setVisibility(View.INVISIBLE);
            
            currentView = tempView;
            clickEvent(currentView);
            stretchanimation.startAnimation(currentView);
        }
	}
	
	/**
	 * Re-applies the active bar's own params unchanged and sets the other bar's width to minSize;
	 * a view that is neither bar is ignored.
	 */
	private void clickEvent(View view) {
        if(view ==  activity.left_layout) {
            RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)activity.left_layout.getLayoutParams();
            activity.left_layout.setLayoutParams(params);

            params=(RelativeLayout.LayoutParams)activity.right_layout.getLayoutParams();
            params.width = minSize;
            activity.right_layout.setLayoutParams(params);
        } else if(view == activity.right_layout) {
        	RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)activity.right_layout.getLayoutParams();
            activity.right_layout.setLayoutParams(params);

            params=(RelativeLayout.LayoutParams)activity.left_layout.getLayoutParams();
            params.width = minSize;
            activity.left_layout.setLayoutParams(params);
        }
    }
	
	/**
	 * Looks up each widget into the activity's fields, so it must run before any other method here
	 * that reads them. setHave runs once the coin buttons and labels are bound, and initViewData
	 * runs last to create the StretchAnimation that soketRefresh relies on.
	 */
	public void initView() {
		activity.back = (ImageView)activity.findViewById(R.id.back);
		activity.title_name = (TextView)activity.findViewById(R.id.title_name);
		activity.top_stage = (TextView)activity.findViewById(R.id.top_stage);
		activity.team_img = (CircularImageView)activity.findViewById(R.id.team_img);		//左边队图
		activity.team_img1 = (CircularImageView)activity.findViewById(R.id.team_img1);		//右边队图
		activity.top_time = (TextView)activity.findViewById(R.id.top_time);  
		activity.team_name = (TextView)activity.findViewById(R.id.team_name);			//左边队名
		activity.team_name1 = (TextView)activity.findViewById(R.id.team_name1);			//右边队名
		activity.score_left =(TextView)activity.findViewById(R.id.score_left);			//左边分
		activity.score_right = (TextView)activity.findViewById(R.id.score_right);		//右边分
		
		activity.left_layout = (RelativeLayout)activity.findViewById(R.id.left_layout);	//左间进度条
		activity.player = (TextView)activity.findViewById(R.id.player);					//进度条左边球员
		activity.action = (TextView)activity.findViewById(R.id.action);					//进度条左边事件
		activity.right_layout = (RelativeLayout)activity.findViewById(R.id.right_layout);	//右间进度条
		activity.player1 = (TextView)activity.findViewById(R.id.player1);						//进度条右边球员
		activity.action1 = (TextView)activity.findViewById(R.id.action1);						//进度条右边事件
		
		activity.win_layout1 = (LinearLayout)activity.findViewById(R.id.win_layout1);
        activity.win_1 = (TextView)activity.findViewById(R.id.win_1);
        activity.odds_1 = (TextView)activity.findViewById(R.id.odds_1);
		activity.win_layout2 = (LinearLayout)activity.findViewById(R.id.win_layout2);
        activity.win_2 = (TextView)activity.findViewById(R.id.win_2);
        activity.odds_2 = (TextView)activity.findViewById(R.id.odds_2);
        activity.win_layout3 = (LinearLayout)activity.findViewById(R.id.win_layout3);
        activity.win_3 = (TextView)activity.findViewById(R.id.win_3);
        activity.odds_3 = (TextView)activity.findViewById(R.id.odds_3);
        
        activity.radioGroup = (MyRadioGroup)activity.findViewById(R.id.radioGroup);
        activity.gold1 = (RadioButton)activity.findViewById(R.id.gold1);
        activity.gold2 = (RadioButton)activity.findViewById(R.id.gold2);
        activity.gold3 = (RadioButton)activity.findViewById(R.id.gold3);
        activity.gold4 = (RadioButton)activity.findViewById(R.id.gold4);
        activity.gold5 = (RadioButton)activity.findViewById(R.id.gold5);
        activity.gold6 = (RadioButton)activity.findViewById(R.id.gold6);
        activity.have = (TextView)activity.findViewById(R.id.have);
        activity.obtain = (TextView)activity.findViewById(R.id.obtain);
        activity.gold_nums1 = (TextView)activity.findViewById(R.id.gold_nums);
        activity.gold_nums2 = (TextView)activity.findViewById(R.id.gold_nums1);
        activity.gold_nums3 = (TextView)activity.findViewById(R.id.gold_nums2);
        
        activity.win_img1 = (ImageView)activity.findViewById(R.id.win_img1);
        activity.win_img2 = (ImageView)activity.findViewById(R.id.win_img2);
        activity.win_img3 = (ImageView)activity.findViewById(R.id.win_img3);
        
        activity.foot_img = (ImageView)activity.findViewById(R.id.foot_img);
        activity.foot_img1 = (ImageView)activity.findViewById(R.id.foot_img1);
        
        activity.setHave();
        
        activity.title_work = (ImageView)activity.findViewById(R.id.title_work);
        activity.title_layout = activity.findViewById(R.id.title_layout);
        activity.layout1 = (RelativeLayout)activity.findViewById(R.id.layout1);
        activity.layout2 = (RelativeLayout)activity.findViewById(R.id.layout2);
        activity.layout3 = (RelativeLayout)activity.findViewById(R.id.layout3);
        activity.betting_layout = (LinearLayout)activity.findViewById(R.id.betting_layout);
        
        activity.title_work.setVisibility(View.VISIBLE);
        activity.title_work.setImageResource(R.drawable.foot_img_word);
        activity.colon = (TextView)activity.findViewById(R.id.colon);
        
        initViewData();
	}
	
	/**
	 * Gives the six stake buttons the same text colour list and background, then attaches the
	 * stake listener, which soketRefresh detaches again when close is -1.
	 */
	public void setOnclick() {
	    ColorStateList csl = activity.getResources().getColorStateList(R.color.color_radiobutton2);
	    activity.gold1.setTextColor(csl);
	    activity.gold2.setTextColor(csl);
	    activity.gold3.setTextColor(csl);
	    activity.gold4.setTextColor(csl);
	    activity.gold5.setTextColor(csl);
	    activity.gold6.setTextColor(csl);
	    
	    activity.gold1.setBackgroundResource(R.drawable.bet_bg);
	    activity.gold2.setBackgroundResource(R.drawable.bet_bg);
	    activity.gold3.setBackgroundResource(R.drawable.bet_bg);
	    activity.gold4.setBackgroundResource(R.drawable.bet_bg);
	    activity.gold5.setBackgroundResource(R.drawable.bet_bg);
	    activity.gold6.setBackgroundResource(R.drawable.bet_bg);
	    
	    activity.radioGroup.setOnCheckedChangeListener(checkedListener);
	}
	
	/**
	 * The six buttons map to fixed stakes of 100, 500, 1000, 10000, 20000 and 100000. selectRadio
	 * is set even when the stake is refused. A stake above F.user.getClolor() shows a message and
	 * clears the group, leaving money at its previous value. With 800 coins, gold2 sets money to
	 * 500 and gold3 is refused.
	 */
	private MyRadioGroup.OnCheckedChangeListener checkedListener = new MyRadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            if ( checkedId == activity.gold1.getId()){
            	activity.selectRadio=activity.gold1;
                if(activity.gold1.isChecked()) {
                    if(100>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 100;
                    }
                }
            } else if ( checkedId == activity.gold2.getId()){
            	activity.selectRadio=activity.gold2;
                if(activity.gold2.isChecked()) {
                    if(500>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 500;
                    }
                }
            }  else if ( checkedId == activity.gold3.getId()){
            	activity.selectRadio=activity.gold3;
                if(activity.gold3.isChecked()) {
                    if(1000>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 1000;
                    }
                }
            }  else if ( checkedId == activity.gold4.getId()){
            	activity.selectRadio=activity.gold4;
                if(activity.gold4.isChecked()) {
                    if(10000>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 10000;
                    }
                }
            }  else if ( checkedId == activity.gold5.getId()){
            	activity.selectRadio=activity.gold5;
                if(activity.gold5.isChecked()) {
                    if(20000>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 20000;
                    }
                }
            }  else if ( checkedId == activity.gold6.getId()){
            	activity.selectRadio=activity.gold6;
                if(activity.gold6.isChecked()) {
                    if(100000>F.user.getClolor()) {
                        activity.makeText("下注金币超出了现有金币");
                        activity.radioGroup.clearCheck();
                    } else {
                        activity.money = 100000;
                    }
                }
            }
        }
    };
    
    /**
     * Pads minutes and seconds to two digits.
     */
    DecimalFormat df2 = new DecimalFormat("00");
	/**
	 * Overrides dispatchMessage, so any message reaches this code whatever its contents, and each
	 * MakeTask tick lowers countdown by one. The Handler binds to the looper of the thread that
	 * constructs this object. A countdown of 125 becomes 124 and shows 02:04; once below zero the
	 * timer is cancelled and 00:00 shown.
	 */
	public Handler handlerTime = new Handler() {  
        
        public void dispatchMessage(Message msg) {  
            
            activity.countdown--;  
            if(activity.countdown < 0){
        	    if (activity.timer != null) {
        	        activity.timer.cancel();  
        	        activity.timer = null;  
        	    }
                activity.top_time.setText("00:00");
            } else {
                String s = df2.format(activity.countdown/60);
                String ss = df2.format(activity.countdown%60);
                activity.top_time.setText(s+":"+ss);
            }
            // The betting window opens through the activity's handlers only on the tick where the
            // count equals 16.
            if(activity.countdown == 16) {              
                activity.handlers.post(new Runnable() {

                    @Override
                    public void run() {
                        activity.showBetting();
                    }
                });
            }
        }  
    };
    
    /**
     * Second countdown on countdown1, with no display. At zero or below it dismisses the popup and
     * calls load only when a popup exists, then cancels timer1.
     */
    public Handler handlerTime1 = new Handler(){
    	public void dispatchMessage(Message msg) {
    		
    		activity.countdown1--;
    		if(activity.countdown1 <= 0) {
    			if(activity.popupWindow != null) {
    				activity.popupWindow.dismiss();
    				activity.load();
    			}
    			if (activity.timer1 != null) {
    				activity.timer1.cancel();
    				activity.timer1 = null;
    			}
    			
    		}
    	}
    };
    
    /**
     * Runs on the Timer thread and only sends an empty Message, so the UI work happens on the
     * handler's thread.
     */
    public static class MakeTask extends TimerTask{
        
        private Handler handler;
         
        public MakeTask(Handler handler) {
            this.handler = handler;
        }
     
        @Override
        public void run() {
            Message message = new Message();
            handler.sendMessage(message);
        }  
    };
    
    /**
     * Same behaviour as MakeTask, kept as a separate type.
     */
    public static class MakeTask1 extends TimerTask{
        
        private Handler handler;
         
        public MakeTask1(Handler handler) {
            this.handler = handler;
        }
     
        @Override
        public void run() {
            Message message = new Message();
            handler.sendMessage(message);
        }  
    };
	
	/**
	 * Starts both bars collapsed: once initCommonData has set minSize, each bar's width becomes
	 * minSize when the animation is horizontal, as it is when created there.
	 */
	private void initViewData() {
		initCommonData();
		ViewGroup.LayoutParams params=activity.left_layout.getLayoutParams();
        int sizeValue = minSize;
        if(stretchanimation.getmType()== StretchAnimation.TYPE.horizontal) {
            params.width= sizeValue;
        }
        activity.left_layout.setLayoutParams(params);
        
        params=activity.right_layout.getLayoutParams();
        sizeValue = minSize;
        if(stretchanimation.getmType()== StretchAnimation.TYPE.horizontal) {
            params.width= sizeValue;
        }
        activity.right_layout.setLayoutParams(params);
	}
	
	/**
	 * Bases both sizes on the status-1 width: on a 1080px screen where 7dp is 21px, maxSize is 519
	 * and minSize 518. setDuration(300) is applied after the animation is constructed.
	 */
	private void initCommonData(){
		maxSize = getWith(1);
		minSize = getWith(1)-1;
		
		stretchanimation = new StretchAnimation(maxSize, minSize, StretchAnimation.TYPE.horizontal, 500);
		stretchanimation.setInterpolator(new AccelerateInterpolator());
		stretchanimation.setDuration(300);
    }
	
	/**
	 * Bar width in pixels for a status: 4 gives the full screen width, 1 gives half the width
	 * minus 7dp, 2 and 3 give the action percentage, and an unknown status gives 0. Division comes
	 * before multiplication, so a 1080px screen at status 2 gives 1080/100*65 = 650, not 702.
	 */
	private int getWith(int status) {
        int with;
        FictitiousFoot foot = FictitiousFoot.getById(status);
        if(foot == null ) {
            return 0;
        }
        with = ScreenUtil.getScreenWidth(F.APPLICATION);
        if(status != 4){
            if(status == 1) {
                with = with /2 - ScreenUtil.dip2px(F.APPLICATION, 7);
            } else {
                with = with / 100 * ((FictitiousFoot) foot).getAction();
            }
        } 
        return with;
    }
	
	/**
	 * Same width rule as getWith(int), but takes an already looked-up constant and checks only it
	 * for null, so the caller must pass the constant that matches status.
	 */
	public int getWith(FictitiousFoot foot, int status) {
        int with;
        if(foot == null ) {
            return 0;
        }
        with = ScreenUtil.getScreenWidth(F.APPLICATION);
        if(status != 4){
            if(status == 1) {
                with = with /2 - ScreenUtil.dip2px(F.APPLICATION, 7);
            } else {
                with = with / 100 * ((FictitiousFoot) foot).getAction();
            }
        } 
        return with;
    }
	
	/**
	 * Match states by id. action is the bar's share of screen width in percent, bg and kbg are the
	 * home and away bar backgrounds, and name is the label shown on the bar. Id 4 is drawn at full
	 * width whatever its action.
	 */
	public static enum FictitiousFoot{
        foor1(1,50,R.drawable.foot_progress,R.drawable.foot_progress1,"控球"),foor2(2,65,R.drawable.foot_progress,R.drawable.foot_progress1,"进攻"),
        foor3(3,85,R.drawable.foot_progress,R.drawable.foot_progress1,"危险进攻"),foor4(4,100,R.drawable.foot_progress,R.drawable.foot_progress1,"进球");
        private int id;
        private int action;
        private int bg;
        private String name;
        private int kbg;
        private FictitiousFoot(int id,int action,int bg,int kbg,String name){
            this.id = id;
            this.action = action;
            this.bg = bg;
            this.name = name;
            this.kbg = kbg;
        }
        /**
         * Linear search over the constants; returns null for an id with no constant, which the
         * width methods turn into 0.
         */
        public static FictitiousFoot getById(int id){
            for(FictitiousFoot c:FictitiousFoot.values()){
                if(c.getId()==id){
                    return c;
                }
            }
            return null;
        }
        public int getId() {
            return id;
        }
        /**
         * Setters change the shared enum constant, so the new value is seen by every later lookup
         * in the process.
         */
        public void setId(int id) {
            this.id = id;
        }
        public int getAction() {
            return action;
        }
        public void setAction(int action) {
            this.action = action;
        }
        public int getBg() {
            return bg;
        }
        public void setBg(int bg) {
            this.bg = bg;
        }
        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public int getKbg() {
            return kbg;
        }
        public void setKbg(int kbg) {
            this.kbg = kbg;
        }
    }
}

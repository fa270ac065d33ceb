/*
 * Shows another user's profile and a paged list of their guess records, identified by the FUID
 * extra, and lets the viewer follow them, edit a remark, chat, or start a follow bet. A cached
 * profile from FuserService is drawn first. A background FuserRun then posts the server result to
 * the handler field, and refresh() either rebuilds the profile and replaces the list (blank endId)
 * or appends older records (non-blank endId). Swiping down reloads the first page, while pulling
 * up pages backwards from the oldest record's id. Results from the remark, bet and peek-card
 * screens come back through onActivityResult and are applied via the handlers Handler.
 */
package cn.com.obbevel.activity.otherball;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.activity.ModifRemarksActivity;
import cn.com.obbevel.activity.MyFansActivity;
import cn.com.obbevel.activity.MyFollowActivity;
import cn.com.obbevel.adapter.basketball.OtherRecordAdapter;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.handler.DataHandler;
import cn.com.obbevel.run.DataScoreNewsRun;
import cn.com.obbevel.run.FollowRun;
import cn.com.obbevel.run.FuserRun;
import cn.com.obbevel.service.FuserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.GuessRecordJson;
import cn.com.obbevel.service.domain.UserJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

import java.util.List;

public class OtherActivity extends BaseActivity implements  SwipeUtil.ViewRefreshListener{
    private CircularImageView photo;
    private View title_bar;
    private TextView remarks;
    private ImageView sex;
    private ImageView edit_img;
    private View back;

    private View attention_layout;
    private TextView attention;
    private View fans_layout;
    private TextView fans;
    private PullToRefreshListView caidian;
    private TextView bout_win;
    private TextView costgold;
    private TextView bout;
    private View bg_img_layout;
    private TextView not_tip;
    private TextView dou;
    private TextView bet;
    private TextView follow;
    private TextView send;
    private View times_layout;
    private TextView times;

    /**
     * Id of the profile being shown; every load, follow call and child screen is keyed by it, and
     * onCreate finishes the screen if it is blank.
     */
    private String fuid;

    private OtherRecordAdapter adapter;

    /**
     * Set while an older page is loading so repeated pull-ups do not start duplicate requests;
     * cleared by refreshOld or by the failure branch of refresh.
     */
    private boolean isLoadingHisData = false;
    private SwipeRefreshLayout swipeLayout;
/**
 * Local record for this user, first read from FuserService and then rebuilt from the server on
 * each first-page load.
 */
private FuserDo fuserdo;
    /**
     * Created on the main thread during construction, so refresh() runs there; each message
     * carries the request's ENDID cursor and the AppProxyResultDo under DATA.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            String endId = msg.getData().getString("ENDID");
            AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
            refresh(app, endId);
        }
    };
    private Handler handlers;
/**
 * Viewer's current follow state, taken from json.isHeed() and flipped locally on each follow tap.
 */
private boolean isfollow;
    /**
     * Latest server profile set by setData; refresh(List) reads its peep value, so it must be set
     * before the list is refreshed.
     */
    private UserJson json;

    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_index);
        fuid = getIntent().getStringExtra("FUID");
        if (StringUtil.isNotBlank(fuid)) {
            initView();
            initData();
        }else{
            finish();
        }
    }

    @Override
    protected void initView() {
        photo = (CircularImageView) findViewById(R.id.photo);
        remarks = (TextView) findViewById(R.id.remarks);
        sex = (ImageView) findViewById(R.id.sex);
        edit_img = (ImageView) findViewById(R.id.edit_img);
        back = findViewById(R.id.back);
        attention_layout = findViewById(R.id.attention_layout);
        attention = (TextView) findViewById(R.id.attention);
        fans_layout = findViewById(R.id.fans_layout);
        fans = (TextView) findViewById(R.id.fans);
        caidian = (PullToRefreshListView) findViewById(R.id.caidian);
        bout_win = (TextView) findViewById(R.id.bout_win);
        costgold = (TextView) findViewById(R.id.costgold);
        bout = (TextView) findViewById(R.id.bout);
        bg_img_layout = findViewById(R.id.bg_img_layout);
        not_tip = (TextView) findViewById(R.id.not_tip);
        dou = (TextView) findViewById(R.id.dou);
        bet = (TextView) findViewById(R.id.bet);
        follow = (TextView) findViewById(R.id.follow);
        send = (TextView) findViewById(R.id.send);
        times_layout = findViewById(R.id.times_layout);
        times = (TextView) findViewById(R.id.times);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        title_bar=findViewById(R.id.title_bar);
setTitleBar(title_bar);
    }

    @Override
    protected void initData() {
        // Only pull-from-end is enabled on the list, because the top refresh is handled by the
        // SwipeRefreshLayout.
        caidian.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SwipeUtil.setSwipe(swipeLayout,0);
        SwipeUtil.setListViewPullRefresh(caidian, swipeLayout,this);
        handlers=new Handler();
        back.setOnClickListener(this);
        send.setOnClickListener(this);
        edit_img.setOnClickListener(this);
        remarks.setOnClickListener(this);
        // Draws the cached profile at once with no server data, so only the photo, remark and sex
        // icon are filled until the first load returns.
        fuserdo=FuserService.getInstance().queryById(fuid);
        setData(fuserdo,null);
        attention_layout.setOnClickListener(this);
        fans_layout.setOnClickListener(this);

        // The load is asynchronous, so the adapter below is in place before the handler can
        // deliver a result.
        load("");

        adapter = new OtherRecordAdapter(this, null, -1);
        caidian.getRefreshableView().setAdapter(adapter);
    }

    private void load(String endId) {
        ThreadUtil.execute(new FuserRun(handler,fuid, endId));
    }
/**
 * Fills the header from the local record and, when json is non-null, the counters, peek-card
 * timer, bet button and follow button. The follow button gets its click listener only here with
 * non-null json, so it does not react until the server profile has arrived.
 */
private void setData(FuserDo fuserdo,UserJson json){
	this.json=json;
	if(fuserdo!=null){
		ImageUtil.setImage(fuserdo.getFimg(), photo, ImageUtil.PhotoType.MID);
		// A saved remark wins over the server nickname, and the nickname is used only when json is
		// present.
		if(StringUtil.isNotBlank(fuserdo.getFremarks())){
			remarks.setText(fuserdo.getFremarks());
		}else{
			if(json!=null){
				remarks.setText(json.getNick());
			}
		}
		remarks.setOnClickListener(this);
		if(fuserdo.getSex()==1){
			sex.setVisibility(View.VISIBLE);
			sex.setImageResource(R.drawable.men);
		}else if(fuserdo.getSex()==2){
			sex.setVisibility(View.VISIBLE);
			sex.setImageResource(R.drawable.women);
		}else{
			sex.setVisibility(View.GONE);
		}
		if(json!=null){
			if(json.getAttention()!=null){
				attention.setText(getResources().getString(R.string.attention, json.getAttention()));
			}else{
				attention.setText(getResources().getString(R.string.attention, 0));
			}
        if(json.getFans()!=null){
        fans.setText(getResources().getString(R.string.attention, json.getFans()));
		}else{
        fans.setText(getResources().getString(R.string.attention,  0));
		}
        bout.setText(getResources().getString(R.string.bout,  json.getBout()));
        costgold.setText(StringUtil.getProfit(json.getCostGold()));
        if(StringUtil.isNotBlank(json.getBout_winningText())){
        bout_win.setText(json.getBout_winningText());
        }else{
        bout_win.setText("0%");
        }
        if(json.getBeans()!=null){
        // Beans are divided by 10 before display, so a value of 120 shows as 12.
        dou.setText(getResources().getString(R.string.dou, json.getBeans()/10));
		}else{
        dou.setText(getResources().getString(R.string.dou,  0));
		}
// The peek-card row appears only for a positive peep value, for example 30 renders as the
// remaining-minutes text with 30.
if(json.getPeep()>0){
times_layout.setVisibility(View.VISIBLE);
times.setText(Html.fromHtml(getContent(String.valueOf(json.getPeep()))));
}else{
times_layout.setVisibility(View.GONE);
}
// Bet button states: already following a bet shows the inactive style, following the user makes it
// clickable, otherwise it asks the viewer to follow first.
if(json.isFollow()){
	bet.setText("正在跟投");
	bet.setBackgroundResource(R.drawable.other_bet_not);
}else{
	if(json.isHeed()){
	bet.setText("跟投");
	bet.setBackgroundResource(R.drawable.other_bet_bg);
	bet.setOnClickListener(this);
	}else{
		bet.setText("关注后跟投");
	bet.setBackgroundResource(R.drawable.other_bet_not);
	}
}
	isfollow=json.isHeed();
	if(isfollow){
	follow.setText("取消关注");
	}else{
		follow.setText("关注");
	}
	follow.setOnClickListener(this);
		}	
	}
}
    /**
     * Builds two-colour HTML for Html.fromHtml, with the remaining minutes in the second colour.
     */
    private String getContent(String content) {
		return "<font color='#c6d9ec'>偷窥卡有效期还剩</font><font color='#f9e098'>"
				+content+"分</font>";

	}
    @Override
    public void onClick(View v) {
		Intent intent;
        switch (v.getId()) {
		case R.id.back:
        	finish();
			break;
		case R.id.follow:
		if (!F.user.getLogin()) {
			login(OtherActivity.this);
		} else {
			// FollowRun receives the state before the toggle, so it knows whether to follow or
			// unfollow. The UI then flips optimistically without waiting for the result.
			ThreadUtil.execute(new FollowRun(null,fuid,isfollow));
			isfollow=isfollow?false:true;
			// Broadcasts the new follow state app-wide under FOLLOW, so other screens can update.
			Intent intents = new Intent("android.intent.action.news_follow");
			intents.putExtra("FOLLOW", isfollow);
			F.APPLICATION.sendBroadcast(intents);
			if(isfollow){
				follow.setText("取消关注");
				}else{
					follow.setText("关注");
				}
			// Mirrors the new follow state into json and redraws the bet button with the same
			// rules as setData, also removing its listener once unfollowed.
			if (json!=null) {
				json.setHeed(isfollow);
				if(json.isFollow()){
					bet.setText("正在跟投");
					bet.setBackgroundResource(R.drawable.other_bet_not);
				}else{
					if(json.isHeed()){
					bet.setText("跟投");
					bet.setBackgroundResource(R.drawable.other_bet_bg);
					bet.setOnClickListener(this);
					}else{
						bet.setText("关注后跟投");
					bet.setBackgroundResource(R.drawable.other_bet_not);
					bet.setOnClickListener(null);
					}
				}
			}
			}
			break;
		case R.id.attention_layout:
		if (F.user.getLogin()) {
			 intent=new Intent(OtherActivity.this,MyFollowActivity.class);
			 // fuid must parse as a decimal int here, or Integer construction throws
			 // NumberFormatException.
			 intent.putExtra("UID", new Integer(fuid).intValue());
			 startActivity(intent);
		}else{
			login(OtherActivity.this);
		}
			break;
		case R.id.fans_layout:
			intent=new Intent(OtherActivity.this,MyFansActivity.class);
			intent.putExtra("UID", new Integer(fuid).intValue());
			startActivity(intent);
			
			break;
		
		case R.id.edit_img:
		case R.id.remarks:
		if (F.user.getLogin()) {
			intent =new Intent(OtherActivity.this,ModifRemarksActivity.class);
			intent.putExtra("TYPE", 1);
			intent.putExtra("FUSER", fuserdo);
			startActivityForResult(intent, 1);
		}else{
			login(OtherActivity.this);
		}
			break;
		case R.id.bet:
		intent=new Intent(OtherActivity.this,DouPayActivity.class);
		// The bet screen's result arrives as request 2 in onActivityResult.
		intent.putExtra("FUID", new Long(fuid).longValue());
		startActivityForResult(intent, 2);
			break;
		case R.id.send:
		if (F.user.getLogin()) {
			intent =new Intent(OtherActivity.this,ChatActivity.class);
			intent.putExtra("FUSER", fuserdo);
			startActivity(intent);
		}else{
			login(OtherActivity.this);
		}
		
			break;

		default:
			break;
		}
	}
/**
 *打开偷窥卡页面
 */
	public void toukui() {
		
		// Request code 3; a successful result reloads the profile so the peek-card timer is
		// refreshed.
		Intent intent=new Intent(OtherActivity.this,TouKuiKaActivity.class);
		startActivityForResult(intent, 3);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
    if(resultCode==RESULT_OK&&data!=null){
    final String remar=data.getStringExtra("REMARK");
    // Posted to handlers, which was created on the main thread in initData. The new remark changes
    // the label and the in-memory record only, not FuserService.
    handlers.post(new Runnable() {
		
		@Override
		public void run() {
			remarks.setText(remar);
		if (fuserdo != null)
			fuserdo.setFremarks(remar);
		}
	});	
	}
			break;
		case 2:
        if(resultCode==RESULT_OK&&data!=null){
        	// ERROR defaults to true, so a result without the extra is treated as a failure and
        	// the button is left unchanged.
        	final boolean isError=data.getBooleanExtra("ERROR", true);
        	handlers.post(new Runnable() {
        		
        		@Override
        		public void run() {
    if(!isError){
        	bet.setText("正在跟投");
        	bet.setBackgroundResource(R.drawable.other_bet_not);
        	bet.setOnClickListener(null);
        }
        		}
        	});	
        }
			break;
		case 3:
    if(resultCode==RESULT_OK&&data!=null){
    	final boolean isError=data.getBooleanExtra("ERROR", true);
    	handlers.post(new Runnable() {
    		
    		@Override
    		public void run() {
if(!isError){
	// An empty cursor reloads the first page, which also redraws the profile header.
	load("");
}
    		}
    	});	
    }
		default:
			break;
		}
	}



	/**
	 * 接收服务的消息
	 */
	@Override
	public void receiveMessage(int code, int serviceCode, String content, Object msg) {
		
	}


	/**
	 * Status 0 means success. A blank endId is a first-page load that rebuilds fuserdo from the
	 * server, keeps any locally stored remark, redraws the header, replaces the list and saves the
	 * record. A non-blank endId appends older records. Any other status stops both refresh
	 * indicators, clears the paging flag and toasts the server message.
	 */
	private void refresh(AppProxyResultDo app, String endId) {
        if (app.getStatus() == 0) {
            UserJson json = JsonUtil.Json2T(app.getResult().toString(), UserJson.class);
            if (json != null) {
                 List<GuessRecordJson> nba = json.getRecords();
                if (StringUtil.isBlank(endId)) {
                	fuserdo=new FuserDo();
                	fuserdo.setFuid(json.getId());
                	fuserdo.setFnick(json.getNick());
                	fuserdo.setFimg(json.getImg());
                	// The remark is user-set locally and not part of the server profile, so it is
                	// copied from the stored record.
                	FuserDo fuserdo1=FuserService.getInstance().queryById(fuid);
                	if(fuserdo1!=null){
                	if(StringUtil.isNotBlank(fuserdo1.getFremarks())){
                	fuserdo.setFremarks(fuserdo1.getFremarks());
                	}else{
                		fuserdo.setFremarks("");
                	}
                	}else{
                		if(StringUtil.isNotBlank(fuserdo.getFremarks())){
                			fuserdo.setFremarks(fuserdo.getFremarks());
                        }else{
                        	fuserdo.setFremarks("");
                        }
                	}
                	fuserdo.setSex(json.getSex());
                    // setData must run before refresh(nba) because that method reads
                    // json.getPeep() from the field set here.
                    setData(fuserdo,json);
                    refresh(nba);
                    FuserService.getInstance().update(fuserdo);
                } else {
                    refreshOld(nba);
                }
            }
                
        } else {
            new FinishRefresh().execute();
            new EndFinishRefresh().execute();
            isLoadingHisData = false;
            Toast.makeText(getApplicationContext(), app.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the swipe indicator and replaces the adapter contents; a null or empty list shows the
     * "no data" tip with the background image.
     */
    private void refresh(List<GuessRecordJson> nba) {
        new FinishRefresh().execute();
        adapter.setData(nba,json.getPeep());
        adapter.notifyDataSetChanged();
        if (nba==null || nba.size() == 0) {
            not_tip.setText("暂无数据");
            bg_img_layout.setVisibility(View.VISIBLE);
        } else {
            bg_img_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the bottom pull indicator and clears the paging flag even when no older records came
     * back.
     */
    private void refreshOld(List<GuessRecordJson> nba) {
        new EndFinishRefresh().execute();
        isLoadingHisData = false;
        if (nba!= null && !nba.isEmpty()) {
        	adapter.addData(nba);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the swipe indicator and shows the empty-state tip with a toast of msg.
     */
    private void error(String msg) {
        new FinishRefresh().execute();
        not_tip.setText("暂无数据");
        bg_img_layout.setVisibility(View.VISIBLE);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void loadBet(String key, int type) {
        // DataHandler is bound to the calling thread's looper, so this must be called from a
        // thread that has one, such as the main thread.
        ThreadUtil.execute(new DataScoreNewsRun(new DataHandler(Looper.myLooper(), this), key, type));
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // Hides the SwipeRefreshLayout spinner used for first-page reloads.
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void endFinishRefresh() {
        super.endFinishRefresh();
        // Completes the list's bottom pull used for older pages.
        caidian.onRefreshComplete();
    }

	@Override
	public void onPullDownRefresh() {
	
		
	}

	@Override
	public void onPullUpRefresh() {
		  // The oldest shown record's id is the cursor for the next older page; with no records
		  // there is nothing to page, so the flag is reset and the pull is closed.
		  if (!isLoadingHisData) {
	            isLoadingHisData = true;
               GuessRecordJson msg = adapter.getOldMes();
	            if (msg != null) {
	                load(msg.getId().toString());
	            } else {
	                isLoadingHisData = false;
	                new EndFinishRefresh().execute();
	            }
	        }
		
	}

	@Override
	public void onRefresh() {
		  // Swipe-down reloads from an empty cursor, replacing the list rather than appending.
		  load("");
	}

    

   
}

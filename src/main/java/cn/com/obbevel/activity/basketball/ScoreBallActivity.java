/*
 * Live score screen for the one game passed in the "HOMEJSON" extra: it joins the game's chat
 * room, shows both teams with their points and overlays right-to-left scrolling danmaku. One
 * background BallIndexRun fetch feeds ballHandler and refresh with the latest score. Socket pushes
 * arrive through receiveMessage: score updates (CODE_1011) overwrite homeJson, may play a hoop
 * sound and add a danmaku, and room chat (CODE_1009) adds live danmaku. homeJson is the shared
 * state that updateView renders. ScoreReceiver rejoins the chat room each time the socket reports
 * it has connected.
 */
package cn.com.obbevel.activity.basketball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.dm.DmClolor;
import cn.com.obbevel.run.BallIndexRun;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
import cn.com.obbevel.util.BallUtil;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public class ScoreBallActivity extends BaseActivity {
	private ImageView back;
	private ImageView team_img;
	private ImageView team_img1;
	private TextView team_name;
	private TextView team_name1;
	private TextView left;
	private TextView right;
	private TextView score;
	private ImageView dan;
	private ImageView close;
	private IDanmakuView mDanmakuView;
	private TextView center1;
	private HomeJson homeJson;
	/**
	 * Whether danmaku are shown; toggled by the dan button.
	 */
	private boolean isDan = true;
	/**
	 * Whether the hoop sound may play; toggled by the close button and checked in openPlayer.
	 */
	private boolean isClose = true;
	private MediaPlayer mediaPlayer;
	/**
	 * Created in initView, so work posted to it from receiveMessage runs on the thread that builds
	 * the views.
	 */
	private Handler handler;
	private Handler ballHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refresh(msg.getData().getString("DATA"), msg.getData()
					.getLong("TIME"));
		}
	};
	private ScoreReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_ball);
		homeJson = (HomeJson) getIntent().getSerializableExtra("HOMEJSON");
		// Without the game there is nothing to show, so the screen closes before any view or room
		// is set up.
		if (homeJson == null) {
			this.finish();
		} else {
			addChatRoom(homeJson.getChatroomId());
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		handler = new Handler();
		back = (ImageView) findViewById(R.id.back);
		team_img = (ImageView) findViewById(R.id.team_img);
		team_img1 = (ImageView) findViewById(R.id.team_img1);
		team_name = (TextView) findViewById(R.id.team_name);
		left = (TextView) findViewById(R.id.left);
		team_name1 = (TextView) findViewById(R.id.team_name1);
		right = (TextView) findViewById(R.id.right);
		score = (TextView) findViewById(R.id.score);
		dan = (ImageView) findViewById(R.id.dan);
		close = (ImageView) findViewById(R.id.close);
		mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
		center1 = (TextView) findViewById(R.id.center1);
		BallUtil.setTypeface(left);
		BallUtil.setTypeface(right);
		BallUtil.setTypeface(center1);
		receiver();
	}

	@Override
	protected void initData() {
		back.setOnClickListener(this);
		dan.setOnClickListener(this);
		close.setOnClickListener(this);
		ImageUtil.setImage(homeJson.getMstteam_img(), team_img,
				ImageUtil.PhotoType.MID);
		team_name.setText(homeJson.getMstteam());
		ImageUtil.setImage(homeJson.getSlvteam_img(), team_img1,
				ImageUtil.PhotoType.MID);
		team_name1.setText(homeJson.getSlvteam());
		updateView();
		// Scrolling danmaku (type 1, the type addDanmaku creates) are limited to 5 lines. Overlap
		// is prevented for types 1 and 5.
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(1, 5);
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		mContext = DanmakuContext.create();
		mContext.setDanmakuStyle(2, 3)
				.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
				.setScaleTextSize(1.2f)
				.setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter)
				.setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
		if (mDanmakuView != null) {
			// Loads the bundled raw comments resource as the initial danmaku source.
			mParser = createParser(this.getResources().openRawResource(
					R.raw.comments));
			// prepare works asynchronously, so drawing starts only once prepared is called back.
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void prepared() {
					mDanmakuView.start();
				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void drawingFinished() {

				}
			});
			mDanmakuView.prepare(mParser, mContext);
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
		}
		// the latest score, in case it changed since the caller's list was loaded
		load(0);
	}

	/**
	 * Points still null show as "--". The score text is built from status, plan and spare time.
	 */
	private void updateView() {
		if (homeJson.getMstpoint()!= null) {
			left.setText(homeJson.getMstpoint().toString());
		}else{
			left.setText("--");
		}
		if (homeJson.getSlvpoint() != null) {
			right.setText(homeJson.getSlvpoint().toString());
		}else{
			right.setText("--");
		}
		score.setText(BallUtil.initSetion(homeJson.getStatus(),
				homeJson.getPlan(), homeJson.getSparetime()));
	}

	/**
	 * Before closing, sends the "mdanmakuview.resume" action app-wide and removes this screen
	 * through BaseActivity's static unregisterReceiver.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent("android.intent.action.mdanmakuview.resume");
		F.APPLICATION.sendBroadcast(intent);
		BaseActivity.unregisterReceiver(this);
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			value = true;
			break;
		}
		return value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dan:
			// Flips the flag, then shows or hides the danmaku layer and swaps the icon to match
			// the new state.
			isDan = !isDan ? true : false;
			if (isDan) {
				mDanmakuView.show();
				dan.setImageResource(R.drawable.close_d_icon);
			} else {
				mDanmakuView.hide();
				dan.setImageResource(R.drawable.open_d_icon);
			}
			break;
		case R.id.close:
			isClose = !isClose ? true : false;
			if (isClose) {
				close.setImageResource(R.drawable.open_s_icon);
			} else {
				close.setImageResource(R.drawable.close_s_icon);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When sound is on, any previous player is stopped and released before a new one is created
	 * for rId. This keeps a single MediaPlayer alive at a time.
	 */
	private void openPlayer(int rId) {
		if (isClose) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(this, rId);
			mediaPlayer.start();
		}
	}

	@Override
	public void receiveMessage(int what, int arg1, final String msgText,
			Object handler) {
		// The socket callback builds its own Runnable, so parsing and view changes happen on
		// handler's thread.
		if (arg1 == SocketCode.CODE_1011.id) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					ScoreJson scoreDo = JsonUtil.Json2T(msgText,
							ScoreJson.class);
					// Only updates for this game pass: either the same id reference or an equal
					// id.
					if (homeJson.getId() == scoreDo.getId() || homeJson.getId().equals(scoreDo.getId())) {
						// The hoop sound plays only when the total changes. Example: 50+48=98
						// becoming 50+50=100 plays it.
						// A game shown before tip-off has no points yet (null, shown as "--"): 0 here.
						int sum = (homeJson.getMstpoint() == null ? 0 : homeJson.getMstpoint())
								+ (homeJson.getSlvpoint() == null ? 0 : homeJson.getSlvpoint());
						int scoreSum = scoreDo.getMstpoint() + scoreDo.getSlvpoint();
						if (sum != scoreSum) {
							openPlayer(R.raw.basketball_hoop);
						}
						homeJson.setStatus(scoreDo.getStatus());
						homeJson.setMstpoint(scoreDo.getMstpoint());
						homeJson.setSlvpoint(scoreDo.getSlvpoint());
						homeJson.setMstpointplan(scoreDo.getMstpointplan());
						homeJson.setSlvpointplan(scoreDo.getSlvpointplan());
						homeJson.setPlan(scoreDo.getPlan());
						homeJson.setContent(scoreDo.getContent());
						homeJson.setCreatetime(scoreDo.getCreatetime());
						homeJson.setSparetime(scoreDo.getSparetime());
						String content ="";
						// Contentstatus 1 prefixes the commentary with the home team's name in
						// brackets and 2 with the away team's. Any other value shows the content
						// bare.
						if(scoreDo.getContentstatus()==1){
							content= "["+homeJson.getMstteam()+"]: "+scoreDo
									.getContent();
						}else if(scoreDo.getContentstatus()==2){
							content= "["+homeJson.getSlvteam()+"]: "+scoreDo
									.getContent();
						}else{
							content=scoreDo
									.getContent();
						}
						addDanmaku(false, content);
						updateView();
					}
				}
			});

		} else if (arg1 == SocketCode.CODE_1009.id) {
			TransGroupMessageDo trans = JsonUtil.Json2T(msgText,
					TransGroupMessageDo.class);
			if (trans != null) {
				// Type 4 messages are dropped. Of the rest, only messages from this game's room
				// are converted into a ChatRounDo.
				if (trans.getType()!=4) {
					final ChatRounDo chatRoun = new ChatRounDo();
					if (trans.getRoomId()==homeJson.getChatroomId() || trans.getRoomId().equals(
							homeJson.getChatroomId())) {
						chatRoun.setUid(trans.getUserId());
						chatRoun.setArgetid(trans.getRoomId());
						chatRoun.setCtime(trans.getCdate());
						chatRoun.setImg(trans.getFace());
						chatRoun.setMsgtype(trans.getType());
						chatRoun.setNick(trans.getNick());
						chatRoun.setContent(trans.getContent());
						this.handler.post(new Runnable() {
							@Override
							public void run() {
								// Only type 1 chat is shown: its content is parsed as RichTextDo
								// and its text becomes a live danmaku.
								if (chatRoun.getMsgtype() == 1) {
									RichTextDo rich = JsonUtil.Json2T(
											chatRoun.getContent(),
											RichTextDo.class);
									addDanmaku(true, rich.getContent());
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Does nothing once the view has been released. The view is paused while the item is added and
	 * resumed after.
	 */
	private void addDanmaku(boolean islive, String content) {
		if (mDanmakuView == null) {
			return;
		}
		mDanmakuView.pause();
		BaseDanmaku danmaku = mContext.mDanmakuFactory
				.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		danmaku.padding = 5;
		danmaku.priority = 1; // 一定会显示
		danmaku.isLive = islive;
		// Starts at the view's current time plus DmClolor's offset.
		danmaku.time = mDanmakuView.getCurrentTime() + DmClolor.getTime();
		// Scales with screen density: at density 2.0 the size is 25 × 1.7 = 42.5.
		danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.3f);
		danmaku.text = StringUtil
				.getImageTextView(content, F.APPLICATION, danmaku.textSize);
		danmaku.textColor = DmClolor.getColor();
		danmaku.borderColor = Color.TRANSPARENT;
		// Base lifetime of 4000 ms, scaled by DmClolor.factor().
		danmaku.duration = new Duration(4000);
		danmaku.duration.setFactor(DmClolor.factor());
		mDanmakuView.addDanmaku(danmaku);
		mDanmakuView.resume();
	}

	/**
	 * A null stream yields a parser that produces an empty Danmakus. A load error is only printed,
	 * and the parser still reads the loader's data source.
	 */
	private BaseDanmakuParser createParser(InputStream stream) {
		if (stream == null) {
			return new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		}
		ILoader loader = DanmakuLoaderFactory
				.create(DanmakuLoaderFactory.TAG_BILI);
		try {
			loader.load(stream);
		} catch (IllegalDataException e) {
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new BiliDanmukuParser();
		IDataSource<?> dataSource = loader.getDataSource();
		parser.load(dataSource);
		return parser;
	}

	DanmakuContext mContext;
	private BaseDanmakuParser mParser;
	/**
	 * Re-invalidates danmaku whose text is Spanned, since StringUtil.getImageTextView may return
	 * images inside the text.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
		@Override
		public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
			if (danmaku.text instanceof Spanned) {
				if (mDanmakuView != null) {
					mDanmakuView.invalidateDanmaku(danmaku, false);
				}
			}
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing before the view is prepared would act on an unstarted view, so the check comes
		// first.
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mDanmakuView != null && mDanmakuView.isPrepared()
				&& mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
		// Rejoins the chat room on every resume. receiver() registers a new receiver only when
		// none exists yet.
		addChatRoom(homeJson.getChatroomId());
		receiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// a closed screen no longer rejoins its room when the socket reconnects
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}

	@Override
	public void onBackPressed() {
		// The view is released and nulled so later addDanmaku calls and onDestroy skip it.
		super.onBackPressed();

		if (mDanmakuView != null) {
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}

	/**
	 * Asks for this game's scores. The reply reaches refresh through ballHandler.
	 */
	private void load(long time) {
		ThreadUtil.execute(new BallIndexRun(ballHandler, time,
				homeJson.getId(), 1));
	}

	/**
	 * Takes the last ScoreJson in the list as the current score. Unlike the socket path it plays
	 * no sound, adds no danmaku and leaves spare time unchanged.
	 */
	private void refresh(String resut, long time) {
		if (StringUtil.isNotBlank(resut)) {
			List<ScoreJson> list = JsonUtil.Json2List(resut,
					ScoreJson.class);
			if (list != null && list.size() > 0) {
				ScoreJson scoreDo = list.get(list.size() - 1);
				if (homeJson.getId() == scoreDo.getId() || homeJson.getId().equals(
						scoreDo.getId())) {
					homeJson.setStatus(scoreDo.getStatus());
					homeJson.setMstpoint(scoreDo.getMstpoint());
					homeJson.setSlvpoint(scoreDo.getSlvpoint());
					homeJson.setMstpointplan(scoreDo.getMstpointplan());
					homeJson.setSlvpointplan(scoreDo.getSlvpointplan());
					homeJson.setPlan(scoreDo.getPlan());
					homeJson.setContent(scoreDo.getContent());
					homeJson.setCreatetime(scoreDo.getCreatetime());
					updateView();
				}
			}
		}
	}

	/**
	 * The null check stops onResume from registering a second receiver.
	 */
	private void receiver() {
		if(receiver==null){
			receiver = new ScoreReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.soket_connected");
			registerReceiver(receiver, filter);
		}
	}

	private class ScoreReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action by equals or by reference, and then rejoins this game's chat
			// room.
			if (intent != null) {
				String action = intent.getAction();
				if ("android.intent.action.soket_connected".equals(action)
						|| "android.intent.action.soket_connected" == action) {
					addChatRoom(homeJson.getChatroomId());
				}
			}
		}
	}
}

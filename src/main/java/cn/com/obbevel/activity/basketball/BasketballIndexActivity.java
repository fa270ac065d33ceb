/*
 * Shows a live basketball game: a header with both teams' logos, scores and period text, a paged
 * list of score events, a chat box with emoticon and shop panels, and a danmaku overlay that plays
 * chat messages across the screen. load() runs BallIndexRun on ThreadUtil's pool, and its result
 * comes back through ballHandler into refresh(). A time of 0 replaces the list and the header,
 * while any other time hands the rows to the adapter as older data. Socket pushes arrive in
 * receiveMessage: code 1011 updates the score, and code 1009 turns room chat into danmaku or
 * queues shop-effect images that GoodsThread sends to goodsHandler one every 7 seconds. onCreate
 * needs a HOMEJSON extra, and initView must run before initData because initData uses the views
 * and the listGoods list that initView creates.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.dm.DmClolor;
import cn.com.obbevel.activity.goods.PayGoodsActivity;
import cn.com.obbevel.activity.widget.ChatBiaoqingPanel;
import cn.com.obbevel.activity.widget.ShopPanel;
import cn.com.obbevel.adapter.basketball.ScoreAdapter;
import cn.com.obbevel.dialog.ShopDialog;
import cn.com.obbevel.run.BallIndexRun;
import cn.com.obbevel.run.GoodsUserRun;
import cn.com.obbevel.service.domain.GoodsDoJSON;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.ScoreJson;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.socket.SocketManager;
import cn.com.obbevel.socket.domian.TransGroupMessageDo;
import cn.com.obbevel.util.BallUtil;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.tendcloud.tenddata.TCAgent;
import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

/**
 * Implements OnKeyListener so the chat box's delete key goes through onKey, and
 * ViewRefreshListener so SwipeUtil can report pulls. onClick overrides a base method and is the
 * shared click listener that every view gets as "this".
 */
public class BasketballIndexActivity extends BaseActivity implements View.OnKeyListener, SwipeUtil.ViewRefreshListener {

    private ImageView back;
    private PullToRefreshListView basketball;
    private ImageView team_img;
    private ImageView team_img1;
    private TextView team_name;
    private TextView left;
    private TextView center1;
    private TextView team_name1;
    private TextView right;
    private TextView score;
    private EditText editMessage;
    private TextView chat_send;
    private View basket;
    private ImageView chat;
    private ImageView chat_news;
    private ImageView bigscore;
    private SwipeRefreshLayout swipeLayout;
    private ShopDialog shopDialog;
    int scrolledX;
    int scrolledY;
    /**
     * True while this screen has last asked the soft keyboard to show. onKeyboardBtnBtnClick uses
     * it to skip a second showSoftInput, and onBiaoqingBtnClick uses it to decide whether to hide
     * the keyboard.
     */
    private boolean softInput = false;
    /**
     * True while the emoticon panel is open, so the next tap on the expression icon switches back
     * to the keyboard.
     */
    private boolean isExpression = false;
    /**
     * True means the next tap on the magic icon opens the shop panel; false means it closes it.
     */
    private boolean isMagic = true;
    /**
     * True while danmaku are visible; the barrage icon toggles it and shows or hides mDanmakuView
     * to match.
     */
    private boolean isBarrage = true;
    private ShopPanel shopPanel;
    private ChatBiaoqingPanel chatBiaoqingPanel;
    private ImageView expression, barrage, magic;
    private HomeJson homeJson;
    private ScoreAdapter adapter;
    private Handler handler;
    /**
     * Created with the field initializers while the activity is built on the UI thread, so refresh
     * runs there. It expects a bundle with "DATA" holding the JSON list and "TIME" holding the
     * paging time that refresh uses to choose replace or append.
     */
    private Handler ballHandler = new Handler() {
        public void handleMessage(Message msg) {
            refresh(msg.getData().getString("DATA"), msg.getData().getLong("TIME"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.basketball_index);
        // Without this extra the screen closes before any view, listener or chat room is set up.
        homeJson = (HomeJson) getIntent().getSerializableExtra("HOMEJSON");
        if (homeJson == null) {
            finish();
        } else {
            chatRoom(homeJson.getChatroomId());
            initView();
            initData();
        }
    }

    @Override
    protected void initView() {
        // Queue of effect image names. It is shared by the UI thread (producers) and GoodsThread
        // (consumer), and every access synchronizes on the list itself.
        listGoods = new ArrayList<String>();
        basketball = (PullToRefreshListView) findViewById(R.id.basketball_listview);
        handler = new Handler();
        // The adapter starts with a null list and is filled by refresh and receiveMessage.
        adapter = new ScoreAdapter(null, homeJson);
        basketball.getRefreshableView().setAdapter(adapter);
        back = (ImageView) findViewById(R.id.back);
        team_img = (ImageView) findViewById(R.id.team_img);
        team_img1 = (ImageView) findViewById(R.id.team_img1);
        team_name = (TextView) findViewById(R.id.team_name);
        left = (TextView) findViewById(R.id.left);
        team_name1 = (TextView) findViewById(R.id.team_name1);
        right = (TextView) findViewById(R.id.right);
        score = (TextView) findViewById(R.id.score);
        chatBiaoqingPanel = (ChatBiaoqingPanel) findViewById(R.id.chat_biaoqing_panel);
        shopPanel = (ShopPanel) findViewById(R.id.shop_panel);
        editMessage = (EditText) findViewById(R.id.chat_editmessage);
        // Kept unfocusable so the keyboard does not pop up on entry; onKeyboardBtnBtnClick makes
        // it focusable when the user taps the box.
        editMessage.setFocusable(false);
        // Turns the send button on or off as the text becomes non-blank or blank.
        editMessage.addTextChangedListener(new MyTextWatcher());
        magic = (ImageView) findViewById(R.id.magic);
        expression = (ImageView) findViewById(R.id.expression);
        barrage = (ImageView) findViewById(R.id.barrage);
        chat_send = (TextView) findViewById(R.id.chat_send);
        basket = findViewById(R.id.basket);
        chat = (ImageView) findViewById(R.id.chat);
        chat_news = (ImageView) findViewById(R.id.chat_news);
        bigscore = (ImageView) findViewById(R.id.bigscore);
        // May be null if the layout has no danmaku view; all danmaku code checks for that.
        // onBackPressed also sets it to null.
        mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        center1 = (TextView) findViewById(R.id.center1);

        BallUtil.setTypeface(left);
        BallUtil.setTypeface(right);
        BallUtil.setTypeface(center1);
    }

    @Override
    protected void initData() {
        // The list only pulls from its end, which calls onPullUpRefresh. Older entries are
        // requested through onRefresh, received as the listener handed to SwipeUtil below.
        basketball.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        shopDialog = new ShopDialog(BasketballIndexActivity.this);
        // CHAR_NEWS is stored as true once the user opens chat (see the R.id.chat click), so the
        // new-chat badge stays hidden on later visits.
        if (PropertiesUtil.getInstance().getBoolean("CHAR_NEWS", false)) {
            chat_news.setVisibility(View.GONE);
        } else {
            chat_news.setVisibility(View.VISIBLE);
        }

        basket.setOnClickListener(this);
        // Any key on the list closes the panels and keyboard. Returning false lets the list still
        // handle the key.
        basketball.getRefreshableView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                closeKeyboardBtnBtnClick();
                return false;
            }
        });
        basketball.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                closeKeyboardBtnBtnClick();
            }
        });

        SwipeUtil.setSwipe(swipeLayout, 0);
        SwipeUtil.setListViewNotPullRefresh(basketball, swipeLayout, this);

        ImageUtil.setImage(homeJson.getMstteam_img(), team_img, ImageUtil.PhotoType.MID);
        team_name.setText(homeJson.getMstteam());
        ImageUtil.setImage(homeJson.getSlvteam_img(), team_img1, ImageUtil.PhotoType.MID);
        team_name1.setText(homeJson.getSlvteam());
        // Draws the scores carried in by the intent before the first server load returns.
        updateView();
        // 设置点击事件
        back.setOnClickListener(this);
        // 注册聊天广播
        receiver();
        chatBiaoqingPanel.setOnItemClickListener(chatItem);
        shopPanel.setOnItemClickListener(shopItem);
        editMessage.setOnClickListener(this);
        editMessage.setOnKeyListener(this);
        magic.setOnClickListener(this);
        barrage.setOnClickListener(this);
        chat.setOnClickListener(this);
        expression.setOnClickListener(this);
        basketball.setOnClickListener(this);
        bigscore.setOnClickListener(this);

        //弹幕
        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Scrolling danmaku are limited to 5 lines.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mContext = DanmakuContext.create();
        // Stroke style with width 3, no merging of duplicate texts, and scroll speed and text size
        // both scaled by 1.2. SpannedCacheStuffer lets danmaku text carry the image spans built by
        // StringUtil.getImageTextView, and mCacheStufferAdapter is its proxy.
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            // The parser reads the raw comments resource. It also provides the displayer whose
            // density addDanmaku uses for text size, so addDanmaku needs this line to have run.
            mParser = createParser(getResources().openRawResource(R.raw.comments));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // Playback starts only when the view reports that it is prepared.
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
        // Time 0 asks for the newest page; refresh treats 0 as a full replace that also updates
        // the header.
        load(0L);
    }

    private void updateView() {
        // A null score is shown as "0" rather than left blank.
        if (homeJson.getMstpoint() != null) {
            left.setText(homeJson.getMstpoint().toString());
        } else {
            left.setText("0");
        }
        if (homeJson.getSlvpoint() != null) {
            right.setText(homeJson.getSlvpoint().toString());
        } else {
            right.setText("0");
        }
        // The period or clock text comes from BallUtil, built from status, plan and spare time.
        score.setText(BallUtil.initSetion(homeJson.getStatus(), homeJson.getPlan(), homeJson.getSparetime()));
    }

    /**
     * Always schedules FinishRefresh first, which stops the swipe spinner through finishRefresh,
     * even when the result is blank or empty. With time 0, the last row is taken as the latest
     * state of the game. It updates the header only when its id matches this game, and the whole
     * list then replaces the adapter data. With any other time, the rows go to adapter.oldData.
     */
    private void refresh(String resut, long time) {
        new BaseActivity.FinishRefresh().execute();
        if (StringUtil.isNotBlank(resut)) {
            List<ScoreJson> list = JsonUtil.Json2List(resut, ScoreJson.class);
            if (list != null && list.size() > 0) {
                if (time == 0L) {
                    final ScoreJson scoreDo = list.get(list.size() - 1);
                    // Both identity and equals are checked, so two equal id values from different
                    // objects still match.
                    if (homeJson.getId() == scoreDo.getId() || homeJson.getId().equals(scoreDo.getId())) {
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
                    adapter.updateData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    if (list != null) {
                        final int size = list.size();
                        // Selection is moved to index size, the number of rows just received. For
                        // example, after 20 older rows the list lands on index 20.
                        adapter.oldData(list);
                        adapter.notifyDataSetChanged();
                        // Posted so the selection is applied after the list has processed
                        // notifyDataSetChanged.
                        handler.post(new Runnable() {
                            public void run() {
                                ((ListView) basketball.getRefreshableView()).setSelection(size);
                            }
                        });

                    }
                }
            }

        }

    }

    private void load(long time) {
        // Network work runs off the UI thread. The result is expected back on ballHandler together
        // with this time.
        ThreadUtil.execute(new BallIndexRun(ballHandler, time, homeJson.getId()));
    }

    /**
     * Rejoins the chat room and re-registers the receiver (a no-op if it is already registered).
     * It then resumes danmaku that were paused by onPause or by opening the big score screen.
     */
    protected void onResume() {
        receiver();
        chatRoom(homeJson.getChatroomId());
        // 继续播放
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        super.onResume();
    }

    protected void onDestroy() {
        // The receiver is unregistered and cleared. mDanmakuView is checked because onBackPressed
        // may already have released it and set it to null.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void finish() {
        super.finish();
    }

    @Override
    public void receiveMessage(int code, int serviceCode, String content, Object msg) {
        if (serviceCode == SocketCode.CODE_1011.id) {

            handler.post(new Runnable() {
                public void run() {
                    final ScoreJson scoreDo = (ScoreJson) JsonUtil.Json2T(content, ScoreJson.class);
                    // Pushes for other games are ignored. Unlike refresh, this path also copies
                    // the spare time and adds the single event with adapter.setData.
                    if (homeJson.getId() == scoreDo.getId() || homeJson.getId().equals(scoreDo.getId())) {
                        homeJson.setStatus(scoreDo.getStatus());
                        homeJson.setMstpoint(scoreDo.getMstpoint());
                        homeJson.setSlvpoint(scoreDo.getSlvpoint());
                        homeJson.setMstpointplan(scoreDo.getMstpointplan());
                        homeJson.setSlvpointplan(scoreDo.getSlvpointplan());
                        homeJson.setPlan(scoreDo.getPlan());
                        homeJson.setContent(scoreDo.getContent());
                        homeJson.setCreatetime(scoreDo.getCreatetime());
                        homeJson.setSparetime(scoreDo.getSparetime());
                        updateView();
                        adapter.setData(scoreDo);
                        adapter.notifyDataSetChanged();
                    }

                }
            });
        } else if (serviceCode == SocketCode.CODE_1009.id) {
            TransGroupMessageDo trans = (TransGroupMessageDo) JsonUtil.Json2T(content, TransGroupMessageDo.class);
            if (trans != null) {
                final ChatRounDo chatRoun = new ChatRounDo();
                // Only messages addressed to this game's chat room are handled.
                if (trans.getRoomId() == homeJson.getChatroomId() || trans.getRoomId().equals(homeJson.getChatroomId())) {
                    chatRoun.setUid(trans.getUserId());
                    chatRoun.setArgetid(trans.getRoomId());
                    chatRoun.setCtime(trans.getCdate());
                    chatRoun.setImg(trans.getFace());
                    chatRoun.setMsgtype(trans.getType());
                    chatRoun.setNick(trans.getNick());
                    chatRoun.setContent(trans.getContent());
                    handler.post(new Runnable() {
                        public void run() {
                            // Type 1 content is a JSON RichTextDo whose text becomes a danmaku.
                            // Type 4 content is a goods id that is looked up in the user's goods
                            // to find the effect image. Any other type shows a fixed notice.
                            if (chatRoun.getMsgtype() == 1) {
                                RichTextDo rich = JsonUtil.Json2T(chatRoun.getContent(), RichTextDo.class);
                                addDanmaku(true, rich.getContent());
                            } else if (chatRoun.getMsgtype() == 4) {
                                Integer goodsId = new Integer(chatRoun.getContent());
                                List<GoodsDoJSON> goods = F.user.getGoodsDo();
                                for (GoodsDoJSON g : goods) {
                                    if (g.getId().intValue() == goodsId) {
                                        // The check and set of F.GOODSTHREAD happen inside the
                                        // lock that GoodsThread also takes when it clears the
                                        // flag. So once GoodsThread has cleared the flag, the next
                                        // add here sees false and starts a new drain thread.
                                        synchronized (listGoods) {
                                            listGoods.add(g.getImg());
                                            if (!F.GOODSTHREAD) {
                                                F.GOODSTHREAD = true;
                                                new Thread(new GoodsThread()).start();
                                            }
                                        }
                                        // Stops at the first goods entry whose id matches.
                                        break;
                                    }
                                }
                            } else {
                                addDanmaku(true, "有人发表了语音及图片");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Called on create, on resume and after each socket-connected broadcast, so room membership is
     * restored after a reconnect.
     */
    private void chatRoom(String roomId) {
        addChatRoom(roomId);
        Log.d("BasketballLiveActivity", "加入聊天室 " + roomId);
    }

    private BasketballIndexReceiver receiver;

    /**
     * Both actions go to the same receiver through two separate filters, so it gets either
     * broadcast.
     */
    private void receiver() {
        if (receiver == null) {
            receiver = new BasketballIndexReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.mdanmakuview.resume");
            registerReceiver(receiver, filter);
            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("android.intent.action.soket_connected");
            registerReceiver(receiver, filter1);
        }
    }

    private class BasketballIndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The resume broadcast is accepted but takes no action.
                if ("android.intent.action.mdanmakuview.resume".equals(action)) {

                } else if ("android.intent.action.soket_connected".equals(action) || "android.intent.action.soket_connected" == action) {
                    // A socket reconnect means the room must be joined again to keep getting 1009
                    // and 1011 pushes.
                    chatRoom(homeJson.getChatroomId());
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from shopItem opening PayGoodsActivity. After a successful purchase
        // the shop panel is refreshed and its listener set again, as closeShop also does.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    shopPanel.refresh();
                    shopPanel.setOnItemClickListener(shopItem);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.basketball_listview:
                closeKeyboardBtnBtnClick();
                break;
            case R.id.basket: {
                Intent intent = new Intent(this, TeamDataActivity.class);
                intent.putExtra("HOMEJSON", homeJson);
                startActivity(intent);
            }
            break;
            case R.id.bigscore: {
                // Danmaku pause before leaving for the big score screen; onResume resumes them.
                pause();
                Intent intentScore = new Intent(BasketballIndexActivity.this, ScoreBallActivity.class);
                intentScore.putExtra("HOMEJSON", homeJson);
                startActivity(intentScore);
            }
            break;
            case R.id.chat_send:
                // A user who is not logged in is sent to login instead. The keyboard and panels
                // are closed either way.
                if (F.user.getLogin()) {
                    if (editMessage.getText() != null || StringUtil.isNotBlank(editMessage.getText().toString())) {
                        final ChatRounDo chatRoun = new ChatRounDo();
                        RichTextDo rick = new RichTextDo();
                        rick.setContent(editMessage.getText().toString());
                        // The body is a RichTextDo serialized to JSON, the same form
                        // receiveMessage parses for type 1.
                        chatRoun.setContent(JsonUtil.Object2Json(rick));
                        chatRoun.setNick(F.user.getNick());
                        chatRoun.setCtime(System.currentTimeMillis());
                        chatRoun.setImg(F.user.getImg());
                        chatRoun.setUid(F.user.getBinding().getId().toString());
                        chatRoun.setMsgtype(1);
                        chatRoun.setNews(true);
                        chatRoun.setArgetid(homeJson.getChatroomId());
                        // The message is sent over the socket and also shown at once as a local
                        // danmaku, then the box is cleared.
                        SocketManager.getInstance().sendChatRoom(chatRoun);
                        TCAgent.onEvent(F.APPLICATION, "NBA 直播页面发送聊天");
                        addDanmaku(true, editMessage.getText().toString());
                        editMessage.setText("");
                    }
                } else {
                    login(BasketballIndexActivity.this);
                }
                closeKeyboardBtnBtnClick();
                break;
            case R.id.expression:
                // Opening emoticons resets isMagic so the next magic tap opens the shop again.
                isMagic = true;
                if (isExpression) {
                    onKeyboardBtnBtnClick();
                } else {
                    onBiaoqingBtnClick();
                }
                isExpression = !isExpression;
                break;
            case R.id.chat_editmessage:
                isMagic = true;
                isExpression = false;
                onKeyboardBtnBtnClick();
                break;
            case R.id.img:
            case R.id.barrage:
                // isBarrage is read before it flips. When danmaku are visible the icon changes to
                // its "open" image and a close event is logged. The view is then shown or hidden
                // to match the new value.
                if (isBarrage) {
                    barrage.setImageResource(R.drawable.barrage_img_open);
                    TCAgent.onEvent(F.APPLICATION, "NBA 直播页面关闭弹幕");
                } else {
                    barrage.setImageResource(R.drawable.barrage_img_clase);
                    TCAgent.onEvent(F.APPLICATION, "NBA 直播页面打开弹幕");
                }
                isBarrage = !isBarrage;
                if (isBarrage) {
                    mDanmakuView.show();
                } else {
                    mDanmakuView.hide();
                }
                break;
            case R.id.magic:
                isExpression = false;
                // Each magic tap toggles between opening and closing the shop panel.
                if (isMagic) {
                    onShopBtnClick();
                } else {
                    closeShop();
                }
                isMagic = !isMagic;
                break;
            case R.id.chat: {
                // Stored so the badge check in initData hides the badge on later visits.
                PropertiesUtil.getInstance().setBoolean("CHAR_NEWS", true);
                chat_news.setVisibility(View.GONE);
                Intent intent = new Intent(this, BasketballChatActivity.class);
                intent.putExtra("HOMEJSON", homeJson);
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    int i = 0;

    /**
     * The item id is a drawable resource id. The delete drawable removes an emoticon at the end of
     * the text, and any other item appends the emoticon named by the view id. The cursor is moved
     * to the end after each change.
     */
    private AdapterView.OnItemClickListener chatItem = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("chat", "click viewID:" + view.getId() + " id:" + id + "   view.getId()==" + view.getId());
            if (id == R.drawable.btn_biaoqing_del) {
                String text = editMessage.getText().toString();
                editMessage.setText(StringUtil.delBiaoqingEdit(text, text.length(), text.length()));
                editMessage.setSelection(editMessage.getText().toString().length());
            } else {
                editMessage.setText(StringUtil.addBiaoqingEdit(editMessage.getText().toString(), view.getId()));
                editMessage.setSelection(editMessage.getText().toString().length());
            }
        }
    };

    /**
     * 商店列表点击事件
     */
    private AdapterView.OnItemClickListener shopItem = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("chat", "click viewID:" + view.getId() + " id:" + id + "   view.getId()==" + view.getId());
            closeShop();
            List<GoodsDoJSON> goods = F.user.getGoodsDo();
            for (GoodsDoJSON g : goods) {
                // The int id is widened to long for this comparison, so the ids match by value.
                if (g.getId().intValue() == id) {
                    if (g.getCount() > 0) {
                        synchronized (listGoods) {
                            listGoods.add(g.getImg());
                            if (!F.GOODSTHREAD) {
                                F.GOODSTHREAD = true;
                                new Thread(new GoodsThread()).start();
                            }
                        }
                        TCAgent.onEvent(F.APPLICATION, "NBA 直播页面使用特效");
                        ThreadUtil.execute(new GoodsUserRun(g.getId(), homeJson.getChatroomId()));
                    } else {
                        TCAgent.onEvent(F.APPLICATION, "NBA 直播页面进入购买特效");
                        Intent intent = new Intent(BasketballIndexActivity.this, PayGoodsActivity.class);
                        intent.putExtra("GOODS", g);
                        startActivityForResult(intent, 1);
                    }
                    break;
                }

            }
            // The magic tap that opened the shop set isMagic to false; flipping it here returns it
            // to true, so the next magic tap opens the shop again.
            isMagic = !isMagic;
        }
    };

    // 商品时间轴
    private class GoodsThread implements Runnable {
        public void run() {
            while (F.GOODSTHREAD) {
                Message msg = goodsHandler.obtainMessage();
                Bundle bundle = new Bundle();
                synchronized (listGoods) {
                    Iterator<String> ite = listGoods.iterator();
                    if (ite.hasNext()) {
                        bundle.putString("DATA", ite.next());
                        ite.remove();
                        msg.what = 1;
                        msg.setData(bundle);
                        msg.sendToTarget();
                    } else {
                        F.GOODSTHREAD = false;
                        break;
                    }
                }
                // The sleep is outside the lock so producers can keep adding while the thread
                // waits.
                SystemClock.sleep(7000);
            }
        }
    }

    /**
     * Runs on the UI thread and shows each effect image through the shop dialog.
     */
    private Handler goodsHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String content = msg.getData().getString("DATA");
                shopDialog.showTips(content);
            }
        }
    };

    private List<String> listGoods;

    /**
     * The keyboard is hidden only if this screen showed it. The panel swap is delayed 100 ms so
     * the keyboard has time to close before the emoticon panel appears.
     */
    private void onBiaoqingBtnClick() {
        if (softInput) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editMessage.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
        editMessage.setFocusable(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                shopPanel.setVisibility(View.GONE);
                chatBiaoqingPanel.setVisibility(View.VISIBLE);
            }
        }, 100);
        softInput = false;
    }

    /**
     * Always hides the keyboard and the emoticon panel, then shows the shop panel after the same
     * 100 ms delay.
     */
    private void onShopBtnClick() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editMessage.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        chatBiaoqingPanel.setVisibility(View.GONE);
        editMessage.setFocusable(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                shopPanel.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    private void closeShop() {
        // Reloads the shop panel and sets its listener again before hiding it.
        shopPanel.refresh();
        shopPanel.setOnItemClickListener(shopItem);
        shopPanel.setVisibility(View.GONE);
    }

    /**
     * Returns every toggle to its starting state: panels hidden, keyboard hidden, the box
     * unfocusable, emoticons off, and the magic icon ready to open the shop.
     */
    private void closeKeyboardBtnBtnClick() {
        if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
            chatBiaoqingPanel.setVisibility(View.GONE);
        }
        if (shopPanel.getVisibility() == View.VISIBLE) {
            shopPanel.setVisibility(View.GONE);
        }
        editMessage.setFocusable(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editMessage.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        softInput = false;
        isExpression = false;
        isMagic = true;
    }

    /**
     * Hides both panels, makes the box focusable and focused, and then forces the keyboard up
     * after 100 ms. The keyboard is requested only when softInput says it is not already shown.
     */
    private void onKeyboardBtnBtnClick() {
        if (chatBiaoqingPanel.getVisibility() == View.VISIBLE) {
            chatBiaoqingPanel.setVisibility(View.GONE);
        }
        if (shopPanel.getVisibility() == View.VISIBLE) {
            shopPanel.setVisibility(View.GONE);
        }
        editMessage.setFocusable(true);
        editMessage.setFocusableInTouchMode(true);
        editMessage.requestFocus();
        if (!softInput) {
            editMessage.postDelayed(new Runnable() {
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editMessage, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
        }
        softInput = true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("chat", "keyCode:" + keyCode + " event:" + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d("edittext", "selectionStart:" + editMessage.getSelectionStart() + " end:"
                            + editMessage.getSelectionEnd());
                    int start = editMessage.getSelectionStart();
                    int end = editMessage.getSelectionEnd();
                    String textPre = editMessage.getText().toString();
                    if (start > end) {
                        int tmp = start;
                        start = end;
                        end = tmp;
                    }
                    if (end != 0) {
                        String text = StringUtil.delBiaoqingEdit(textPre, start, end);
                        editMessage.setText(text);
                        // A cursor at 0 stays at 0. A range selection puts the cursor at its
                        // start. A collapsed cursor moves left by the number of characters
                        // removed. For example, with "abcdef" and the cursor at 4, removing one
                        // character gives 5 + 4 - 6 = 3.
                        editMessage.setSelection(start == 0 ? 0 : start == end ? text.length() + start
                                - textPre.length() : start);
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    DanmakuContext mContext;

    /**
     * A null stream gives a parser that yields no danmaku. Otherwise the Bili loader reads the
     * stream. An IllegalDataException is only printed, and a parser is still built from whatever
     * data source the loader holds.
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
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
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

    @Override
    protected void onPause() {
        // Danmaku pause whenever the screen leaves the foreground; onResume resumes them if the
        // view is prepared and paused.
        super.onPause();
        pause();
    }

    private void pause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the danmaku view after the base back handling and clears the field, so
        // addDanmaku, pause and onDestroy skip it afterwards.
        super.onBackPressed();
        if (mDanmakuView != null) {
            // dont forget release!
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    /**
     * Returns quietly once the view has been released. The view pauses while the item is added and
     * then resume is called. The start time is the current play time plus the DmClolor offset, and
     * the 4000 ms duration is scaled by DmClolor.factor(). Text size is 25 times (density - 0.6):
     * density 2.0 gives 35, density 3.0 gives 60.
     */
    private void addDanmaku(boolean islive, String content) {
        if (mDanmakuView == null) {
            return;
        }
        mDanmakuView.pause();
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        danmaku.padding = 5;
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        danmaku.time = mDanmakuView.getCurrentTime() + DmClolor.getTime();
        danmaku.textSize = 25.0f * (mParser.getDisplayer().getDensity() - 0.6f);
        // The text is built with image spans so SpannedCacheStuffer can draw emoticons inline.
        danmaku.text = StringUtil.getImageTextView(content, F.APPLICATION, danmaku.textSize);
        danmaku.textColor = DmClolor.getColor();
        danmaku.borderColor = 0;
        danmaku.duration = new Duration(4000L);
        danmaku.duration.setFactor(DmClolor.factor());
        mDanmakuView.addDanmaku(danmaku);
        mDanmakuView.resume();

    }

    /**
     * A variant with a fixed 1200 ms offset, red text and a green underline. It does not pause the
     * view around the add and does not check mDanmakuView for null.
     */
    private void addDanmaKuShowTextAndImage(boolean islive, String content) {
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        danmaku.text = StringUtil.getImageTextView(content);
        danmaku.padding = 5;
        danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        danmaku.time = mDanmakuView.getCurrentTime() + 1200L;
        danmaku.textSize = 25.0f * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = 0;
        danmaku.underlineColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * The image span covers the whole content, so the drawable replaces those characters. The
     * literal text appended afterwards is drawn as plain text because the span is exclusive at its
     * end.
     */
    private SpannableStringBuilder createSpannable(Drawable drawable, String content) {
        String text = content;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        ImageSpan span = new ImageSpan(drawable);
        spannableStringBuilder.setSpan(span, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("图文混排");
        return spannableStringBuilder;
    }

    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // Spanned danmaku are invalidated without remeasuring, so their cached drawing is
            // rebuilt.
            if (danmaku.text instanceof Spanned && mDanmakuView != null) { // 根据你的条件检查是否需要需要更新弹幕
                mDanmakuView.invalidateDanmaku(danmaku, false);
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * While the text is non-blank, the send button gets the activity as its click listener. Blank
     * text removes the listener, so taps on send do nothing.
     */
    public class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @SuppressLint({"UseValueOf", "UseValueOf"})
        @Override
        public void afterTextChanged(Editable s) {
            if (editMessage.getText() != null) {
                if (StringUtil.isNotBlank(editMessage.getText().toString())) {
                    chat_send.setTextColor(-1351424);
                    chat_send.setOnClickListener(BasketballIndexActivity.this);
                } else {
                    chat_send.setOnClickListener(null);
                    chat_send.setTextColor(-11316397);
                }
            }
        }
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void endFinishRefresh() {
        super.endFinishRefresh();
        basketball.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        //下拉Item最上面的时间
        load(adapter.oldTime());
    }

    @Override
    public void onPullUpRefresh() {
        new BaseActivity.EndFinishRefresh().execute();
    }

    @Override
    public void onPullDownRefresh() {
    }
}

/*
 * Shows basketball scores filtered by a set of selected leagues and by a category letter, and
 * keeps the rows current from socket pushes. The league list is merged with a selection saved
 * under "basket@content", and the ids of the selected leagues are joined into mid, which load
 * sends to BasketballScoreRun together with loadKey. onClick opens ScreenActivity to change the
 * selection, and a receiver for "android.intent.action.basket" takes in the new list, saves it and
 * reloads. refresh rebuilds basketScheme with a leading "-1" entry, and receiveMessage then
 * patches single rows from CODE_1012 pushes. A swipe first reloads the league list through
 * matchesHandler and then the scores.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.activity.otherball.ScreenActivity;
import cn.com.obbevel.adapter.otherball.BasketballOtherScoreAdapter;
import cn.com.obbevel.run.BasketballScoreRun;
import cn.com.obbevel.run.ScoreMatchesRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.Matches;
import cn.com.obbevel.service.domain.roun.SportsJson;
import cn.com.obbevel.socket.SocketCode;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球比分
 */
public class BasketballScoreFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {
    private PullToRefreshListView live_listview;
    private View bg_img_layout;
    private TextView not_tip;
    private Handler handler;
    private BasketballOtherScoreAdapter adapter;
    /**
     * Holds the selected league ids, each followed by a comma, for example "3,7,". load trims the
     * trailing comma before sending.
     */
    String mid = "";
    int key = -1;
    String loadKey = "";
    private SwipeRefreshLayout swipeLayout;
    BasketballScoreReceiver receiver;
    /**
     * The current league list: it is passed to ScreenActivity as JSON and saved under
     * "basket@content".
     */
    List<Matches> matches;
    /**
     * The rows the adapter shows. It stays null until the first refresh, and after any refresh its
     * first entry is a placeholder with keyword "-1".
     */
    List<BasketScheme> basketScheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            key = b.getInt("KEY");
            // KEY values 0 to 3 give loadKey "", "A", "B" and "F". Any other value, or a missing
            // bundle, leaves loadKey as "".
            switch (key) {
            case 0:
                loadKey = "";
                break;
            case 1:
                loadKey = "A";
                break;
            case 2:
                loadKey = "B";
                break;
            case 3:
                loadKey = "F";
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.basketball_other_score, null);
        initView(rootView);
        // initMid must run before initData, because initData issues the first load with mid and
        // that load should already use the saved selection.
        initMid(F.user.getBasket());
        initData();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
        bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
        not_tip = (TextView) rootView.findViewById(R.id.not_tip);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // The footer is inflated once here and reused; refresh removes it before adding it again.
        list_foot_view = getActivity().getLayoutInflater().inflate(R.layout.main_end, null);
    }

    @Override
    protected void initData() {
        load(mid);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.basket");
        // The null check stops a second registration, because onResume also registers a receiver
        // whenever none is held.
        if (receiver == null) {
            receiver = new BasketballScoreReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        handler = new Handler();
        // basketScheme is still null at this point; the adapter gets its rows later through
        // setData.
        adapter = new BasketballOtherScoreAdapter(getActivity(), basketScheme);
        live_listview.getRefreshableView().setAdapter(adapter);
        live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SwipeUtil.setSwipe(swipeLayout, 80);
        SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
    }

    private class BasketballScoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("android.intent.action.basket".equals(action)) { // 获取当前显示组
                    // The "MATCHES" extra holds the league list as JSON. If it does not parse, the
                    // method returns before any state changes, so the current selection and rows
                    // stay as they are.
                    String matchesstr = intent.getStringExtra("MATCHES");
                    List<Matches> parsed = JsonUtil.Json2List(matchesstr, Matches.class);
                    if (parsed == null) {
                        return;
                    }
                    matches = parsed;
                    // The raw JSON is stored so that the next initMid restores exactly this
                    // selection.
                    PropertiesUtil.getInstance().setString("basket@content", matchesstr);
                    // mid is rebuilt from scratch: if leagues 3 and 7 are selected it becomes
                    // "3,7,", and if none is selected it stays "".
                    mid = "";
                    for (Matches m : matches) {
                        if (m.getSelected()) {
                            mid += m.getMid() + ",";
                        }
                    }
                    load(mid);
                }
            }
        }

    }

    @Override
    public void onResume() {
        // A receiver is registered here only when none is held, for example after onDestroy has
        // cleared it; otherwise the one from initData stays in place.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.basket");
            receiver = new BasketballScoreReceiver();
            getActivity().registerReceiver(receiver, filter);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Unregistering and clearing the field lets a later initData or onResume register a
            // new receiver instead of keeping a stale one.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void receiveMessage(int action, int code, final String status, Object msg) {
        // Only CODE_1012 pushes are handled. The work is posted through handler, which initData
        // creates on the UI thread, so the adapter and the list are changed there.
        if (code == SocketCode.CODE_1012.id) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    boolean isSort = false;// 是否排序
                    // 推送
                    SportsJson scoreDo = JsonUtil.Json2T(status, SportsJson.class);
                    // Pushes that arrive before the first score list has loaded are ignored.
                    if (basketScheme != null) {
                        for (BasketScheme home : basketScheme) {
                            // Only the first row whose keyword equals the pushed keyword is
                            // updated, and the loop stops after it.
                            if (home.getKeyword() != null && (home.getKeyword() == scoreDo.getKeyword() || home.getKeyword().equals(scoreDo.getKeyword()))) {
                                // 刷新指定行
                                if (home.getStatus() == scoreDo.getStatus() || home.getStatus().equals(scoreDo.getStatus())) {
                                    isSort = false;
                                } else {
                                    isSort = true;
                                }
                                // Nine fields are copied from the push onto the existing row
                                // object, so the adapter's list changes in place without building
                                // a new list.
                                home.setStatus(scoreDo.getStatus());
                                home.setContent(scoreDo.getContent());
                                home.setMstpoint(scoreDo.getMstpoint());
                                home.setSlvpoint(scoreDo.getSlvpoint());
                                home.setMstpointplan(scoreDo.getMstpointplan());
                                home.setSlvpointplan(scoreDo.getSlvpointplan());
                                home.setRang(scoreDo.getRang());
                                home.setDaxiao(scoreDo.getDaxiao());
                                home.setDanshuang(scoreDo.getDanshuang());
                                break;
                            }
                        }
                        // A status change triggers a full redraw, and setSelection on the current
                        // first visible position keeps the scroll place. When the status is
                        // unchanged, only the pushed keyword's row is redrawn.
                        if (isSort) {
                            adapter.setData(basketScheme);
                            adapter.notifyDataSetChanged();
                            ((ListView) live_listview.getRefreshableView()).setSelection(((ListView) live_listview.getRefreshableView()).getFirstVisiblePosition());
                        } else {
                            adapter.setData(basketScheme);
                            adapter.updateSingleRow(live_listview, scoreDo.getKeyword());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The league JSON and the action string are sent along, and that action is the one
        // BasketballScoreReceiver listens for, so a new selection comes back through onReceive.
        case R.id.work:
            Intent intent = new Intent(getActivity(), ScreenActivity.class);
            intent.putExtra("MATCHES", JsonUtil.Object2Json(matches));
            intent.putExtra("ACTION", "android.intent.action.basket");
            getActivity().startActivity(intent);
            break;
        }
    }

    private void load(String mid) {
        String s = mid;
        if (StringUtil.isNotBlank(s)) {
            // This drops everything from the last comma onward, so "3,7," becomes "3,7". A blank
            // mid is passed on unchanged.
            s = s.substring(0, s.lastIndexOf(","));
        }
        not_tip.setText("正在加载...");
        // The worker is handed homeHandler, so its result is rendered by refresh on the UI thread.
        ThreadUtil.execute(new BasketballScoreRun(homeHandler, s, loadKey));
    }

    private Handler homeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
            refresh(app);
        };
    };

    private void refresh(AppProxyResultDo app) {
        // a result that comes after the user has left the screen is dropped
        if (getActivity() == null) {
            return;
        }
        // The indicator is finished only after the activity check, so a result that is dropped
        // never touches views.
        new FinishRefresh().execute();
        if (app.getStatus() == 0) {
            // If the result is null or empty, the empty tip is shown but basketScheme still gets
            // the "-1" placeholder, so the adapter never holds a stale list.
            List<BasketScheme> lists = JsonUtil.Json2List(app.getResult().toString(), BasketScheme.class);
            if (lists == null || lists.size() == 0) {
                not_tip.setText("暂无数据");
                bg_img_layout.setVisibility(View.VISIBLE);
                basketScheme = new ArrayList<BasketScheme>();
                BasketScheme foot = new BasketScheme();
                foot.setKeyword("-1");
                basketScheme.add(foot);
                adapter.setData(basketScheme);
                adapter.notifyDataSetChanged();
                return;
            }
            // The placeholder comes first and the server rows follow: five games give six entries.
            bg_img_layout.setVisibility(View.INVISIBLE);
            basketScheme = new ArrayList<BasketScheme>();
            BasketScheme foot = new BasketScheme();
            foot.setKeyword("-1");
            basketScheme.add(foot);
            basketScheme.addAll(lists);
            adapter.setData(basketScheme);
            adapter.notifyDataSetChanged();
            // Removing before adding keeps exactly one footer across repeated refreshes.
            live_listview.getRefreshableView().removeFooterView(list_foot_view);
            live_listview.getRefreshableView().addFooterView(list_foot_view);
        } else {
            // On a failed status the server message is shown and the list falls back to the
            // "-1" entry alone, as in the football list.
            Toast.makeText(getActivity(), app.getMsg(), Toast.LENGTH_SHORT).show();
            basketScheme = new ArrayList<BasketScheme>();
            BasketScheme foot = new BasketScheme();
            foot.setKeyword("-1");
            basketScheme.add(foot);
            adapter.setData(basketScheme);
            adapter.notifyDataSetChanged();
            not_tip.setText("暂无数据");
            bg_img_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化默认联赛
     */
    private void initMid(List<Matches> matches) {
        // Each incoming league takes the selected flag of a saved league with the same mid, and
        // leagues that are not in the saved list keep their own flag. The merged list then
        // overwrites the saved copy. When nothing is saved, the incoming flags are used as they
        // are.
        mid = "";
        String content = PropertiesUtil.getInstance().getString("basket@content", "");
        if (StringUtil.isNotBlank(content)) {
            List<Matches> oldMatches = JsonUtil.Json2List(content, Matches.class);
            for (Matches m : matches) {
                for (Matches oldM : oldMatches) {
                    // If several saved entries match, the last one decides the flag.
                    if (m.getMid() == oldM.getMid()) {
                        m.setSelected(oldM.getSelected());
                    }
                }
                if (m.getSelected()) {
                    mid += m.getMid() + ",";
                }
            }
        } else {
            for (Matches m : matches) {
                if (m.getSelected()) {
                    mid += m.getMid() + ",";
                }
            }
        }
        // The merged list becomes the list that onClick sends to ScreenActivity.
        this.matches = matches;
        PropertiesUtil.getInstance().setString("basket@content", JsonUtil.Object2Json(matches));
    }

    private void loadMatches() {
        // The league list is fetched on a worker thread, and its answer arrives through
        // matchesHandler.
        ThreadUtil.execute(new ScoreMatchesRun(matchesHandler, 1));
    }

    private Handler matchesHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
            refreshMatches(app);
        };
    };

    private void refreshMatches(AppProxyResultDo app) {
        // On a failed status the current mid is kept, and the scores reload either way.
        if (app.getStatus() == 0) {
            List<Matches> matches = JsonUtil.Json2List(app.getResult().toString(), Matches.class);
            initMid(matches);
        }
        load(mid);
    }

    @Override
    public void onRefresh() {
        // A swipe refreshes the league list first, so the score request goes out only after that
        // answer has come back.
        loadMatches();
    }

    @Override
    public void onPullDownRefresh() {
    }

    /**
     * This field is set in initView and attached in refresh.
     */
    private View list_foot_view = null;

    @Override
    public void onPullUpRefresh() {
        // A pull-up loads nothing more and only ends the pull animation.
        new EndFinishRefresh().execute();
    };

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        swipeLayout.setRefreshing(false);
    }

    @Override
    public void endFinishRefresh() {
        super.endFinishRefresh();
        live_listview.onRefreshComplete();
    }
}

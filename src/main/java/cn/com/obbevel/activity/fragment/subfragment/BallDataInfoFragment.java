/*
 * Shows the list of data entries for one basketball scheme, which arrives as the "BETJSON"
 * fragment argument. onCreate reads that scheme, onCreateView binds the views, and initData sets
 * up the refresh controls, starts the first load and installs the adapter. load hands a
 * BallDataRun to a worker thread together with homeHandler. Messages on that handler carry an
 * AppProxyResultDo under "DATA", and refresh turns that into DataInfo rows through
 * Protocol.toBallInfo or into the empty state. A swipe reloads the same scheme, and a pull-up only
 * closes the gesture.
 */
package cn.com.obbevel.activity.fragment.subfragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.obbevel.Protocol;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.adapter.otherball.BallDataInfoAdapter;
import cn.com.obbevel.run.BallDataRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.BasketData;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.ThreadUtil;

import java.util.List;

/**
 * 篮球比赛数据
 */
public class BallDataInfoFragment extends BaseBallFragment implements SwipeUtil.ViewRefreshListener {
    private PullToRefreshListView live_listview;
    private View bg_img_layout;
    private TextView not_tip;
    private Handler handler;

    private BasketScheme bet;

    private BallDataInfoAdapter adapter;
    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scheme is read once per fragment instance, and load later relies on it for the
        // keyword, so a missing argument surfaces as a failure there.
        bet = (BasketScheme) getArguments().getSerializable("BETJSON");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.data_info, null);
        initView(rootView);
        initData();
        return rootView;
    }

    @Override
    protected void initView(View rootView) {
        live_listview = (PullToRefreshListView) rootView.findViewById(R.id.live_listview);
        bg_img_layout = rootView.findViewById(R.id.bg_img_layout);
        not_tip = (TextView) rootView.findViewById(R.id.not_tip);
        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        live_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SwipeUtil.setSwipe(swipeLayout, 0);
        SwipeUtil.setListViewNotPullRefresh(live_listview, swipeLayout, this);
        // load starts before the adapter exists. This works because messages to homeHandler are
        // handled on the main looper only after this method returns, so the adapter set two lines
        // below is in place when refresh uses it.
        load();
        handler = new Handler();
        // The adapter starts without rows, and every successful refresh replaces its whole data
        // set with setData.
        adapter = new BallDataInfoAdapter(null);
        live_listview.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void receiveMessage(int action, int code, String status, Object msg) {
    }

    private void load() {
        not_tip.setText("正在加载...");
        ThreadUtil.execute(new BallDataRun(homeHandler, bet.getKeyword()));
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, which is
     * the UI thread, so refresh may touch views directly.
     */
    private Handler homeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
            refresh(app);
        };
    };

    private void refresh(AppProxyResultDo app) {
        // This runs for every result, before any status check, so the success path and the failure
        // paths alike finish the refresh indicator.
        new FinishRefresh().execute();
        // Status 0 is the only success value. Any other status, a null result, or a result that
        // does not parse to BasketData all show the same empty tip and background layout.
        if (app.getStatus() == 0) {
            if (app.getResult() != null) {
                BasketData list = JsonUtil.Json2T(app.getResult().toString(), BasketData.class);
                if (list == null) {
                    not_tip.setText("暂无数据");
                    bg_img_layout.setVisibility(View.VISIBLE);
                    return;
                }
                // The whole parsed object becomes the list of rows; the rows from a previous load
                // are replaced, not appended to.
                List<DataInfo> listInfo = Protocol.toBallInfo(list);
                adapter.setData(listInfo);
                adapter.notifyDataSetChanged();
                // INVISIBLE hides the empty-state layout but keeps the space it takes in the
                // layout.
                bg_img_layout.setVisibility(View.INVISIBLE);
            } else {
                not_tip.setText("暂无数据");
                bg_img_layout.setVisibility(View.VISIBLE);
            }
        } else {
            not_tip.setText("暂无数据");
            bg_img_layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
    }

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

    @Override
    public void onRefresh() {
        // A swipe refresh asks again for the same scheme keyword that was read in onCreate.
        load();
    }

    @Override
    public void onPullDownRefresh() {

    }

    @Override
    public void onPullUpRefresh() {
        // There is never a further page to fetch, so a pull-up only ends the pull animation.
        new EndFinishRefresh().execute();
    };
}

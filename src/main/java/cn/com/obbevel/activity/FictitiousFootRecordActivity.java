/*
 * Shows a paged list of guess records. The list can be swiped down to reload and pulled up to load
 * older records. Each load runs FootRecordRun on a worker thread, and the reply comes back through
 * the handler as a message. On a good reply, the first page gets a placeholder entry on top and
 * replaces the adapter data, while later pages are appended. The isLoadingHisData flag blocks a
 * second pull-up load while one is still pending.
 */
package cn.com.obbevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.adapter.FictitiousFootRecordAdapter;
import cn.com.obbevel.run.FootRecordRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.GuessRecordJson;
import cn.com.obbevel.util.SwipeUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞猜记录列表
 */
public class FictitiousFootRecordActivity extends BaseActivity implements SwipeUtil.ViewRefreshListener {

    /**
     * bg_img_layout is the empty-state background, shown only when the first page holds no
     * records.
     */
    private View back,title_bar,bg_img_layout;
    private TextView title_name, not_tip;
    private SwipeRefreshLayout swipeLayout;
    private PullToRefreshListView caidian;
    private FictitiousFootRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caidian);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        caidian = (PullToRefreshListView) findViewById(R.id.caidian);
        title_name = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        bg_img_layout = findViewById(R.id.bg_img_layout);
        not_tip = (TextView) findViewById(R.id.not_tip);
        title_bar = findViewById(R.id.title_bar);
        setTitleBar(title_bar);
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
    }

    @Override
    protected void initData() {
        // Limiting the list to pulling from the end leaves pull-down refresh to swipeLayout.
        caidian.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        SwipeUtil.setSwipe(swipeLayout, 0);
        SwipeUtil.setListViewPullRefresh(caidian, swipeLayout, this);
        // The adapter starts with null data until the first reply arrives.
        adapter = new FictitiousFootRecordAdapter(this, null);
        caidian.getRefreshableView().setAdapter(adapter);
        back.setOnClickListener(this);
        title_name.setText("竞猜记录");
        load(0);
    }

    /**
     * An endId of 0 asks for the first page, and any other value is the id of the oldest shown
     * record, used to fetch older ones.
     */
    private void load(final int endId){
        not_tip.setText("正在加载...");
        // The flag is set before the worker starts, so a pull-up during this load is ignored.
        isLoadingHisData = true;
        ThreadUtil.execute(new FootRecordRun(handler, endId));
    }

    private boolean isLoadingHisData = false;
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The message carries the reply under "DATA" and the endId that was requested, so the
            // reply can tell the first page from an older one.
            AppProxyResultDo app = (AppProxyResultDo) msg.getData().getSerializable("DATA");
            int endId = msg.getData().getInt("endId");
            // The flag is cleared before the status check, so a failed reply still allows the next
            // pull-up.
            isLoadingHisData = false;
            if (app.getStatus() == 0) {
                // Json2List may yield null, and both branches below allow for that.
                List<GuessRecordJson> nba = JsonUtil.Json2List(app.getResult().toString(), GuessRecordJson.class);
                // For example, a first page with 3 records becomes a list of 4, with the id -1
                // placeholder in front.
                if(endId == 0) {
                    // first page: a placeholder entry with id -1 goes on top
                    GuessRecordJson guess = new GuessRecordJson();
                    guess.setId(-1);
                    List<GuessRecordJson> list = new ArrayList<>();
                    list.add(guess);
                    if (nba != null)
                        list.addAll(nba);
                    refresh(list);
                } else {
                    refreshOld(nba);
                }
            } else {
                // On a non-zero status, the shown data stays as it was, and both refresh
                // indicators are stopped before the message appears.
                error(app.getMsg());
            }
        }

    };

    @Override
    public void receiveMessage(int code, int serviceCode, String content, Object msg) {
    }

    private void refresh(List<GuessRecordJson> nba){
        new FinishRefresh().execute();
        adapter.setData(nba);
        adapter.notifyDataSetChanged();
        // The first entry is the placeholder, so a single entry means the reply held no records.
        if(nba == null || nba.size() <= 1) {
            not_tip.setText("暂无数据");
            bg_img_layout.setVisibility(View.VISIBLE);
        } else {
            bg_img_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshOld(List<GuessRecordJson> nba){
        // This closes only the pull-up indicator, since only a pull-up load reaches here.
        new EndFinishRefresh().execute();
        isLoadingHisData = false;
        if(nba != null && !nba.isEmpty()){
            adapter.addData(nba);
            adapter.notifyDataSetChanged();
        }
    }

    private void error(String msg){
        new FinishRefresh().execute();
        new EndFinishRefresh().execute();

        // A blank server message falls back to the default empty-data text.
        Toast.makeText(this, StringUtil.isBlank(msg)? "暂无数据" : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back:
                finish();
                break;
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
        caidian.onRefreshComplete();
    }

    @Override
    public void onRefresh() {
        // A swipe down reloads the first page, which replaces everything already shown.
        load(0);
    }

    /**
     * Left empty because the list is set to pull only from the end.
     */
    @Override
    public void onPullDownRefresh() {

    }

    @Override
    public void onPullUpRefresh() {
        if (!isLoadingHisData) {
            isLoadingHisData = true;
            // The oldest shown record's id becomes the endId for the next page.
            GuessRecordJson msg = adapter.getOldMes();
            if(msg != null){
                load(msg.getId());
            } else {
                // With no record to page from, the flag is reset and the pull-up indicator is
                // closed, so the list doesn't stay stuck in its refreshing state.
                isLoadingHisData = false;
                new EndFinishRefresh().execute();
            }
        }
    }
}

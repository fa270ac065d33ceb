/*
 * Sets up pull-to-refresh for a list screen that uses two widgets: a SwipeRefreshLayout for
 * refreshing from the top and a PullToRefreshListView for its bottom loading layout. setSwipe
 * places the swipe spinner below any title bar, using dp offsets converted to pixels. The list
 * setup methods route SwipeRefreshLayout.onRefresh to the listener, install a
 * SwpipeListViewOnScrollListener built from the layout and the isCloseEnabled flag, and forward
 * the list's pull-down and pull-up callbacks to the same listener. The "not pull" variants blank
 * the bottom labels, and the "pull" variant shows load-more text.
 */
package cn.com.obbevel.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import cn.com.obbevel.F;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshBase;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ScreenUtil;

public class SwipeUtil {

    /**
     * One object serves both widgets: onRefresh is inherited for the swipe layout, and the two
     * methods below are called from the list's pull callbacks.
     */
    public interface ViewRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        public void onPullDownRefresh();

        public void onPullUpRefresh();
    }

    /**
     * Both are dp values that setSwipe adds before converting to pixels.
     */
    private static final int DISTANCE  = 50;
    private static final int TITLE_BAR = 20;

    /**
     * Example with a title bar and start 30: the spinner starts at 30+20=50 dp and rests at
     * 30+20+50+30=130 dp. Without a title bar and start 30: start becomes 10, giving 10 and 90 dp.
     * Start 0 with a title bar takes the else branch, giving 0 and 80 dp.
     */
    public static void setSwipe(SwipeRefreshLayout swipeLayout, int start) {

        int dis = 0;
        if (!BaseActivity.isTitlebar) {
            // Without a title bar the start is shifted up by TITLE_BAR, so a start below 20 turns
            // negative, e.g. 10 becomes -10 with an end of 70 dp.
            start = start - TITLE_BAR;
        }
        swipeLayout.setDistanceToTriggerSync(300);
        if (start > 0 && BaseActivity.isTitlebar) {
            dis = start + TITLE_BAR + DISTANCE + 30;
            dis = ScreenUtil.dip2px(F.APPLICATION, dis);
            start = ScreenUtil.dip2px(F.APPLICATION, start + TITLE_BAR);
        } else {
            dis = start + DISTANCE + 30;
            dis = ScreenUtil.dip2px(F.APPLICATION, dis);
            start = ScreenUtil.dip2px(F.APPLICATION, start);
        }
        // false keeps the spinner unscaled; it appears at start and rests at dis, both now in
        // pixels.
        swipeLayout.setProgressViewOffset(false, start, dis);
    }

    /**
     * Same as the four-argument version with isCloseEnabled false.
     */
    public static void setListViewNotPullRefresh(PullToRefreshListView listView, SwipeRefreshLayout swipeLayout, final ViewRefreshListener listener) {
        setListViewNotPullRefresh(listView, swipeLayout, listener, false);
    }

    /**
     * 设置ListView禁止加载更多
     */
    public static void setListViewNotPullRefresh(PullToRefreshListView listView, SwipeRefreshLayout swipeLayout, final ViewRefreshListener listener, boolean isCloseEnabled) {
        swipeLayout.setOnRefreshListener(listener);

        // (false, true) selects only the end loading layout, the bottom one, and clears its labels
        // so a pull-up there shows no text.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");

        SwpipeListViewOnScrollListener onScrollListener = new SwpipeListViewOnScrollListener(swipeLayout, isCloseEnabled);

        listView.setOnScrollListener(onScrollListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullUpRefresh();
            }
        });
    }

    /**
     * Wires only the list's callbacks: no swipe layout, so onRefresh is never routed and no scroll
     * listener is set.
     */
    public static void setListViewNotPullRefresh(PullToRefreshListView listView, final ViewRefreshListener listener) {
        listView.getLoadingLayoutProxy(false, true).setPullLabel("");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullUpRefresh();
            }
        });
    }

    /**
     * Same as the four-argument version with isCloseEnabled false.
     */
    public static void setListViewPullRefresh(PullToRefreshListView listView, SwipeRefreshLayout swipeLayout, final ViewRefreshListener listener) {
        setListViewPullRefresh(listView, swipeLayout, listener, false);
    }

    /**
     * 设置ListView可以加载更多
     */
    public static void setListViewPullRefresh(PullToRefreshListView listView, SwipeRefreshLayout swipeLayout, final ViewRefreshListener listener, boolean isCloseEnabled) {

        swipeLayout.setOnRefreshListener(listener);

        // Unlike the "not pull" variant, the bottom layout reads "load more", "release to load"
        // and "loading...".
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开加载");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");

        SwpipeListViewOnScrollListener onScrollListener = new SwpipeListViewOnScrollListener(swipeLayout, isCloseEnabled);

        listView.setOnScrollListener(onScrollListener);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullDownRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listener.onPullUpRefresh();
            }
        });
    }
}

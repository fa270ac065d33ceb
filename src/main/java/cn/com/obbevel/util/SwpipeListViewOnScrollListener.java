/*
 * Enables the SwipeRefreshLayout only while the list's first row sits at the top. onScroll always
 * re-checks. onScrollStateChanged records whether scrolling is under way and, when isCloseEnabled
 * is set, re-checks as well, so the layout reopens once scrolling stops at the top.
 */
package cn.com.obbevel.util;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滚到顶部时才允许下拉刷新。isCloseEnabled为true时，列表滚动中也关闭下拉，滚动停在顶部后再打开
 */
public class SwpipeListViewOnScrollListener implements AbsListView.OnScrollListener
{
	private SwipeRefreshLayout swipeLayout;
	private boolean isCloseEnabled;
	private boolean scrolling = false;

	public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeLayout, boolean isCloseEnabled)
	{
		this.swipeLayout = swipeLayout;
		this.isCloseEnabled = isCloseEnabled;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Any state other than idle, whether touch scrolling or a fling, counts as scrolling.
		scrolling = scrollState != SCROLL_STATE_IDLE;
		if (isCloseEnabled)
		{
			update(view);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		update(view);
	}

	private void update(AbsListView view)
	{
		boolean enable = isTop(view);
		if (isCloseEnabled && scrolling)
		{
			enable = false;
		}
		swipeLayout.setEnabled(enable);
	}

	private boolean isTop(AbsListView view)
	{
		// An empty list, or one with no laid-out children, counts as being at the top, so
		// pull-to-refresh stays available.
		if (view.getCount() == 0 || view.getChildCount() == 0)
		{
			return true;
		}
		View first = view.getChildAt(0);
		// Position 0 alone is not enough, because the first child may be partly scrolled off; its
		// top must also be at or below the top padding.
		return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
	}
}

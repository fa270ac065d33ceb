/*
 * Stand-in for 47deg's SwipeListView (com.fortysevendeg.swipelistview, not on Maven Central): a
 * small working replacement with only the members the app calls. Each row holds a front view over a
 * back view; the front view's id comes from the attribute swipeFrontView of the SwipeListView
 * styleable (R.id.front when the layout gives none), and the back view just lies under it. Swiping a row's front view to the left, or a
 * long press on it when setSwipeOpenOnLongPress(true), reveals the back view: the front view moves
 * left until only offsetLeft pixels of the row's width stay covered by it. Swiping an open row to
 * the right, or closeAnimate(position), closes it. Only the reveal action on a left swipe is
 * implemented (swipe mode 3, action 0, as the app sets them); mode 0 turns swiping off. Moving the
 * list up or down closes the open rows when setSwipeCloseAllItemsWhenMoveList(true); a change of the
 * adapter's data closes them all.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

import cn.com.obbevel.R;

public class SwipeListView extends ListView {

	private static final int SWIPE_MODE_NONE = 0;
	private static final int SWIPE_ACTION_REVEAL = 0;

	private int frontViewId = R.id.front;
	private int swipeMode = 3;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	private float offsetLeft;
	private long animationTime;
	private boolean openOnLongPress;
	private boolean closeAllItemsWhenMoveList;
	private BaseSwipeListViewListener swipeListViewListener;

	/** Positions of the rows that are open. */
	private final Set<Integer> opened = new HashSet<Integer>();

	private final int touchSlop;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private boolean swiping;
	private boolean scrolling;
	private boolean openedByLongPress;

	private ListAdapter observedAdapter;
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			opened.clear();
			if (swipeListViewListener != null) {
				swipeListViewListener.onListChanged();
			}
		}
	};

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			if (downFront == null || swiping || scrolling) {
				return;
			}
			openedByLongPress = true;
			cancelSuper();
			open(downPosition, downFront, true);
		}
	};

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeListView);
			frontViewId = a.getResourceId(R.styleable.SwipeListView_swipeFrontView, R.id.front);
			a.recycle();
		}
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** Milliseconds a row takes to open or close; 0 moves it at once. */
	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
		this.closeAllItemsWhenMoveList = closeAllItemsWhenMoveList;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(dataObserver);
		}
		super.setAdapter(adapter);
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		opened.clear();
	}

	/** Closes the row at this position, if it is open. */
	public void closeAnimate(int position) {
		opened.remove(position);
		View front = frontAt(position);
		if (front != null) {
			moveTo(front, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			removeCallbacks(longPress);
			swiping = false;
			scrolling = false;
			openedByLongPress = false;
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			downFront = swipeMode == SWIPE_MODE_NONE ? null : frontAt(downPosition);
			if (downFront != null && openOnLongPress && !opened.contains(downPosition)) {
				postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (openedByLongPress) {
				return true;
			}
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping && !scrolling) {
				// A closed row opens only to the left; an open row can be dragged either way.
				boolean isOpen = opened.contains(downPosition);
				if (downFront != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (dx < 0 || isOpen)) {
					swiping = true;
					removeCallbacks(longPress);
					cancelSuper();
					if (!isOpen && swipeListViewListener != null) {
						swipeListViewListener.onStartOpen(downPosition, swipeActionLeft, false);
					}
				} else if (Math.abs(dy) > touchSlop) {
					scrolling = true;
					removeCallbacks(longPress);
					if (closeAllItemsWhenMoveList) {
						closeOpenedItems();
					}
				}
			}
			if (swiping) {
				float openX = openX(downFront);
				float start = opened.contains(downPosition) ? openX : 0;
				downFront.animate().cancel();
				downFront.setTranslationX(Math.max(openX, Math.min(0, start + dx)));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPress);
			if (openedByLongPress) {
				openedByLongPress = false;
				return true;
			}
			if (swiping) {
				swiping = false;
				float openX = openX(downFront);
				boolean wasOpen = opened.contains(downPosition);
				// Past half way, an UP leaves the row open; a cancelled gesture goes back.
				boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
						? openX < 0 && downFront.getTranslationX() < openX / 2 : wasOpen;
				if (open) {
					open(downPosition, downFront, false);
				} else {
					opened.remove(downPosition);
					moveTo(downFront, 0);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** Puts every visible row's front view where its open state says, since rows are reused. */
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			View front = getChildAt(i).findViewById(frontViewId);
			if (front != null && !(swiping && front == downFront)) {
				float target = opened.contains(first + i) ? openX(front) : 0;
				if (front.getTranslationX() != target) {
					front.animate().cancel();
					front.setTranslationX(target);
				}
			}
		}
	}

	/** notifyStart: onStartOpen is still due (a swipe has already reported it). */
	private void open(int position, View front, boolean notifyStart) {
		boolean wasOpen = opened.contains(position);
		if (!wasOpen && notifyStart && swipeListViewListener != null) {
			swipeListViewListener.onStartOpen(position, swipeActionLeft, false);
		}
		opened.add(position);
		moveTo(front, openX(front));
		if (!wasOpen && swipeListViewListener != null) {
			swipeListViewListener.onOpened(position, false);
		}
	}

	private void closeOpenedItems() {
		for (Integer position : new HashSet<Integer>(opened)) {
			closeAnimate(position);
		}
	}

	/** The front view's offset when its row is open: left by the row width less offsetLeft. */
	private float openX(View front) {
		return Math.min(0, offsetLeft - front.getWidth());
	}

	private View frontAt(int position) {
		if (position == INVALID_POSITION) {
			return null;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(frontViewId);
	}

	private void moveTo(View front, float x) {
		front.animate().cancel();
		if (animationTime <= 0) {
			front.setTranslationX(x);
		} else {
			front.animate().translationX(x).setDuration(animationTime);
		}
	}

	/** Ends the gesture for the rows and the list itself: they get a cancel and no more events. */
	private void cancelSuper() {
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}
}

/*
 * Stand-in for 47deg's SwipeListView (com.fortysevendeg.swipelistview, not on Maven Central): a
 * small working replacement with only the members the app calls. The listener a SwipeListView
 * reports to; every method does nothing until overridden. The stand-in calls onStartOpen when a
 * row starts to open, onOpened once it is open, and onListChanged when the adapter's data changes;
 * it never calls onClickFrontView or onDismiss (rows are only revealed, never dismissed).
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

	public void onOpened(int position, boolean toRight) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	public void onListChanged() {
	}
}

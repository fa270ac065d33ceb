package cn.com.obbevel.activity.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.IBroadCast;

/**
 * Base for the app's fragments. Each fragment registers itself with BaseActivity while it lives,
 * so socket messages reach it through receiveMessage like they reach the activities.
 */
public abstract class BaseBallFragment extends Fragment implements IBroadCast, View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseActivity.registerReceiver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseActivity.unregisterReceiver(this);
	}

	protected abstract void initView(View rootView);

	protected abstract void initData();

	@Override
	public void receiveMessage(int code, int serviceCode, String msg, Object object) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Waits about a second, then calls finishRefresh on the main thread.
	 */
	public class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			finishRefresh();
		}
	}

	public void finishRefresh() {

	}

	/**
	 * Same as FinishRefresh, but waits about 100 ms and calls endFinishRefresh.
	 */
	public class EndFinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			endFinishRefresh();
		}
	}

	public void endFinishRefresh() {

	}
}

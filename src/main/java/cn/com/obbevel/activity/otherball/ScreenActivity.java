/*
 * Lets the user tick matches from a grid and hands the result back by broadcast. The match list
 * arrives as JSON in the MATCHES extra, and the broadcast action name arrives in ACTION. The same
 * list objects are edited in place and rebuilt into a fresh adapter after each bulk change. They
 * are sent back, re-serialised under MATCHES, just before the screen closes.
 */
package cn.com.obbevel.activity.otherball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.adapter.otherball.ScreenAdapter;
import cn.com.obbevel.service.domain.Matches;

import com.talrotro.JsonUtil;

import java.util.List;

public class ScreenActivity extends BaseActivity{
	private TextView bt_selectall, bt_cancleselectall, bt_deselectall,title_name,work;
	private View back;
	private ScreenAdapter adapter;
	private GridView grid;
	List<Matches> screenDo = null;
	private View title_bar;
	String action,matchesstr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen);
		matchesstr = this.getIntent().getStringExtra("MATCHES");
		action = this.getIntent().getStringExtra("ACTION");
		if(matchesstr!=null)
			screenDo = JsonUtil.Json2List(matchesstr, Matches.class);
		// Without a parsed list there is nothing to show, so the screen closes before any view is
		// bound.
		if (screenDo == null) {
			finish();
		} else {
			this.initView();
			this.initData();
		}
	}

	@Override
	protected void initView() {
		grid = (GridView) findViewById(R.id.grid);
		bt_selectall = (TextView) findViewById(R.id.bt_selectall);
		bt_cancleselectall = (TextView) findViewById(R.id.bt_cancleselectall);
		bt_deselectall = (TextView) findViewById(R.id.bt_deselectall);
		back = findViewById(R.id.back);
		title_name= (TextView) findViewById(R.id.title_name);
		work = (TextView) findViewById(R.id.work);
		title_bar = findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		title_name.setText("赛事选择");
		back.setOnClickListener(this);
		bt_selectall.setOnClickListener(this);
		bt_cancleselectall.setOnClickListener(this);
		bt_deselectall.setOnClickListener(this);
		adapter = new ScreenAdapter(this, screenDo);
		grid.setAdapter(adapter);
		work.setText("确定");
		// The confirm label is set and wired but hidden, so bt_deselectall is the visible way to
		// send the selection.
		work.setVisibility(View.GONE);
		work.setOnClickListener(this);
	}

	private void screen(int flag) {
		switch (flag) {
		case 1:
			for (Matches m : screenDo) {
				m.setSelected(true);
			}
			break;
		// Flag 2 inverts each match: selected ones become unselected and the rest become selected;
		// any other flag changes nothing but still rebuilds the grid.
		case 2:
			for (Matches m : screenDo) {
				m.setSelected(!m.getSelected());
			}
			break;
		default:
			break;
		}
		adapter = new ScreenAdapter(this, screenDo);
		grid.setAdapter(adapter);
	}

	@Override
	public void receiveMessage(int action, int status, String msg, Object result) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.bt_selectall:
			screen(1);
			break;
		case R.id.bt_cancleselectall:
			screen(2);
			break;
		case R.id.work:
		case R.id.bt_deselectall:
			// The Intent uses the caller-supplied action string, so only receivers registered for
			// that action get the updated list.
			Intent intent = new Intent(action);
			intent.putExtra("MATCHES", JsonUtil.Object2Json(screenDo));
			F.APPLICATION.sendBroadcast(intent);
			this.finish();
			break;
		}
	}
}

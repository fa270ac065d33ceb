/*
 * Shows the period labels built from the TIMES extra in a PickerView and returns the chosen index.
 * k starts from the K extra and is updated on each selection. It is sent back under K with
 * RESULT_OK when wrok is tapped, while back just finishes.
 */
package cn.com.obbevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.LogTime;

import com.talrotro.StringUtil;
import com.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public class PickerDateActivity extends BaseActivity {
	private View back;
	private PickerView date;
	List<String> data;
	private TextView wrok;
	private int key;
	private List<LogTime> times;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_date);
		key = getIntent().getIntExtra("KEY", 1);
		k = getIntent().getIntExtra("K", 0);
		times=(List<LogTime>) getIntent().getSerializableExtra("TIMES");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		date = (PickerView) findViewById(R.id.date);
		wrok = (TextView) findViewById(R.id.wrok);
	}

	@Override
	protected void initData() {
		wrok.setOnClickListener(this);
		back.setOnClickListener(this);
		data = new ArrayList<String>();
		// Labels are built in the same order as times, so a label's position equals the index that
		// is returned.
		for (LogTime time : times) {
			data.add(StringUtil.getOldTime(key, time.getStarttime(), time.getEndtime()));
		}
		date.setData(data);
		date.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				List<String> data = new ArrayList<String>();
				for (LogTime time : times) {
					data.add(StringUtil.getOldTime(key, time.getStarttime(), time.getEndtime()));
				}
				// The first label equal to the selected text wins, so with duplicate labels the
				// earliest index is returned.
				for (int i = 0; i < data.size(); i++) {
					String s = data.get(i);
					if (s == text) {
						k=i;
						break;
					} else if (s.equals(text)) {
						k=i;
						break;
					}
				}
			}
		});
		// Preselects the index the caller passed in.
		date.setSelected(k);

	}

	@Override
	public void receiveMessage(int messageId, int status, String text, Object msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.wrok: {
			Intent itent = new Intent();
			itent.putExtra("K", k);
			this.setResult(RESULT_OK, itent);
			finish();
		}
			break;
		}
	}
	int k=0;
}

/*
 * Lets the user change the sex stored in the shared F.user, using 1 for male and 2 for female. Any
 * other stored value leaves both buttons unchecked. A new selection saves the user locally, sends
 * ModifySexRun on a background thread, sets RESULT_OK and closes the screen.
 */
package cn.com.obbevel.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.ModifySexRun;

import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

public class ChooseSexActivity extends BaseActivity {

	private TextView title_name;
	private View back;
	RadioGroup radioGroup;
	RadioButton radioFemale, radioMale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_sex);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
	}

	@Override
	protected void initData() {
		title_name.setText("修改性别");
		back.setOnClickListener(this);

		// Pre-selection happens before the listener below is attached, so restoring the saved
		// value does not itself trigger a save and finish.
		if (F.user.getSex() == 1) {
			radioMale.setChecked(true);
		} else if (F.user.getSex() == 2) {
			radioFemale.setChecked(true);
		}
		// 按钮点击监听
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						// Each choice updates F.user and saves it locally before the server call
						// is queued, so the local copy changes even if that call fails.
						if (checkId == radioFemale.getId()) {
							// 设置性别为女
							F.user.setSex(2);
							PropertiesUtil.getInstance().saveLocalUser();
							ThreadUtil.execute(new ModifySexRun(2));
							Intent itent = new Intent();
							// The result intent carries no data; the new value lives only in
							// F.user.
							setResult(RESULT_OK, itent);
							finish();
						} else if (checkId == radioMale.getId()) {
							// 设置性别为男
							F.user.setSex(1);
							PropertiesUtil.getInstance().saveLocalUser();
							Intent itent = new Intent();
							setResult(RESULT_OK, itent);
							ThreadUtil.execute(new ModifySexRun(1));
							finish();
						}
					}
				});
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}

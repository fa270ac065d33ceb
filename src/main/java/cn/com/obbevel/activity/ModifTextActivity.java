/*
 * Edits either a friend's remark (TYPE 1, with a FuserDo in "FUSER") or the signed-in user's
 * nickname in F.user (any other TYPE, though the nickname is saved only for TYPE 2). The screen
 * closes at once when TYPE is missing. MyTextWatcher enables the done button only while the text
 * is non-blank, and the done click saves locally, starts a background update through ThreadUtil
 * and returns RESULT_OK.
 */
package cn.com.obbevel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.run.FuserUpdateRun;
import cn.com.obbevel.run.ModifyUserNickRun;
import cn.com.obbevel.service.FuserService;

import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

/**
 * 修改昵称，备注
 */
public class ModifTextActivity extends BaseActivity {
	private EditText text;
	View back;
	TextView title_name;
	TextView work;
	FuserDo fuser;
	/**
	 * -1 means no TYPE extra was given, in which case onCreate closes the screen.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modif_text);
		type = getIntent().getIntExtra("TYPE", -1);
		if (type == -1) {
			finish();
		} else {
			initView();
			initData();
		}
	}

	@Override
	protected void initView() {
		text = (EditText) findViewById(R.id.text);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		work = (TextView) findViewById(R.id.work);
	}

	@Override
	protected void initData() {
		work.setText("完成");
		work.setTextColor(-6467833);
		work.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		if (type == 1) {
			title_name.setText("设置备注");
			fuser = (FuserDo) getIntent().getSerializableExtra("FUSER");
			if (fuser == null) {
				finish();
			} else if (StringUtil.isNotBlank(fuser.getFremarks())) {
				text.setText(fuser.getFremarks());
				text.setSelection(fuser.getFremarks().length());
			}
			text.setHint("输入备注名");
		}else{
			title_name.setText("修改昵称");
			// The current nickname is filled in before the watcher is added, so the done button
			// stays inactive until the user edits the text.
			text.setText(F.user.getNick());
			text.setSelection(F.user.getNick().length());
			text.setHint("输入昵称");
		}
		
		text.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	public void receiveMessage(int type, int resCode, String msg, Object data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.work:
			// Remark path, with the same steps as ModifRemarksActivity: local update, background
			// FuserUpdateRun, and the remark returned as "REMARK".
			if (type == 1) {
				fuser.setFremarks(text.getText().toString());
				FuserService.getInstance().update(fuser);
				ThreadUtil.execute(new FuserUpdateRun(fuser.getFuid(), fuser.getFremarks()));
				Intent itent = new Intent();
				itent.putExtra("REMARK", fuser.getFremarks());
				setResult(Activity.RESULT_OK, itent);
				finish();
			}else if(type==2){
				// The nickname is written to F.user and persisted through PropertiesUtil before
				// the background ModifyUserNickRun starts. The "android.intent.action.login"
				// broadcast notifies receivers registered for that action, and the result intent
				// carries no extras.
				F.user.setNick(text.getText().toString());
				PropertiesUtil.getInstance().saveLocalUser();
				ThreadUtil.execute(new ModifyUserNickRun(F.user.getNick()));
				Intent intent=new Intent("android.intent.action.login");
				sendBroadcast(intent);
				Intent itent = new Intent();
				setResult(Activity.RESULT_OK, itent);
				finish();
			}
			break;
		}
	}

	public class MyTextWatcher implements TextWatcher {

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@SuppressLint("UseValueOf")
		public void afterTextChanged(Editable s) {
			// Non-blank text switches to the active color and attaches this activity as the click
			// listener; blank text detaches it so nothing empty can be saved.
			if (ModifTextActivity.this.text.getText() != null) {
				if (StringUtil.isNotBlank(ModifTextActivity.this.text.getText().toString())) {
					ModifTextActivity.this.work.setTextColor(-33531);
					ModifTextActivity.this.work.setOnClickListener(ModifTextActivity.this);
				} else {
					ModifTextActivity.this.work.setOnClickListener(null);
					ModifTextActivity.this.work.setTextColor(-6467833);
				}
			}
		}
	}
}

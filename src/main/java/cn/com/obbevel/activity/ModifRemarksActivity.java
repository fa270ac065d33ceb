/*
 * Lets the user set a remark name for the FuserDo passed in the "FUSER" extra, closing at once if
 * that extra is missing. The done button stays inactive until MyTextWatcher sees non-blank text.
 * Pressing it then stores the remark through FuserService, runs FuserUpdateRun on a background
 * thread and returns the remark as "REMARK" with RESULT_OK.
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

import cn.com.obbevel.R;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.run.FuserUpdateRun;
import cn.com.obbevel.service.FuserService;

import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

/**
 * 设置备注
 */
public class ModifRemarksActivity extends BaseActivity {
	EditText text;
	View back;
	TextView title_name;
	TextView work;
	TextView nick;
	FuserDo fuser;
	private View title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modif_remarks);
		fuser=(FuserDo)getIntent().getSerializableExtra("FUSER");
		if(fuser==null){
			finish();
		}else{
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
		nick = (TextView) findViewById(R.id.nick);
		title_bar = (View) findViewById(R.id.title_bar);
		BaseActivity.setTitleBar(title_bar);
	}

	@Override
	protected void initData() {
		title_name.setText("设置备注");
		work.setText("完成");
		work.setTextColor(-3745043);
		work.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		// The existing remark is filled in before the watcher is added, so it does not enable the
		// done button; the user must edit first. The cursor is placed at the end of the text.
		if(StringUtil.isNotBlank(fuser.getFremarks())){
			text.setText(fuser.getFremarks());
			text.setSelection(fuser.getFremarks().length());
		}
		text.setHint("输入备注名");
		nick.setText(fuser.getFnick());
		text.addTextChangedListener(new MyTextWatcher());
	}
	
	@Override
	public void receiveMessage(int type , int resCode , String msg ,   Object data){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.work:
			// The local save happens first, then FuserUpdateRun goes through ThreadUtil so the
			// screen closes without waiting for it.
			fuser.setFremarks(text.getText().toString());
			FuserService.getInstance().update(fuser);
			ThreadUtil.execute(new FuserUpdateRun(fuser.getFuid(), fuser.getFremarks()));
			Intent itent=new  Intent();
			itent.putExtra("REMARK", fuser.getFremarks());
			setResult(Activity.RESULT_OK, itent);
			finish();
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
			// Non-blank text switches the button to the active color and makes it clickable; blank
			// text removes the listener so an empty remark can't be saved.
			if (ModifRemarksActivity.this.text.getText() != null) {
				if (StringUtil.isNotBlank(ModifRemarksActivity.this.text.getText().toString())) {
					ModifRemarksActivity.this.work.setTextColor(-8152917);
					ModifRemarksActivity.this.work.setOnClickListener(ModifRemarksActivity.this);
				} else {
					ModifRemarksActivity.this.work.setOnClickListener(null);
					ModifRemarksActivity.this.work.setTextColor(-3745043);
				}
			}
		}
	}
}

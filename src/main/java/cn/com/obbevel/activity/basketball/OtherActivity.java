/*
 * Shows another user's profile, identified by the FUID extra, and lets the viewer open a chat with
 * them or edit the remark shown for them. The locally stored FuserDo is displayed at once, then a
 * FuserRun on a background thread fetches the server copy and posts it back through handler, where
 * refresh rebuilds the record, redraws it and writes it back through FuserService. The remark
 * editor returns its text via onActivityResult, which applies it on the main thread through the
 * second Handler, handlers.
 */
package cn.com.obbevel.activity.basketball;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.activity.ModifTextActivity;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.run.FuserRun;
import cn.com.obbevel.service.FuserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.UserJson;

import com.talrotro.DialogUtil;
import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

/**
 * 他人信息
 * 
 */
public class OtherActivity extends BaseActivity {
	private TextView remarks;
	private TextView nick;
	private ImageView sex;
	private CircularImageView photo;
	private View send_layout;
	private ImageView edit_img;
	private View back;
	private TextView work;
	private TextView title_name;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_index);
		// A missing or blank FUID closes the screen before any view is looked up, so initView and
		// initData may assume fuid is set.
		fuid = getIntent().getStringExtra("FUID");
		if (StringUtil.isNotBlank(fuid)) {
			initView();
			initData();
		} else
			finish();

	}
	
	@Override
	protected void initView() {
		nick = (TextView) findViewById(R.id.nick);
		photo = (CircularImageView) findViewById(R.id.photo);
		remarks = (TextView) findViewById(R.id.remarks);
		send_layout = findViewById(R.id.send_layout);
		sex = (ImageView) findViewById(R.id.sex);
		edit_img = (ImageView) findViewById(R.id.edit_img);
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
	}

	/**
	 * Profile key from the launching intent; used both for the local lookup and for the server
	 * request.
	 */
	private String fuid;

	@Override
	protected void initData() {
		handlers = new Handler();
		title_name.setText("他人信息");
		back.setOnClickListener(this);
		send_layout.setOnClickListener(this);
		edit_img.setOnClickListener(this);
		remarks.setOnClickListener(this);

		// Shows the cached record before the network call returns; if nothing is stored,
		// queryById's result is passed to setData, which skips a null record.
		fuserdo = FuserService.getInstance().queryById(fuid);
		setData(fuserdo);
		load();

	}

	/**
	 * Current record shown on screen; it is sent with the chat and remark-editor intents, so it
	 * may still be null if no local copy existed and the fetch has not finished.
	 */
	private FuserDo fuserdo;

	private void load() {
		// The loading dialog stays up until refresh dismisses it when the FuserRun reply arrives.
		DialogUtil.showLoading(this, "加载中...");
		ThreadUtil.execute(new FuserRun(handler, fuid, ""));
	}

	private void setData(FuserDo fuserdo) {
		if (fuserdo != null) {
			nick.setText(fuserdo.getFnick());
			ImageUtil.setImage(fuserdo.getFimg(), photo, ImageUtil.PhotoType.MID);
			if (StringUtil.isNotBlank(fuserdo.getFremarks())) {
				remarks.setText(fuserdo.getFremarks());
			} else {
				remarks.setHint("点击设置");
			}
			remarks.setOnClickListener(this);
			// Sex code 1 shows the male icon, 2 the female icon, and any other value hides the
			// icon.
			if (fuserdo.getSex() == 1) {
				sex.setVisibility(View.VISIBLE);
				sex.setImageResource(R.drawable.men);
			} else if (fuserdo.getSex() == 2) {
				sex.setVisibility(View.VISIBLE);
				sex.setImageResource(R.drawable.women);
			} else
				sex.setVisibility(View.GONE);

		}
	}

	private void refresh(AppProxyResultDo app) {
		// Dismissed before the status check so the dialog also closes when the server reports an
		// error.
		DialogUtil.dismissLoading();
		if (app.getStatus() == 0) {
			UserJson json = JsonUtil.Json2T(app.getResult().toString(),
					UserJson.class);
			if (json != null) {
				fuserdo = new FuserDo();
				fuserdo.setFuid(json.getId());
				fuserdo.setFnick(json.getNick());
				fuserdo.setFimg(json.getImg());

				// keep the remark stored locally, falling back to the nick
				FuserDo fuserdo1 = FuserService.getInstance().queryById(fuid);

				// With a local record, its remark is kept, or its nick if the remark is blank;
				// without one, the check runs against the freshly built record, whose remark this
				// method never set.
				if (fuserdo1 != null)
					fuserdo.setFremarks(StringUtil.isNotBlank(fuserdo1
							.getFremarks()) ? fuserdo1.getFremarks() : fuserdo1
							.getFnick());
				else {
					fuserdo.setFremarks(StringUtil.isNotBlank(fuserdo
							.getFremarks()) ? fuserdo.getFremarks() : fuserdo
							.getFnick());
				}
				fuserdo.setSex(json.getSex());
				setData(fuserdo);
				// Saves the merged record so the next visit shows it before the network reply.
				FuserService.getInstance().update(fuserdo);

			}
		} else {
			Toast.makeText(getApplicationContext(), app.getMsg(),
					Toast.LENGTH_SHORT).show();

		}

	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_layout:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("FUSER", fuserdo);
			startActivity(intent);
			break;
		case R.id.edit_img:
		case R.id.remarks:
			Intent intent1 = new Intent(this, ModifTextActivity.class);
			intent1.putExtra("TYPE", 1);
			intent1.putExtra("FUSER", fuserdo);
			// Request code 1 is the only case onActivityResult handles.
			startActivityForResult(intent1, 1);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				final String remar = data.getStringExtra("REMARK");

				// Only the label and the in-memory record are updated here; the new remark reaches
				// FuserService only if a later refresh keeps it from the stored copy.
				handlers.post(new Runnable() {
					@Override
					public void run() {
						remarks.setText(remar);
						if (fuserdo != null)
							fuserdo.setFremarks(remar);
					}
				});
			}
			break;
		}

	}

	/**
	 * Created with no looper argument while the activity is constructed, so it runs on the main
	 * thread; dispatchMessage first lets the default handling run, then hands the serialized
	 * "DATA" result to refresh.
	 */
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Bundle bundle = msg.getData();
			AppProxyResultDo app = (AppProxyResultDo) bundle
					.getSerializable("DATA");
			refresh(app);
		}

	};

	private Handler handlers;

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
	}
}

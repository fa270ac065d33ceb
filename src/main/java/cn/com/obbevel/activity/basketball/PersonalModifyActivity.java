/*
 * Lets the user change their avatar, nickname and sex, and shows the current values read from
 * F.user. Each change opens another activity with startActivityForResult, and onActivityResult
 * dispatches on request codes 1 to 4. Picking an image (1) leads to a crop screen (2), whose
 * output FaceUpdate uploads on a worker thread, after which handler redraws the photo. The
 * nickname (3) and sex (4) screens only report success, and the labels are then read again from
 * F.user.
 */
package cn.com.obbevel.activity.basketball;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.ModifTextActivity;
import cn.com.obbevel.activity.PicEditActivity;
import cn.com.obbevel.activity.SelectPicPopupWindow;
import cn.com.obbevel.activity.user.ChooseSexActivity;
import cn.com.obbevel.run.FaceUpdate;

import com.talrotro.ImageUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.CircularImageView;

public class PersonalModifyActivity extends BaseActivity {

	private View back, img_layout, nick_layout, sex_layout;
	private TextView title_name, nick, sex, phone;
	private CircularImageView photo;
	/**
	 * Path returned by the picker and passed to the crop screen as tmpPic.
	 */
	private String photoUtl;
	/**
	 * Created in initData and used to post label updates after the nickname and sex screens
	 * return.
	 */
	private Handler myHandler;
	/**
	 * Any message reloads the avatar before normal dispatch, so the photo shows whatever
	 * F.user.getImg() returns when the message arrives.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			ImageUtil.setImage(F.user.getImg(), photo, ImageUtil.PhotoType.MID);
			super.dispatchMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_modify_index);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		back = findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);
		img_layout = findViewById(R.id.img_layout);
		photo = (CircularImageView) findViewById(R.id.photo);
		nick_layout = findViewById(R.id.nick_layout);
		nick = (TextView) findViewById(R.id.nick);
		sex = (TextView) findViewById(R.id.sex);// 性别
		sex_layout = findViewById(R.id.sex_layout);
		phone = (TextView) findViewById(R.id.phone);
	}

	protected void initData() {
		myHandler = new Handler();
		back.setOnClickListener(this);
		title_name.setText("修改个人资料");
		img_layout.setOnClickListener(this);
		nick_layout.setOnClickListener(this);
		ImageUtil.setImage(F.user.getImg(), photo, ImageUtil.PhotoType.MID);
		nick.setText(F.user.getNick());
		sex.setText(StringUtil.getSex(F.user.getSex().intValue()));
		sex_layout.setOnClickListener(this);
		phone.setText(F.user.getBinding().getPhoneToStr());
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match those used in onClick: 1 is the picker, 2 the crop screen, 3 the
		// nickname and 4 the sex.
		switch (requestCode) {
		case 1: // 头像
			// A cancelled picker, or one that returns no data, ends the chain here; only a
			// non-blank pic path opens the crop screen with request code 2.
			if (resultCode == RESULT_OK && data != null) {
				photoUtl = data.getStringExtra("pic");
				// 裁剪界面
				if (StringUtil.isNotBlank(photoUtl)) {
					Intent it = new Intent(PersonalModifyActivity.this,
							PicEditActivity.class);
					it.putExtra("tmpPic", photoUtl);
					startActivityForResult(it, 2);
				}
			}
			break;
		case 2: // 发送裁剪
			if (resultCode == RESULT_OK && data != null) {
				String pic_path = data.getStringExtra("pic");
				// 上传修改头像
				if (StringUtil.isNotBlank(pic_path))
					ThreadUtil.execute(new FaceUpdate(pic_path.replace("file://", ""),handler));
			}
			break;
		case 3://昵称
			// No data from this result is read; on RESULT_OK the label is read again from F.user,
			// and any other result code leaves it unchanged.
			if (resultCode == RESULT_OK)
				myHandler.post(new Runnable() {

					@Override
					public void run() {
						nick.setText(F.user.getNick());
					}
				});
			break;
		case 4://性别
			// Same as the nickname case: the sex label is refreshed from F.user only on RESULT_OK.
			if (resultCode == RESULT_OK)
				myHandler.post(new Runnable() {

					@Override
					public void run() {
						sex.setText(StringUtil.getSex(F.user.getSex().intValue()));
					}
				});
			break;
		}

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
		case R.id.nick_layout://修改昵称
			Intent intent = new Intent(this,ModifTextActivity.class);
			// Request code 3 sends the result to the nickname case in onActivityResult.
			intent.putExtra("TYPE",2);
			startActivityForResult(intent,3);
			break;
		case R.id.img_layout://修改头像
			Intent intent1 = new Intent(this,SelectPicPopupWindow.class);
			startActivityForResult(intent1,1);
			break;
		case R.id.sex_layout://修改性别
			Intent intent4 = new Intent(this,ChooseSexActivity.class);
			startActivityForResult(intent4,4);
			break;
		}

	}

}

/*
 * Shows one sports news article whose id arrives as the int extra "ID". initData starts a
 * NewContentRun on a background thread; its reply reaches the main-thread handler, which passes
 * the result to refresh to fill the HTML body, title and formatted time.
 */
package cn.com.obbevel.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.NewContentRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.service.domain.NewsContentJson;

import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;
import com.widget.HtmlTextView;

/**
 * 体育资讯
 * 
 */
public class NewsIndexActivity extends BaseActivity {
	private TextView title_name;
	private ImageView back;
	private HtmlTextView content;
	private TextView title;
	private TextView time;
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// -1 is the default when the extra is absent, and such a launch closes the screen at once.
		id = getIntent().getIntExtra("ID", -1);
		if (id == -1)
			finish();
		else {
			initView();
			initData();
		}

	}

	@Override
	protected void initView() {
		content = (HtmlTextView) findViewById(R.id.content);
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		back = (ImageView) findViewById(R.id.back);
		title_name = (TextView) findViewById(R.id.title_name);

		title_name.setText("体育资讯");
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		}
	}

	@Override
	protected void initData() {
		load(id);

	}

	private void refresh(AppProxyResultDo app) {
		// On a non-zero status nothing is shown and no message appears, so the fields stay empty.
		if (app.getStatus() == 0) {
			NewsContentJson news = JsonUtil.Json2T(app.getResult().toString(),
					NewsContentJson.class);

			// The two false flags are passed straight to HtmlTextView, whose handling of them is
			// not shown here.
			content.setHtmlFromString(news.getContent(), false, false);
			
			title.setText(news.getTitle());
			time.setText(StringUtil.getFormatAll(news.getNewstime()));

		}

	}

	/**
	 * Built without a looper argument during construction, so it delivers on the main thread,
	 * where refresh may touch the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();
			AppProxyResultDo app = (AppProxyResultDo) bundle
					.getSerializable("DATA");
			refresh(app);
		}

	};

	private void load(int id) {
		ThreadUtil.execute(new NewContentRun(handler, id));
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {

	}

}

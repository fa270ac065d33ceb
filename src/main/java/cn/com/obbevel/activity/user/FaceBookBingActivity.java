/*
 * Binds a phone number to a Facebook identity passed in by the caller: onCreate reads nickname,
 * fbid, headimgurl and sex from the Intent, and the screen collects a phone number and an SMS
 * code. The obtain button sends the code through UserSendMsgRun and starts a one-second Timer.
 * That timer's makeTask posts what=2 messages to handler, which counts down from 60 and then
 * re-enables the button. The determine button needs the terms box ticked and a code entered, and
 * then runs FaceBookBingdingRung with the same handler. Its what=8 result either stores the user
 * and closes the screen, or shows the error through showDialogMsg, which also restores the button.
 */
package cn.com.obbevel.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.CountryActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.run.facebook.FaceBookBingdingRung;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;
import cn.com.obbevel.util.TxUtil;

import com.talrotro.DialogUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * FaceBook 绑定手机号
 */
public class FaceBookBingActivity extends BaseActivity {

    private View back;
    private TextView title_name;
    private CheckBox choice;//用户服务条款
    private TextView clause,obtain;
    private TextView determine;
    private EditText phone,code;
    /**
     * Profile data from the launching Intent, forwarded unchanged to FaceBookBingdingRung; any of
     * them is null if its extra was not supplied.
     */
    private String nickname,fbid,headimgurl;
    private int sex;
    private TextView country_code;
    /**
     * Seconds left before a code can be requested again; set to 60 on each request and decremented
     * only by handler case 2.
     */
    private long countdown;
    private Timer timer;
    private TimerTask task;
    /**
     * Separate handler used only to post the country label refresh after CountryActivity returns;
     * results of the background tasks go to handler instead.
     */
    private Handler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_binding);
        nickname = getIntent().getStringExtra("nickname");
        fbid = getIntent().getStringExtra("fbid");
        headimgurl = getIntent().getStringExtra("headimgurl");
        // sex falls back to 0 when the extra is missing.
        sex = getIntent().getIntExtra("sex",0);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The timer's daemon thread would keep posting ticks after the screen is gone, so it is
        // stopped here. removeMessages(2) then drops ticks already queued, so the countdown branch
        // never touches the views of a destroyed activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(2);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        obtain = (TextView) findViewById(R.id.obtain);
        determine = (TextView) findViewById(R.id.determine);
        title_name = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        clause = (TextView) findViewById(R.id.clause);
        choice = (CheckBox) findViewById(R.id.choice);
        country_code = (TextView) findViewById(R.id.country_code);
    }

    @Override
    protected void initData() {
        myHandler = new Handler();
        obtain.setOnClickListener(this);
        determine.setOnClickListener(this);
        back.setOnClickListener(this);
        clause.setOnClickListener(this);
        title_name.setText("绑定手机号");
        country_code.setOnClickListener(this);
        // F.country is shared app state; when no country has been chosen the prefix falls back to
        // +86.
        if(F.country != null){
            country_code.setText("+"+F.country.getCode());
        }else{
            country_code.setText("+"+86);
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
            case R.id.determine:
                if (choice.isChecked()) {
                    // The phone field is not checked here; only the terms box and a non-blank code
                    // gate the request.
                    if (code != null && StringUtil.isNotBlank(code.getText().toString())) {
                        determine.setText("绑定中...");
                        // Removing the listener blocks repeat submissions while the request runs;
                        // showDialogMsg puts it back on failure, and success finishes the
                        // activity.
                        determine.setOnClickListener(null);
                        determine.setBackgroundResource(R.drawable.login_btm_img0);
                        ThreadUtil.execute(new FaceBookBingdingRung(handler, phone.getText().toString(), code.getText().toString(), nickname, headimgurl, fbid, sex));
                    } else {
                        showDialogMsg("请输入验证码");
                    }
                } else {
                    showDialogMsg("请同意用户服务条款");
                }
                break;
            case R.id.clause:
                Intent aboutMeIntent = new Intent(this, WebViewActivity.class);
                aboutMeIntent.putExtra("title", "用户服务条款");
                aboutMeIntent.putExtra("url", "http://www.sportsapp.example/sports/privacy.html");
                startActivity(aboutMeIntent);
                break;
            case R.id.country_code:
                Intent countryIntent = new Intent(this, CountryActivity.class);
                // Request code 1 is matched in onActivityResult to refresh the prefix label.
                startActivityForResult(countryIntent,1);
                break;
            case R.id.obtain:
                if (phone.getText() != null) {
                    String phoneS = phone.getText().toString();
                    // A blank number leaves obtain clickable and only shows a tip; a non-blank one
                    // disables obtain until the countdown ends.
                    if (StringUtil.isNotBlank(phoneS)) {
                        countdown = 60;
                        timer = new Timer(true);
                        task = new makeTask();
                        // The first tick comes after one second and then every second. With
                        // countdown at 60 the label runs from 重发59 down to 重发1, and the 60th tick
                        // reaches 0 and restores 获取.
                        timer.schedule(task, 1000, 1000);
                        obtain.setOnClickListener(null);
                        ThreadUtil.execute(new UserSendMsgRun(phoneS, CodeUtil.FACEBOOK));
                    } else {
                        showDialogMsg("请输入正确的手机号");
                    }
                }
                break;
            // showDialogMsg registers this activity as the tip dialog's click listener, so a view
            // with this id lands here and closes it.
            case R.id.close:
                DialogUtil.dismissLoading();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case 1:
                // The prefix is rebuilt from F.country rather than from the returned Intent; data
                // only has to be non-null.
                if(resultCode == Activity.RESULT_OK && data != null){
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(F.country != null){
                                country_code.setText("+"+F.country.getCode());
                            }else{
                                country_code.setText("+"+86);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * dispatchMessage calls super first, so the default handleMessage runs before the switch;
     * messages with other what values are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 8:
                    // The result is read from key DATA; status 0 means the binding succeeded, and
                    // any other status shows the returned message.
                    AppProxyResultDo app = (AppProxyResultDo) bundle.getSerializable("DATA");
                    if (app.getStatus() == 0) {
                        // The returned JSON replaces the shared F.user and is persisted. The login
                        // broadcast then lets other screens react before push registration and
                        // finish.
                        F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
                        PropertiesUtil.getInstance().saveLocalUser();
                        Intent intent = new Intent("android.intent.action.login");
                        sendBroadcast(intent);
                        TxUtil.registerPush(F.APPLICATION);
                        determine.setText("绑定成功");
                        finish();
                    } else {
                        showDialogMsg(app.getMsg());
                    }
                    break;
                case 2:
                    countdown--;
                    if (countdown > 0) {
                        obtain.setText("重发" + countdown);
                        obtain.setOnClickListener(null);
                    } else {
                        // At zero the timer is stopped and obtain is re-enabled; the next press
                        // creates a fresh Timer.
                        timer.cancel();
                        timer = null;
                        obtain.setText("获取");
                        obtain.setOnClickListener(FaceBookBingActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Shows a tip and resets determine to its idle text, listener and background, so every
     * validation or server failure leaves the form ready to resubmit.
     */
    private void showDialogMsg(String content) {
        determine.setText("确定");
        determine.setOnClickListener(this);
        determine.setBackgroundResource(R.drawable.login_btn_bg1);
        DialogUtil.showTips(this, content,this);
    }

    /**
     * Runs on the Timer thread, so it only posts what=2 to handler and leaves all view updates to
     * the handler's thread.
     */
    private class makeTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }
}

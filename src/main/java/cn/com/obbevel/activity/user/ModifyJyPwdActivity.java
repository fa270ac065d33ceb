/*
 * Sets or changes the user's security password (安全密码), with F.user.getPayWord() choosing the mode.
 * When true, the screen shows the code row and link, requires an SMS code sent to the bound phone,
 * and submits ModifyJfPwdRun. When false, it hides them and submits SetJfPwdRun with the password
 * alone. Both tasks report to handler with what=0, while the obtain button's Timer posts what=2
 * ticks there for a 60-second resend countdown. showDialogMsg restores the submit button after any
 * failure, and onDestroy stops the timer and its queued ticks.
 */
package cn.com.obbevel.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.run.ModifyJfPwdRun;
import cn.com.obbevel.run.SetJfPwdRun;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.CodeUtil;

import com.talrotro.DialogUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;
import com.talrotro.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyJyPwdActivity extends BaseActivity {

    /**
     * like is bound to R.id.link and is shown or hidden together with code_layout.
     */
    private View back,code_layout,like;
    private TextView title_name;
    private EditText pwd1,pwd,code;
    private TextView determine,obtain;
    /**
     * Seconds before obtain works again; reset to 60 on each request and changed only by handler
     * case 2.
     */
    private long countdown;
    private Timer timer;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modif_jf_pwd);
        initView();
        initData();
    }


    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        title_name = (TextView) findViewById(R.id.title_name);
        code = (EditText) findViewById(R.id.code);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd1 = (EditText) findViewById(R.id.pwd1);
        determine = (TextView) findViewById(R.id.determine);
        obtain = (TextView) findViewById(R.id.obtain);
        code_layout = findViewById(R.id.code_layout);
        like = findViewById(R.id.link);
    }

    @Override
    protected void initData() {
        back.setOnClickListener(this);
        determine.setOnClickListener(this);
        title_name.setText("安全密码");
        obtain.setOnClickListener(this);
        // getPayWord becomes true after a successful submit (handler case 0), so from then on the
        // code row is shown and a verification code is required.
        if(F.user.getPayWord()){
            code_layout.setVisibility(View.VISIBLE);
            like.setVisibility(View.VISIBLE);
        }else{
            code_layout.setVisibility(View.GONE);
            like.setVisibility(View.GONE);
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
                String pwd_0 = pwd.getText().toString();
                String pwd_1 = pwd1.getText().toString();
                String code_s = code.getText().toString();
                // Both fields must be non-blank and equal; an empty code only blocks the request
                // when getPayWord is true.
                if(StringUtil.isNotBlank(pwd_0) && StringUtil.isNotBlank(pwd_1)){
                    if(pwd_0 == pwd_1 || pwd_0.equals(pwd_1)){
                        if(F.user.getPayWord()){
                            if(StringUtil.isNotBlank(code_s) ){
                                determine.setText("正在修改安全密码...");
                                // The listener is removed so the request cannot be sent twice;
                                // showDialogMsg re-adds it on failure.
                                determine.setOnClickListener(null);
                                determine.setBackgroundResource(R.drawable.login_btm_img0);
                                ThreadUtil.execute(new ModifyJfPwdRun(handler,pwd_0,code_s));
                            }else{
                                showDialogMsg("请输入验证码");
                            }
                        }else{
                            determine.setText("正在设置安全密码...");
                            determine.setOnClickListener(null);
                            determine.setBackgroundResource(R.drawable.login_btm_img0);
                            ThreadUtil.execute(new SetJfPwdRun(handler,pwd_0));
                        }
                    }else{
                        showDialogMsg("输入两次密码不一致");
                    }
                }else{
                    showDialogMsg("请输入密码");
                }
                break;
            case R.id.obtain:
                // There is no phone input on this screen: the code goes to F.user's bound phone
                // with the PAYPWD purpose, and obtain stays disabled until the countdown reaches
                // 0.
                countdown = 60;
                timer = new Timer(true);
                task = new makeTask();
                // The first tick comes after one second, so countdown 60 shows 重发59; the 60th tick
                // reaches 0 and restores 获取.
                timer.schedule(task, 1000, 1000);
                obtain.setOnClickListener(null);
                ThreadUtil.execute(new UserSendMsgRun(F.user.getBinding().getPhone(),CodeUtil.PAYPWD));
                break;
            // showDialogMsg passes this activity as the tip's click listener, so the dialog's
            // close view arrives here.
            case R.id.close:
                DialogUtil.dismissLoading();
                break;

        }
    }

    private final Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // super runs first, so the default handleMessage is called before the switch; unknown
            // what values are ignored.
            super.dispatchMessage(msg);
            Bundle bundle = msg.getData();
            switch(msg.what){
                case 0:
                    AppProxyResultDo app = (AppProxyResultDo) bundle.getSerializable("DATA");
                    // Status 0 from either task marks the password as set on the shared user and
                    // persists it, so the next visit opens in change mode.
                    if(app.getStatus() == 0){
                        determine.setText("安全密码设置成功");
                        F.user.setPayWord(true);
                        PropertiesUtil.getInstance().saveLocalUser();
                        finish();
                    }else{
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
                        // creates a new Timer.
                        timer.cancel();
                        timer = null;
                        obtain.setText("获取");
                        obtain.setOnClickListener(ModifyJyPwdActivity.this);
                    }
                    break;
            }
        }
    };

    /**
     * Resets determine to its idle text, listener and background before showing the tip, keeping
     * the form retryable after any validation or server failure.
     */
    private void showDialogMsg(String content) {
        determine.setText("确定");
        determine.setOnClickListener(this);
        determine.setBackgroundResource(R.drawable.login_btn_bg1);
        DialogUtil.showTips(this, content,this);
    }

    @Override
    protected void onDestroy() {
        // Stops the daemon timer and drops queued what=2 ticks, so no countdown update touches the
        // destroyed views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(2);
        super.onDestroy();
    }

    /**
     * Runs on the Timer thread and only posts what=2, leaving all view changes to handler.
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

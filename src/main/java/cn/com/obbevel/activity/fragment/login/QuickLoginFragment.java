/*
 * Runs an SMS-code login form. One button requests a code for an 11-character phone number and
 * starts a 60-second resend countdown; the other submits the phone number and code. Both requests
 * run on worker threads through ThreadUtil, but only the login is given the handler, whose result
 * arrives as message 0. The countdown timer posts message 2 once a second. On a status 0 login the
 * handler stores the parsed user, saves it, broadcasts login events and registers push; any other
 * status shows a toast.
 */
package cn.com.obbevel.activity.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.BaseBallFragment;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.UserSendMsgRun;
import cn.com.obbevel.run.UserSmsLoginRun;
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
 * 登陆模块页面
 */
public class QuickLoginFragment extends BaseBallFragment {
	
	private EditText phone,code;
	/**
	 * obtain requests a code and doubles as the countdown label; determine submits the login.
	 */
	private TextView obtain,determine;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.code_login, null);
		initView(rootView);
		initData();
		return rootView;
	}

	@Override
	protected void initView(View rootView) {
		phone = (EditText) rootView.findViewById(R.id.phone);
		code = (EditText) rootView.findViewById(R.id.code);
		obtain = (TextView) rootView.findViewById(R.id.obtain);
		determine = (TextView) rootView.findViewById(R.id.determine);
		rootView.findViewById(R.id.title_layout).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Both buttons route to onClick; obtain loses its listener during the countdown and gets
		// it back when the countdown ends.
		obtain.setOnClickListener(this);
		determine.setOnClickListener(this);
	}

	@Override
	public void receiveMessage(int code, int serviceCode, String content,
			Object msg) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.obtain: {
			if(phone.getText()==null){
				return;
			}
			String phoneS = phone.getText().toString();
			// 手机号验证
			if (!StringUtil.isNotBlank(phoneS) || phoneS.length() != 11) {
				Toast.makeText(getActivity(), "手机号错误，请重新输入", Toast.LENGTH_SHORT)
						.show();
			}else{
				//开启倒计时
				countdown = 60;
				if (timer != null) {
					timer.cancel();
				}
				// Timer(true) uses a daemon thread, so the timer does not keep the process alive.
				timer = new Timer(true);
				task = new makeTask();
				timer.schedule(task, 1000,1000);
				// The code request has no handler, so its outcome is not shown; the countdown
				// starts either way.
				ThreadUtil.execute(new UserSendMsgRun(phoneS,CodeUtil.LOGIN));
			}
			break;
		}
		case R.id.determine:
			String ph = phone.getText().toString();
			String code1 = code.getText().toString();
			// Same 11-character rule as the code request; any failed check returns before the
			// login starts.
			if (!StringUtil.isNotBlank(ph)||ph.length()!=11) {
				Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!StringUtil.isNotBlank(code1)) {
				Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ThreadUtil.execute(new UserSmsLoginRun(handler,ph,code1));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 倒计时
	 */
	private Timer timer;
	private TimerTask task;
	private long countdown;
	/**
	 * Each tick runs on the timer thread, so it only posts message 2 and leaves view changes to
	 * the handler.
	 */
	private class makeTask extends TimerTask{
		@Override
		public void run(){
			Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
		}
	}
	
	private final Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The base dispatch runs first, then the switch handles the message on the handler's
            // thread.
            super.dispatchMessage(msg);
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 0:
                {
                	DialogUtil.dismissLoading();
    				AppProxyResultDo app=(AppProxyResultDo) bundle.getSerializable("DATA");
    				if(app.getStatus()==0){
    					// F.user is assigned before saveLocalUser, which is called without
    					// arguments.
    					F.user=JsonUtil.Json2T(app.getResult().toString(), User.class);
    					PropertiesUtil.getInstance().saveLocalUser();
    					// The login action is broadcast first, and login_finish only after
    					// messages are initialized and push registration has been done.
    					Intent intent = new Intent("android.intent.action.login");
    					getActivity().sendBroadcast(intent);
    					StringUtil.initMsg();
    					TxUtil.registerPush(F.APPLICATION);
    					Intent intent1 = new Intent("android.intent.action.login_finish");
    					getActivity().sendBroadcast(intent1);
    				}else{
    					Toast.makeText(getActivity(),
    							"登录失败",
    							Toast.LENGTH_SHORT).show(); 
    				}
                    break;
                }
                case 2:{
                	countdown--;
                	// Above zero, the label shows the remaining seconds and the button stays
                	// unclickable. The sixtieth tick brings countdown to 0, which stops the timer
                	// and restores "获取" and the listener.
                	if(countdown>0){
                		obtain.setText("重发"+countdown);
                		obtain.setOnClickListener(null);
                	}else{
                		timer.cancel();
                		// A cancelled Timer cannot schedule again, so it is dropped and the next
                		// request creates a new one.
                		timer = null;
                		obtain.setText("获取");
                		obtain.setOnClickListener(QuickLoginFragment.this);
                	}
                }
            }
        }
    };
}

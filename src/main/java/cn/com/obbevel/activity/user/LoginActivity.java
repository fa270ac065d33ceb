/*
 * Offers the login options and hands each one to its own screen. A click on WeChat, Facebook, code
 * login, register or password login starts the matching activity and finishes this one, so back
 * does not return here. onCreate closes at once when the shared F.user already has a bound phone.
 * handler holds a common result path: status 0 stores and persists the returned user, registers
 * push, broadcasts the login action and closes, while other statuses show the server message as a
 * toast.
 */
package cn.com.obbevel.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.TxUtil;
import cn.com.obbevel.wxapi.WXEntryActivity;

import com.talrotro.DialogUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

public class LoginActivity extends BaseActivity{

    private TextView title_name,wechat,facebook,code_login,register,pwdlogin;
    private View back,title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // F.user and its binding must be non-null here; a non-blank phone makes the activity
        // finish before any view is set up.
        if(StringUtil.isNotBlank(F.user.getBinding().getPhone())){
            finish();
        }else{
            initView();
            initData();
        }
    }

    @Override
    protected void initView() {
        title_name = (TextView) findViewById(R.id.title_name);
        back = findViewById(R.id.back);
        wechat = (TextView) findViewById(R.id.wechat);
        facebook = (TextView) findViewById(R.id.facebook);
        code_login = (TextView) findViewById(R.id.code_login);
        register = (TextView) findViewById(R.id.register);
        pwdlogin = (TextView) findViewById(R.id.pwdlogin);
        title_bar = findViewById(R.id.title_bar);
        // The title bar view is handed to BaseActivity's setTitleBar right after lookup.
        setTitleBar(title_bar);
    }

    @Override
    protected void initData() {
        title_name.setText("登录");
        back.setOnClickListener(this);
        code_login.setOnClickListener(this);
        wechat.setOnClickListener(this);
        facebook.setOnClickListener(this);
        register.setOnClickListener(this);
        pwdlogin.setOnClickListener(this);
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
            case R.id.wechat:
                Intent intnet = new Intent(this,WXEntryActivity.class);
                intnet.putExtra("islogin",true);
                startActivity(intnet);
                // Every branch finishes after starting the next screen, so the chosen flow
                // replaces this one on the back stack.
                finish();
                break;
            case R.id.facebook:
                Intent fintnet = new Intent(this,FacebookActivity.class);
                startActivity(fintnet);
                finish();
                break;
            case R.id.code_login:
                Intent intentL = new Intent(this,CodeLoginActivity.class);
                startActivity(intentL);
                finish();
                break;
            case R.id.register:
                Intent intent = new Intent(this,BindingActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.pwdlogin:
                Intent pwdintent = new Intent(this,PwdLoginActivity.class);
                startActivity(pwdintent);
                finish();
                break;
        }
    }

    /**
     * Dismisses any loading dialog first, so it closes on both success and failure; DATA must hold
     * an AppProxyResultDo.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            DialogUtil.dismissLoading();
            Bundle bundle = msg.getData();
            AppProxyResultDo app = (AppProxyResultDo) bundle.getSerializable("DATA");
            if(app.getStatus() == 0){
                F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
                PropertiesUtil.getInstance().saveLocalUser();
                TxUtil.registerPush(F.APPLICATION);
                Intent intent = new Intent("android.intent.action.login");
                sendBroadcast(intent);
                // StringUtil.initMsg runs only after a successful login, once the user has been
                // saved and announced.
                StringUtil.initMsg();
                finish();
            }else{
                showError(app);
            }
        }
    };

    private void showError(AppProxyResultDo app) {
        Toast.makeText(LoginActivity.this, app.getMsg(), Toast.LENGTH_SHORT).show();
    }
}

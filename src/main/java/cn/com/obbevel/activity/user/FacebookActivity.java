/*
 * Runs a Facebook login as soon as the screen opens and routes the result to the app's own
 * account. initView initialises the SDK and registers a LoginManager callback, onCreate then
 * starts logInWithReadPermissions, and onActivityResult hands the SDK's result to callbackManager.
 * On success, updateUI reads the current token and profile and runs FaceBookLoginRun, whose reply
 * reaches refresh through handler. Status 99 opens FaceBookBingActivity with the collected profile
 * so a phone can be bound, and status 0 stores the returned user; the screen finishes in both
 * cases.
 */
package cn.com.obbevel.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.com.obbevel.F;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.run.facebook.FaceBookLoginRun;
import cn.com.obbevel.service.domain.AppProxyResultDo;
import cn.com.obbevel.util.TxUtil;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

import java.util.Arrays;

/**
 * Facebook登陆
 *
 */
public class FacebookActivity extends BaseActivity {
    /**
     * Created in initView and fed in onActivityResult; without that forwarding the registered
     * callback would not receive the login result.
     */
    CallbackManager callbackManager;
    /**
     * Filled by updateUI and kept until refresh, which forwards them to the binding screen when
     * the status is 99.
     */
    private String nickname,fbid,headimgurl;
    private int sex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Must follow initView, because the SDK is initialised and the callback registered there.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    @Override
    protected void initView() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Toast.makeText(FacebookActivity.this,
                                "facebook_account_oauth_Success",Toast.LENGTH_SHORT);
                        Log.d("-----------------loginResult",JsonUtil.Object2Json(loginResult.getAccessToken().getUserId()));
                        updateUI();
                    }

                    @Override
                    public void onCancel() {
                        // On cancel the WebView cookies are cleared, while the activity itself
                        // stays open.
                        CookieSyncManager.createInstance(FacebookActivity.this);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.removeAllCookie();
                        CookieSyncManager.getInstance().sync();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e("onError-------------","e: "+exception);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void receiveMessage(int code, int serviceCode, String content, Object msg) {

    }

    private void updateUI() {
        // Both a current token and a loaded profile are required; if either is null, nothing is
        // sent and the screen remains.
        boolean enableButton = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButton && profile != null) {
            nickname = profile.getName();
            fbid = AccessToken.getCurrentAccessToken().getUserId();
            // Requests a 100×100 picture URI; sex is always 0 because it is not read from the
            // profile.
            headimgurl = profile.getProfilePictureUri(100, 100).toString();
            sex = 0;
            ThreadUtil.execute(new FaceBookLoginRun(handler,fbid));
        }
    }

    /**
     * Overrides dispatchMessage without calling super and treats every message as carrying an
     * AppProxyResultDo under DATA.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            Bundle bundle = msg.getData();
            AppProxyResultDo app = (AppProxyResultDo) bundle.getSerializable("DATA");
            FacebookActivity.this.refresh(app);
        }
    };

    private void refresh(AppProxyResultDo app){
        // Status 99 leads to the phone-binding screen; statuses other than 99 and 0 leave this
        // activity open with no feedback.
        if(app.getStatus() == 99){
            Intent intent = new Intent(this, FaceBookBingActivity.class);
            intent.putExtra("nickname",nickname);
            intent.putExtra("fbid",fbid);
            intent.putExtra("headimgurl",headimgurl);
            intent.putExtra("sex",sex);
            startActivity(intent);
            finish();
        }else if(app.getStatus() == 0){
            // Same success path as the binding screen: replace and persist F.user, register push,
            // broadcast the login action, then close.
            F.user = JsonUtil.Json2T(app.getResult().toString(), User.class);
            PropertiesUtil.getInstance().saveLocalUser();
            TxUtil.registerPush(F.APPLICATION);
            Intent intent = new Intent("android.intent.action.login");
            sendBroadcast(intent);
            finish();
        }
    }
}

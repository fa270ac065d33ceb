/*
 * Tests WeChat and Facebook sign-in, each started from the login chooser through choose().
 * WeChat's round trip is two WXEntryActivity screens. The first sends the request and finishes;
 * the second takes the answer and runs the token, user-info and app-login requests in turn. A
 * login reply of status 99 with a null result leads to a binding screen that asks for an SMS code.
 * Its confirm sends the binding request and the app ends with the member user. Facebook follows
 * the same pattern, with an avatar upload before its binding.
 */
package cn.com.obbevel.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.wxapi.WXEntryActivity;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.talrotro.StringUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** WeChat and Facebook sign-in, with the phone binding that the server asks for the first time (status 99). */
public class SocialLoginTest extends AccountTestBase {

	/**
	 * The token reply's access_token goes with the user-info request, its openid goes with the app
	 * login, and its unionid goes with the binding.
	 */
	private static final String WX_TOKEN = "{\"access_token\":\"at-1\",\"expires_in\":7200,\"refresh_token\":\"rt-1\","
			+ "\"openid\":\"open-1\",\"scope\":\"snsapi_userinfo\",\"unionid\":\"union-1\"}";
	/**
	 * This user's nickname is what the app login sends as nickname.
	 */
	private static final String WX_USER = "{\"openid\":\"open-1\",\"unionid\":\"union-1\",\"nickname\":\"微信球友\",\"sex\":1,"
			+ "\"language\":\"zh_CN\",\"city\":\"Shenzhen\",\"province\":\"Guangdong\",\"country\":\"CN\",\"privilege\":\"\","
			+ "\"headimgurl\":\"\"}";

	/** Taps the given login method on the chooser and returns the screen it opens. */
	private static <T extends Activity> T choose(int method, Class<T> screen) {
		as(GUEST);
		LoginActivity login = start(LoginActivity.class, new Intent());
		click(login, method);
		return next(login, screen);
	}

	/** WeChat's answer to the sign-in request, as the app receives it: WXEntryActivity again. */
	private static WXEntryActivity weChatAnswers() {
		// The replies are registered before the chooser is clicked, because the answer screen runs
		// its requests as soon as it starts.
		server.put("/sns/oauth2/access_token", WX_TOKEN);
		server.put("/sns/userinfo", WX_USER);
		WXEntryActivity request = choose(R.id.wechat, WXEntryActivity.class);
		// The requesting screen finishes itself; the answer arrives as a second WXEntryActivity
		// started from it.
		assertTrue(request.isFinishing());
		return next(request, WXEntryActivity.class);
	}

	@Test
	public void weChatFirstLoginBindsAPhoneThenOpensTheMainScreen() {
		// Status 99 with a null result marks a first login and sends the user to the binding
		// screen instead of logging in.
		server.put("/user/weixin/login.do", "{\"status\":99,\"msg\":\"\",\"result\":null}");
		server.put("/user/v2/sendMsg.do", ok("null"));
		server.put("/user/weixin/binding.do", ok(MEMBER));
		WXEntryActivity answer = weChatAnswers();
		waitForFinish(answer);

		// The authorization code is WXAPIFactory.STANDIN_AUTH_CODE, and it goes with the token
		// request unchanged.
		assertEquals(WXAPIFactory.STANDIN_AUTH_CODE, server.last("/sns/oauth2/access_token").form.get("code"));
		assertEquals("at-1", server.last("/sns/userinfo").form.get("access_token"));
		assertEquals("open-1", server.last("/user/weixin/login.do").form.get("openid"));
		assertEquals("微信球友", server.last("/user/weixin/login.do").form.get("nickname"));
		// The answer screen opens WeChatActivity, titled 绑定手机号.
		WeChatActivity bind = next(answer, WeChatActivity.class);
		assertEquals("绑定手机号", text(bind, R.id.title_name));

		type(bind, R.id.phone, "13812345678");
		click(bind, R.id.obtain);
		waitUntil(() -> server.last("/user/v2/sendMsg.do") != null);
		assertEquals("6", server.last("/user/v2/sendMsg.do").form.get("type"));
		type(bind, R.id.code, "1234");
		click(bind, R.id.determine);
		waitForFinish(bind);

		assertEquals("union-1", server.last("/user/weixin/binding.do").form.get("unionid"));
		assertEquals("13812345678", server.last("/user/weixin/binding.do").form.get("phone"));
		// A finished binding opens the main screen and leaves the member as F.user.
		assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
		assertEquals("t-member", F.user.getToken());
	}

	@Test
	public void weChatKnownUserGoesStraightToTheMainScreen() {
		server.put("/user/weixin/login.do", ok(MEMBER));
		WXEntryActivity answer = weChatAnswers();
		waitForFinish(answer);
		assertEquals(MainActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
		assertEquals("t-member", F.user.getToken());
		// A known WeChat user also registers push, so the latest TPush line starts with 注册成功.
		assertTrue(push().get(push().size() - 1).startsWith("注册成功"));
	}

	@Test
	public void weChatLoginRefusedSaysSoAndKeepsTheGuest() {
		server.put("/user/weixin/login.do", refused("封号"));
		WXEntryActivity answer = weChatAnswers();
		waitForFinish(answer);
		// The toast shows the app's own 微信授权失败, not the server's refusal text, and the guest stays
		// signed in.
		assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(answer).getNextStartedActivity());
		assertEquals("t-guest", F.user.getToken());
	}

	@Test
	public void facebookFirstLoginUploadsTheAvatarAndBindsAPhone() throws Exception {
		server.put("/user/facebook/login.do", "{\"status\":99,\"msg\":\"\",\"result\":null}");
		// The upload reply's URL is the one that must come back as headimgurl in the binding
		// request.
		server.put("/common/upload.do", ok("\"http://img.example/head/fb.png\""));
		server.put("/user/facebook/binding.do", ok(MEMBER));
		FacebookActivity facebook = choose(R.id.facebook, FacebookActivity.class);
		waitForFinish(facebook);
		// The Facebook id sent is LoginManager.STANDIN_USER_ID.
		assertEquals(LoginManager.STANDIN_USER_ID, server.last("/user/facebook/login.do").form.get("fbid"));

		// the avatar the binding uploads is already on the device, so no picture is fetched from Facebook
		String avatar = Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString();
		try (FileOutputStream out = new FileOutputStream(new File(F.USER_PIC_LOCAL, StringUtil.getPicLocalUrl(avatar) + ".png"))) {
			out.write(new byte[] { 1, 2, 3 });
		}
		FaceBookBingActivity bind = next(facebook, FaceBookBingActivity.class);
		type(bind, R.id.phone, "13812345678");
		click(bind, R.id.obtain);
		waitUntil(() -> server.last("/user/v2/sendMsg.do") != null);
		// Facebook binding asks for its code with type 7.
		assertEquals("7", server.last("/user/v2/sendMsg.do").form.get("type"));
		type(bind, R.id.code, "1234");
		click(bind, R.id.determine);
		waitForFinish(bind);

		assertEquals("http://img.example/head/fb.png", server.last("/user/facebook/binding.do").form.get("headimgurl"));
		// The binding sends the Facebook profile name held by LoginManager.STANDIN_USER_NAME as
		// nickname.
		assertEquals(LoginManager.STANDIN_USER_NAME, server.last("/user/facebook/binding.do").form.get("nickname"));
		assertEquals("t-member", F.user.getToken());
	}

	@Test
	public void facebookKnownUserIsLoggedIn() {
		server.put("/user/facebook/login.do", ok(MEMBER));
		FacebookActivity facebook = choose(R.id.facebook, FacebookActivity.class);
		waitForFinish(facebook);
		// A known Facebook user is logged in on the Facebook screen itself, with no further screen
		// started.
		assertNull(shadowOf(facebook).getNextStartedActivity());
		assertEquals("t-member", F.user.getToken());
	}

	@Test
	public void bindingNeedsTheTermsAndACode() {
		as(GUEST);
		WeChatActivity bind = start(WeChatActivity.class, new Intent());
		click(bind, R.id.determine);
		// With the terms box left as the screen set it, a missing code is the first thing
		// reported.
		assertEquals("请输入验证码", tips());
		((android.widget.CheckBox) bind.findViewById(R.id.choice)).setChecked(false);
		click(bind, R.id.determine);
		// Unchecking the terms changes the message even though the code is still missing, so the
		// terms are checked before the code here; no binding request is sent.
		assertEquals("请同意用户服务条款", tips());
		assertNull(server.last("/user/weixin/binding.do"));
	}
}

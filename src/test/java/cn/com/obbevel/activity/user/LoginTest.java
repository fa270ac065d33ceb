/*
 * Tests the login chooser, password login, SMS-code login, registration and the quick-login
 * fragment through AccountTestBase's helpers. Each test sets F.user with as(), starts a screen
 * directly or follows the intent the chooser fired with next(), types into fields and clicks. It
 * then checks the form the server received, the tips dialog text, and the user the app ended with.
 * Successful paths share assertLoggedIn, which looks at memory, stored preferences and the push
 * log, in that order.
 */
package cn.com.obbevel.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.login.QuickLoginFragment;

import com.talrotro.PropertiesUtil;

import standin.BackendStandIn;

/** Choosing a login method, password login, SMS-code login and registration. */
public class LoginTest extends AccountTestBase {

	/**
	 * The password is never sent as typed: both login and registration with "secret1" must send
	 * this fixed constant as pwd.
	 */
	private static final String MD5_SECRET1 = "e5e86212b9af265ceaa0d65f329d0f32";

	/**
	 * The chooser is only shown to a guest; aBoundUserIsNotShownTheChooser shows a bound member
	 * gets a screen that finishes at once.
	 */
	private static LoginActivity chooser() {
		as(GUEST);
		return start(LoginActivity.class, new Intent());
	}

	/**
	 * A login counts as done only when three things hold. F.user carries the member token, the
	 * stored user string under SpKey.user contains it, and the latest TPush log line starts with
	 * 注册成功.
	 */
	private static void assertLoggedIn() {
		assertEquals("t-member", F.user.getToken());
		assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "").contains("t-member"));
		assertTrue(push().get(push().size() - 1).startsWith("注册成功"));
	}

	@Test
	public void passwordLoginReplacesTheGuestAndRegistersPush() {
		server.put("/user/login.do", ok(MEMBER));
		LoginActivity login = chooser();
		click(login, R.id.pwdlogin);
		// Picking a method finishes the chooser at once, before the next screen is even built.
		assertTrue(login.isFinishing());
		PwdLoginActivity pwd = next(login, PwdLoginActivity.class);

		type(pwd, R.id.phone, "13812345678");
		type(pwd, R.id.pwd, "secret1");
		click(pwd, R.id.determine);
		waitForFinish(pwd);

		BackendStandIn.Request sent = server.last("/user/login.do");
		assertEquals("13812345678", sent.form.get("phone"));
		// Only the phone is typed, yet the prefix 86 is sent with it.
		assertEquals("86", sent.form.get("prefix"));
		assertEquals(MD5_SECRET1, sent.form.get("pwd"));
		// The guest's token goes along with the login, so the server sees which guest is being
		// replaced.
		assertEquals("t-guest", sent.form.get("token"));
		assertLoggedIn();
	}

	@Test
	public void refusedPasswordShowsTheServersWordAndFreesTheButton() {
		server.put("/user/login.do", refused("密码错误"));
		as(GUEST);
		PwdLoginActivity pwd = start(PwdLoginActivity.class, new Intent());
		type(pwd, R.id.phone, "13812345678");
		type(pwd, R.id.pwd, "bad");
		click(pwd, R.id.determine);
		// While the request is pending, the button shows 正在登录...; the refusal later restores 确定.
		assertEquals("正在登录...", text(pwd, R.id.determine));

		waitUntil(() -> "密码错误".equals(tips()));
		assertEquals("确定", text(pwd, R.id.determine));
		// A refusal leaves the screen open and F.user still the guest.
		assertFalse(pwd.isFinishing());
		assertEquals("t-guest", F.user.getToken());
	}

	@Test
	public void codeLoginAsksACodeForTheNumberThenLogsIn() {
		server.put("/user/v2/sendMsg.do", ok("null"));
		server.put("/user/smslogin.do", ok(MEMBER));
		LoginActivity login = chooser();
		click(login, R.id.code_login);
		CodeLoginActivity code = next(login, CodeLoginActivity.class);

		type(code, R.id.phone, "13812345678");
		click(code, R.id.obtain);
		waitUntil(() -> server.last("/user/v2/sendMsg.do") != null);
		// Each flow asks for a code with its own type: 2 for code login, 1 for registration, 6 for
		// WeChat binding and 7 for Facebook binding.
		assertEquals("2", server.last("/user/v2/sendMsg.do").form.get("type"));
		assertEquals("13812345678", server.last("/user/v2/sendMsg.do").form.get("phone"));

		type(code, R.id.code, "1234");
		click(code, R.id.determine);
		waitForFinish(code);
		assertEquals("1234", server.last("/user/smslogin.do").form.get("code"));
		assertLoggedIn();
	}

	@Test
	public void codeLoginChecksItsFieldsBeforeAsking() {
		as(GUEST);
		CodeLoginActivity code = start(CodeLoginActivity.class, new Intent());
		type(code, R.id.phone, "1381234");
		click(code, R.id.obtain);
		// A seven-digit number is rejected locally before any code is asked for.
		assertEquals("手机号错误，请重新输入", tips());
		click(code, R.id.determine);
		// With the short number still in place, the confirm button complains about the missing
		// code rather than the number.
		assertEquals("请输入验证码", tips());
		type(code, R.id.phone, "");
		click(code, R.id.determine);
		// A blank phone is reported before the missing code.
		assertEquals("请输入手机号", tips());
		// The tips dialog's close button dismisses it, after which tips() returns null.
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
		assertNull(tips());
		// None of these checks reached the server.
		assertTrue(server.requests().stream().noneMatch(r -> r.path.startsWith("/user/")));
	}

	@Test
	public void registrationSendsTheCodeAndTheHashedPassword() {
		server.put("/user/v2/sendMsg.do", ok("null"));
		server.put("/user/registered.do", ok(MEMBER));
		LoginActivity login = chooser();
		click(login, R.id.register);
		BindingActivity reg = next(login, BindingActivity.class);
		// The registration screen is BindingActivity, titled 注册 when opened from the chooser.
		assertEquals("注册", text(reg, R.id.title_name));

		type(reg, R.id.phone, "13812345678");
		click(reg, R.id.obtain);
		waitUntil(() -> server.last("/user/v2/sendMsg.do") != null);
		assertEquals("1", server.last("/user/v2/sendMsg.do").form.get("type"));
		type(reg, R.id.code, "5678");
		type(reg, R.id.pwd, "secret1");
		type(reg, R.id.pwd1, "secret1");
		click(reg, R.id.determine);
		waitForFinish(reg);

		assertEquals(MD5_SECRET1, server.last("/user/registered.do").form.get("pwd"));
		assertEquals("5678", server.last("/user/registered.do").form.get("code"));
		assertLoggedIn();
	}

	@Test
	public void registrationNeedsTheTermsMatchingPasswordsAndACode() {
		as(GUEST);
		BindingActivity reg = start(BindingActivity.class, new Intent());
		type(reg, R.id.pwd, "a1");
		type(reg, R.id.pwd1, "a2");
		click(reg, R.id.determine);
		// Mismatched passwords get the same message as a missing one.
		assertEquals("请输入密码", tips());
		type(reg, R.id.pwd1, "a1");
		click(reg, R.id.determine);
		// Once the passwords match, the missing code is reported before anything about the terms.
		assertEquals("请输入验证码", tips());
		((android.widget.CheckBox) reg.findViewById(R.id.choice)).setChecked(false);
		type(reg, R.id.code, "5678");
		click(reg, R.id.determine);
		// The terms box has to be unchecked by hand to reach this message, which comes only after
		// the code check passes.
		assertEquals("请同意用户服务条款", tips());
		assertNull(server.last("/user/registered.do"));
	}

	@Test
	public void registrationWithBothPasswordsBlankAsksForAPasswordAndSendsNothing() {
		as(GUEST);
		BindingActivity reg = start(BindingActivity.class, new Intent());
		type(reg, R.id.phone, "13812345678");
		type(reg, R.id.code, "5678");
		click(reg, R.id.determine);
		// With phone and code filled and both passwords blank, the password check still stops the
		// request.
		assertEquals("请输入密码", tips());
		assertNull(server.last("/user/registered.do"));
	}

	@Test
	public void aBoundUserIsNotShownTheChooser() {
		as(MEMBER);
		// A member with login true and a bound phone makes the chooser finish at once.
		assertTrue(start(LoginActivity.class, new Intent()).isFinishing());
	}

	@Test
	public void quickLoginFragmentLogsInWithACode() {
		server.put("/user/smslogin.do", ok(MEMBER));
		as(GUEST);
		// The fragment is hosted in a plain FragmentActivity; executePendingTransactions makes its
		// views exist before typing into them.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuickLoginFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		type(host, R.id.phone, "13812345678");
		type(host, R.id.code, "1234");
		click(host, R.id.determine);
		waitUntil(() -> "t-member".equals(F.user.getToken()));
		// A successful quick login ends by broadcasting the login_finish action, the last
		// broadcast the host sent.
		assertEquals("android.intent.action.login_finish",
				shadowOf(host).getBroadcastIntents().get(shadowOf(host).getBroadcastIntents().size() - 1).getAction());
	}
}

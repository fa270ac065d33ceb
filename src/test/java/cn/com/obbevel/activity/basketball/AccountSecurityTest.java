/*
 * Walks the account security screens against the test backend. account() signs in as the given
 * user, stubs the SMS endpoint and opens the account screen, whose rows lead to the phone, login
 * password and security password editors. codeSent waits for the SMS request and checks its phone
 * and type fields. The success tests check what each editor posts and what it stores locally. The
 * validation tests check the toast that is shown and that nothing is posted.
 */
package cn.com.obbevel.activity.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.talrotro.PropertiesUtil;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.activity.user.ModifyJyPwdActivity;
import cn.com.obbevel.activity.user.ModifyPhoneActivity;
import cn.com.obbevel.activity.user.ModifyPwdActivity;

/** Account security: the bound phone, the login password and the security password, each with its SMS code. */
public class AccountSecurityTest extends AccountTestBase {

	/**
	 * Expected pwd or paypwd form value after secret1 is typed twice; the editors post this fixed
	 * value, not the typed text.
	 */
	private static final String MD5_SECRET1 = "e5e86212b9af265ceaa0d65f329d0f32";
	/**
	 * The same member with payWord false, so the security password counts as not yet set; if
	 * MEMBER lacks that exact text, replace leaves it unchanged.
	 */
	private static final String MEMBER_NO_PAYWORD = MEMBER.replace("\"payWord\":true", "\"payWord\":false");

	private static AccountActivity account(String user) {
		as(user);
		server.put("/user/v2/sendMsg.do", ok("null"));
		return start(AccountActivity.class, new Intent());
	}

	private static void codeSent(String phone, String type) {
		// Waits because the code request goes out in the background after the obtain button is
		// pressed.
		waitUntil(() -> server.last("/user/v2/sendMsg.do") != null);
		assertEquals(phone, server.last("/user/v2/sendMsg.do").form.get("phone"));
		assertEquals(type, server.last("/user/v2/sendMsg.do").form.get("type"));
	}

	@Test
	public void phoneIsChangedWithACodeSentToTheNewNumber() {
		server.put("/user/changephone.do", ok("null"));
		AccountActivity account = account(MEMBER);
		click(account, R.id.phone_layout);
		ModifyPhoneActivity phone = next(account, ModifyPhoneActivity.class);
		type(phone, R.id.newsphone, "13900001111");
		click(phone, R.id.obtain);
		// The code goes to the new number, not to the bound one, with type 5.
		codeSent("13900001111", "5");
		type(phone, R.id.code, "4321");
		click(phone, R.id.determine);
		waitForFinish(phone);
		assertEquals("13900001111", server.last("/user/changephone.do").form.get("phone"));
		assertEquals("4321", server.last("/user/changephone.do").form.get("code"));
		// A successful change must update both the in-memory user and its saved copy in
		// preferences.
		assertEquals("13900001111", F.user.getBinding().getPhone());
		assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "").contains("13900001111"));
	}

	@Test
	public void newPhoneNeedsElevenDigitsAndACode() {
		as(MEMBER);
		ModifyPhoneActivity phone = start(ModifyPhoneActivity.class, new Intent());
		// Six digits fail with the phone prompt before the code is even checked.
		type(phone, R.id.newsphone, "139000");
		click(phone, R.id.determine);
		assertEquals("请输入手机号", tips());
		type(phone, R.id.newsphone, "13900001111");
		click(phone, R.id.determine);
		assertEquals("请输入验证码", tips());
		assertNull(server.last("/user/changephone.do"));
	}

	@Test
	public void loginPasswordIsChangedWithACodeSentToTheBoundPhone() {
		server.put("/user/getpwd.do", ok("null"));
		AccountActivity account = account(MEMBER);
		click(account, R.id.login_layout);
		ModifyPwdActivity pwd = next(account, ModifyPwdActivity.class);
		click(pwd, R.id.obtain);
		// No phone is typed here, so the code goes to the member's bound number 13812345678, with
		// type 3.
		codeSent("13812345678", "3");
		type(pwd, R.id.pwd, "secret1");
		type(pwd, R.id.pwd1, "secret1");
		type(pwd, R.id.code, "1111");
		click(pwd, R.id.determine);
		waitForFinish(pwd);
		assertEquals(MD5_SECRET1, server.last("/user/getpwd.do").form.get("pwd"));
		assertEquals("1111", server.last("/user/getpwd.do").form.get("code"));
	}

	@Test
	public void passwordsMustMatchAndACodeBeGiven() {
		as(MEMBER);
		ModifyPwdActivity pwd = start(ModifyPwdActivity.class, new Intent());
		// The checks run in order: empty password, then mismatch, then missing code, and each one
		// stops before any request is sent.
		click(pwd, R.id.determine);
		assertEquals("请输入密码", tips());
		type(pwd, R.id.pwd, "secret1");
		type(pwd, R.id.pwd1, "secret2");
		click(pwd, R.id.determine);
		assertEquals("输入两次密码不一致", tips());
		type(pwd, R.id.pwd1, "secret1");
		click(pwd, R.id.determine);
		assertEquals("请输入验证码", tips());
		assertNull(server.last("/user/getpwd.do"));
	}

	@Test
	public void firstSecurityPasswordIsSetWithoutACode() {
		server.put("/user/setpaypwd.do", ok("null"));
		AccountActivity account = account(MEMBER_NO_PAYWORD);
		click(account, R.id.jiaoyi_layout);
		ModifyJyPwdActivity pay = next(account, ModifyJyPwdActivity.class);
		// With no security password set, the code row is hidden and the first password is posted
		// to setpaypwd without a code.
		assertEquals(View.GONE, pay.findViewById(R.id.code_layout).getVisibility());
		type(pay, R.id.pwd, "secret1");
		type(pay, R.id.pwd1, "secret1");
		click(pay, R.id.determine);
		waitForFinish(pay);
		assertEquals(MD5_SECRET1, server.last("/user/setpaypwd.do").form.get("paypwd"));
		assertTrue(F.user.getPayWord());
	}

	@Test
	public void securityPasswordIsChangedWithACode() {
		server.put("/user/getpaypwd.do", ok("null"));
		AccountActivity account = account(MEMBER);
		click(account, R.id.jiaoyi_layout);
		ModifyJyPwdActivity pay = next(account, ModifyJyPwdActivity.class);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.code_layout).getVisibility());
		type(pay, R.id.pwd, "secret1");
		type(pay, R.id.pwd1, "secret1");
		click(pay, R.id.determine);
		// Here the code row is visible and required: pressing determine without a code only shows
		// the prompt.
		assertEquals("请输入验证码", tips());
		click(pay, R.id.obtain);
		codeSent("13812345678", "4");
		type(pay, R.id.code, "2222");
		click(pay, R.id.determine);
		waitForFinish(pay);
		assertEquals("2222", server.last("/user/getpaypwd.do").form.get("code"));
		// An existing password is changed through getpaypwd, so setpaypwd must not be used.
		assertNull(server.last("/user/setpaypwd.do"));
	}

	@Test
	public void guestIsSentToLogin() {
		AccountActivity account = account(GUEST);
		click(account, R.id.phone_layout);
		// When a guest taps a security row, the login screen opens instead of an editor.
		next(account, LoginActivity.class);
	}
}

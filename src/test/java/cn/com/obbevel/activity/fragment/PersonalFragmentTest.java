/*
 * Covers the personal tab for a guest and for a member. Each test opens the tab with a user's
 * JSON, then reads TextViews by id, clicks rows and checks which activity the click started
 * through opened. Login is followed through the android.intent.action.login broadcast, logout
 * through /user/out.do, and a private message through socket code 1005.
 */
package cn.com.obbevel.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.AboutActivity;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.basketball.AccountActivity;
import cn.com.obbevel.activity.basketball.PersonalModifyActivity;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.activity.user.LoginActivity;
import cn.com.obbevel.socket.SocketCode;

/** The personal tab: the user's figures, the rows' screens, logout. */
public class PersonalFragmentTest extends AccountTestBase {

	/**
	 * A guest user (login false, token t-guest), also used as the /user/out.do reply that logout
	 * falls back to; the field clolor, spelled so, fills caidian.
	 */
	static final String FIGURES = "{\"token\":\"t-guest\",\"nick\":\"游客1\",\"login\":false,\"amount\":7,\"clolor\":100,\"beans\":1230,"
			+ "\"charm\":3,\"peep\":2,\"attention\":4,\"fans\":5,\"bout\":6,\"costGold\":80,\"bout_winningText\":\"50%\","
			+ "\"binding\":{\"id\":20001,\"phone\":\"\"}}";

	/**
	 * Returns the class name of the next started activity, or null. Each call takes that intent
	 * off the queue, so consecutive checks see only the latest click.
	 */
	static String opened(MainActivity main) {
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void guestSeesHisFiguresAndALoginRow() {
		MainActivity root = personalTab(FIGURES);

		assertEquals("游客1", text(root, R.id.nick));
		assertEquals("7", text(root, R.id.zuanshi));
		assertEquals("100", text(root, R.id.caidian));
		assertEquals("123", text(root, R.id.jindou));
		assertEquals("3", text(root, R.id.charm));
		assertEquals("2", text(root, R.id.toukui));
		assertEquals("4", text(root, R.id.attention));
		assertEquals("5", text(root, R.id.fans));
		// bout 6 is shown with the suffix 场.
		assertEquals("6场", text(root, R.id.bout));
		assertEquals("50%", text(root, R.id.bout_win));
		assertEquals("登录", text(root, R.id.exit));
	}

	@Test
	public void guestIsSentToLoginFromTheRowsThatNeedAnAccount() {
		MainActivity main = personalTab(FIGURES);
		// Every row that needs an account sends the guest to LoginActivity with the toast 请先登录.
		for (int row : new int[] { R.id.anquan_layout, R.id.user_layout, R.id.record_layout, R.id.news_layout,
				R.id.caidian_layout }) {
			click(main, row);
			assertEquals(LoginActivity.class.getName(), opened(main));
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}
		// For a guest, the exit row also leads to login, and the about row opens AboutActivity
		// with no login needed.
		click(main, R.id.exit_layout);
		assertEquals(LoginActivity.class.getName(), opened(main));
		click(main, R.id.guanyu_layout);
		assertEquals(AboutActivity.class.getName(), opened(main));
	}

	@Test
	public void memberOpensHisScreensAndTheTabFollowsALogin() {
		MainActivity main = personalTab(FIGURES);
		// The user is switched first, and the login broadcast makes the open tab redraw with the
		// member's nick 老王.
		as(AccountTestBase.MEMBER);
		F.APPLICATION.sendBroadcast(new Intent("android.intent.action.login"));
		waitUntil(() -> "老王".equals(text(main, R.id.nick)));
		assertEquals("退出登录", text(main, R.id.exit));
		click(main, R.id.anquan_layout);
		assertEquals(AccountActivity.class.getName(), opened(main));
		click(main, R.id.user_layout);
		assertEquals(PersonalModifyActivity.class.getName(), opened(main));
	}

	@Test
	public void logoutTakesTheGuestTheServerGivesAndUnbindsPush() {
		// The logout reply is the guest's figures, so afterwards the tab and the current user both
		// become that guest.
		server.put("/user/out.do", ok(FIGURES));
		MainActivity main = personalTab(MEMBER);
		assertEquals("退出登录", text(main, R.id.exit));

		click(main, R.id.exit_layout);
		waitUntil(() -> "登录".equals(text(main, R.id.exit)));

		assertEquals("t-member", server.last("/user/out.do").form.get("token"));
		assertEquals("游客1", text(main, R.id.nick));
		assertEquals("t-guest", F.user.getToken());
		// The last push entry must start with 注销, showing that push was unbound on logout.
		assertTrue(push().get(push().size() - 1).startsWith("注销"));
	}

	@Test
	public void aNewPrivateMessageLightsTheMessageDot() {
		MainActivity main = personalTab(MEMBER);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.new_num2).getVisibility());
		// A private message through socket code 1005 turns the new_num2 dot from invisible to
		// visible.
		BaseActivity.sendBroadcast(1, SocketCode.CODE_1005.id, "{\"userId\":\"20003\",\"nick\":\"小李\",\"type\":1,\"cdate\":1717200000000,"
				+ "\"content\":\"{\\\"content\\\":\\\"在吗\\\"}\"}");
		waitUntil(() -> main.findViewById(R.id.new_num2).getVisibility() == View.VISIBLE);
	}
}

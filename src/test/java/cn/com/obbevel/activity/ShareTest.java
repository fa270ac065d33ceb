/*
 * Drives the invite screen against the test backend. invite() signs in as a member, stubs the
 * reward and task endpoints and waits until the reward is on screen. share() then presses a share
 * button and follows the hand-off to WXEntryActivity. The tests check the reward texts, that the
 * task report carries task id 10 and the member token, and that two shares in a row send that
 * report only once.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.wxapi.WXEntryActivity;

/** Inviting through a WeChat share (ShareActivity, reached from its manifest entry), with its daily reward. */
public class ShareTest extends AccountTestBase {

	private static ShareActivity invite() {
		as(MEMBER);
		server.put("/user/weixin/reward.do", ok("{\"count\":3,\"clolor\":600,\"new_user\":1000,\"old_user\":200,"
				+ "\"content\":\"送给朋友1000金币，当TA首次注册时，您将获得200金币奖励\"}"));
		server.put("/task/taskDone.do", ok("null"));
		ShareActivity share = start(ShareActivity.class, new Intent());
		// The gold field shows the reward's clolor value, so seeing 600 means the reward reply has
		// been applied before any test goes on.
		waitUntil(() -> "600".equals(text(share, R.id.gold)));
		return share;
	}

	/** Shares with the given button and lets WeChat's answer come back to WXEntryActivity. */
	private static void share(int button) {
		ShareActivity share = invite();
		click(share, button);
		assertTrue(share.isFinishing());
		waitForFinish(next(share, WXEntryActivity.class));
	}

	@Test
	public void rewardIsShownAndASharedInviteCompletesTheTask() {
		ShareActivity share = invite();
		assertEquals("累计成功推荐3位好友", text(share, R.id.nums));
		assertEquals("送给朋友1000金币，当TA首次注册时，您将获得200金币奖励", text(share, R.id.tip));
		share(R.id.friends);
		waitUntil(() -> server.last("/task/taskDone.do") != null);
		assertEquals("10", server.last("/task/taskDone.do").form.get("taskId"));
		assertEquals("t-member", server.last("/task/taskDone.do").form.get("token"));
	}

	@Test
	public void theTaskIsReportedOnceADay() throws Exception {
		share(R.id.friends);
		waitUntil(() -> server.last("/task/taskDone.do") != null);
		share(R.id.circle_of_friends);
		finishBackgroundWork();
		// Two shares, one with each button, must still yield exactly one taskDone request;
		// finishBackgroundWork lets any late second report land before counting.
		assertEquals(1, server.requests().stream().filter(r -> r.path.equals("/task/taskDone.do")).count());
	}
}

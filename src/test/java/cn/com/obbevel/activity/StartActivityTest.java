/*
 * Checks how the launcher decides what to do at start-up, against the test backend. With no saved
 * user it registers the device and gets a guest back. With a saved user it verifies that user's
 * token instead. When registration is refused it keeps retrying. startAndWait builds the launcher,
 * polls for the activity it starts and requires the launcher to be finishing. GUEST and MEMBER are
 * the user replies the backend returns, and MEMBER is also pre-saved to stand for an earlier
 * login.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.talrotro.PropertiesUtil;

import standin.BackendStandIn;

public class StartActivityTest extends AppTestBase {

	/**
	 * Guest reply: not logged in and with an empty bound phone; its token t-guest is what the
	 * first-start test expects in F.user and in the saved preferences.
	 */
	static final String GUEST = "{\"token\":\"t-guest\",\"nick\":\"游客1\",\"login\":false,\"amount\":0,\"clolor\":100,\"beans\":0,"
			+ "\"binding\":{\"id\":20001,\"phone\":\"\"}}";
	static final String MEMBER = "{\"token\":\"t-member\",\"nick\":\"老王\",\"login\":true,\"amount\":5,\"clolor\":300,\"beans\":20,"
			+ "\"binding\":{\"id\":20002,\"phone\":\"13812345678\"}}";

	/** Starts the launcher screen and waits for the screen it opens. */
	private Intent startAndWait() {
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the captured intent out; polling is needed
		// because the launcher moves on only after its backend reply.
		waitUntil(() -> (next[0] = shadowOf(start.get()).getNextStartedActivity()) != null);
		assertTrue(start.get().isFinishing());
		return next[0];
	}

	@Test
	public void firstStartRegistersTheDeviceAndOpensTheMainScreenWithItsTabs() {
		server.put("/app/deviceInfo.do", ok(GUEST));

		Intent next = startAndWait();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		BackendStandIn.Request register = server.last("/app/deviceInfo.do");
		assertEquals("android", register.form.get("os"));
		assertNotNull(register.form.get("uuid"));
		assertEquals("t-guest", F.user.getToken());
		assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "").contains("t-guest"));

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabFragmentHost tabs = (TabFragmentHost) main.findViewById(android.R.id.tabhost);
		// Tag and label of each of the five tabs in order; index 4, selected below, is the last
		// one, PERSONAL.
		String[][] expected = { { "INDEX", "首页" }, { "DIRECT", "直播" }, { "QUIZ", "竞猜" }, { "NBA", "NBA" }, { "PERSONAL", "我的" } };
		for (String[] tab : expected) {
			View indicator = shadowOf(shadowOf(tabs).getSpecByTag(tab[0])).getIndicatorAsView();
			assertEquals(tab[1], ((TextView) indicator.findViewById(R.id.tab_text)).getText().toString());
		}
		// Only the first tab's fragment exists at start; the PERSONAL fragment is created only
		// once its tab is selected.
		assertNotNull(main.getSupportFragmentManager().findFragmentByTag("INDEX"));
		tabs.setCurrentTab(4);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PERSONAL") != null);
	}

	@Test
	public void savedUserLogsInWithItsTokenInsteadOfRegistering() {
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.user, MEMBER);
		server.put("/device/deviceVerify.do", ok(MEMBER));

		Intent next = startAndWait();

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t-member", server.last("/device/deviceVerify.do").form.get("token"));
		// Null here proves that the saved-token path skipped device registration entirely.
		assertNull(server.last("/app/deviceInfo.do"));
		assertEquals("老王", F.user.getNick());
	}

	@Test
	public void refusedRegistrationKeepsTheSplashAndTriesUntilAccepted() {
		server.put("/app/deviceInfo.do", refused("设备校验失败"));
		ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();

		// At least three attempts show the launcher retries after a refusal rather than giving up
		// after one.
		waitUntil(() -> server.requests().stream().filter(r -> r.path.equals("/app/deviceInfo.do")).count() >= 3);

		assertNull(shadowOf(start.get()).getNextStartedActivity());
		assertTrue(!start.get().isFinishing());
		assertNull(F.user);

		// Switching the stub to success mid-run must be picked up by the next retry, without
		// restarting the screen.
		server.put("/app/deviceInfo.do", ok(GUEST));
		waitUntil(() -> shadowOf(start.get()).getNextStartedActivity() != null);
		assertEquals("t-guest", F.user.getToken());
	}
}

/*
 * Tests that figures pushed by the chat server reach the personal tab and the saved user.
 * personalTab() saves a user and makes the login answer carry five fans. It builds MainActivity
 * with tab 4 chosen before the activity starts, then waits for the socket and the tab's views.
 * Each test pushes typed messages to user 20002 and waits for the shown texts and the saved JSON.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.obbevel.ChatTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.talrotro.PropertiesUtil;

/** The chat server's pushes of the user's figures, as the personal tab shows them. */
public class AccountPushTest extends ChatTestBase {

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static MainActivity personalTab() {
		savedUser("t-me", 20002, "老王");
		// Only this answer carries fans, so waiting for getFans() == 5 proves the login answer was
		// applied, not just the saved user.
		server.put("/device/deviceVerify.do", ok(user("t-me", 20002, "老王").replace("\"beans\":20", "\"beans\":20,\"fans\":5")));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// The tab is chosen between create and start, so the personal fragment is the first one
		// shown.
		controller.start().postCreate(null).resume().visible();
		awaitConnected(20002);
		waitUntil(() -> main.findViewById(R.id.caidian) != null && F.user.getFans() == 5);
		return main;
	}

	@Test
	public void pushedCoinsDiamondsAndBeansShowOnThePersonalTabAndAreSaved() {
		MainActivity main = personalTab();

		chat.push("20002", -1, 1014, "450");
		chat.push("20002", -1, 1015, "9");
		// The screen is expected to show 567 for a pushed 5670 of beans, while the saved user
		// keeps 5670.
		chat.push("20002", -1, 1026, "5670");

		waitUntil(() -> text(main, R.id.caidian).equals("450") && text(main, R.id.zuanshi).equals("9")
				&& text(main, R.id.jindou).equals("567"));
		String saved = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "");
		assertTrue(saved, saved.contains("\"clolor\":450") && saved.contains("\"amount\":9") && saved.contains("\"beans\":5670"));
	}

	@Test
	public void aNewFanAndANewQuizLightTheirMarks() {
		MainActivity main = personalTab();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.new_num1).getVisibility());

		chat.push("20002", -1, 1025, "true");
		chat.push("20002", -1, 1016, "1");

		waitUntil(() -> text(main, R.id.fans).equals("6") && main.findViewById(R.id.tab_img_new).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.new_num1).getVisibility() == View.VISIBLE);
		assertTrue(PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.user, "").contains("\"fans\":6"));

		// Pushing false takes the fan back off, and the count returns from 6 to 5.
		chat.push("20002", -1, 1025, "false");
		waitUntil(() -> text(main, R.id.fans).equals("5"));
	}
}

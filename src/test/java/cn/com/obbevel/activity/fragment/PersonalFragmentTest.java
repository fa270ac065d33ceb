package cn.com.obbevel.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

public class PersonalFragmentTest extends AppTestBase {

	static final String GUEST = "{\"token\":\"t-guest\",\"nick\":\"游客1\",\"login\":false,\"amount\":7,\"clolor\":100,\"beans\":1230,"
			+ "\"charm\":3,\"peep\":2,\"attention\":4,\"fans\":5,\"bout\":6,\"costGold\":80,\"bout_winningText\":\"50%\","
			+ "\"binding\":{\"id\":20001,\"phone\":\"\"}}";

	/**
	 * Opens the main screen as StartActivity leaves it (F.user set), its 5th tab chosen before the screen shows, so
	 * that only that tab's fragment is made.
	 */
	static View personalTab(String user) {
		F.user = JsonUtil.Json2T(user, User.class);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		controller.start().postCreate(null).resume().visible();
		View[] root = new View[1];
		waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("PERSONAL") != null
				&& (root[0] = main.getSupportFragmentManager().findFragmentByTag("PERSONAL").getView()) != null);
		return root[0];
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void guestSeesHisFiguresAndALoginRow() {
		View root = personalTab(GUEST);

		assertEquals("游客1", text(root, R.id.nick));
		assertEquals("7", text(root, R.id.zuanshi));
		assertEquals("100", text(root, R.id.caidian));
		assertEquals("123", text(root, R.id.jindou));
		assertEquals("3", text(root, R.id.charm));
		assertEquals("2", text(root, R.id.toukui));
		assertEquals("4", text(root, R.id.attention));
		assertEquals("5", text(root, R.id.fans));
		assertEquals("6场", text(root, R.id.bout));
		assertEquals("50%", text(root, R.id.bout_win));
		assertEquals("登录", text(root, R.id.exit));
	}
}

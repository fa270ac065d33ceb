package cn.com.obbevel.activity.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

/** Users, clicks and reads shared by the account screens' tests. */
public abstract class AccountTestBase extends AppTestBase {

	protected static final String GUEST = "{\"token\":\"t-guest\",\"nick\":\"游客1\",\"login\":false,\"amount\":0,\"clolor\":100,"
			+ "\"beans\":0,\"sex\":0,\"img\":\"\",\"binding\":{\"id\":20001,\"phone\":\"\"}}";
	protected static final String MEMBER = "{\"token\":\"t-member\",\"nick\":\"老王\",\"login\":true,\"amount\":5,\"clolor\":300,"
			+ "\"beans\":20,\"sex\":1,\"img\":\"\",\"payWord\":true,\"binding\":{\"id\":20002,\"phone\":\"13812345678\"}}";

	protected static void as(String user) {
		F.user = JsonUtil.Json2T(user, User.class);
	}

	/**
	 * Opens the main screen as StartActivity leaves it (F.user set), its 5th tab chosen before the screen shows, so
	 * that only that tab's fragment is made.
	 */
	protected static MainActivity personalTab(String user) {
		as(user);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		controller.start().postCreate(null).resume().visible();
		waitUntil(() -> main.findViewById(R.id.exit) != null);
		return main;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the given one asked for, with the intent it built. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return start(expected, intent);
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Clicks the view showing the given text (buttons that only name an android:onClick handler). */
	protected static void clickText(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of the tips dialog (DialogUtil.showTips) now showing. */
	protected static String tips() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		return ((TextView) dialog.findViewById(R.id.main_tips)).getText().toString();
	}

	/** What the push stand-in was asked, as TxUtil logs it. */
	protected static List<String> push() {
		return ShadowLog.getLogsForTag("TPush").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	protected static void waitForFinish(Activity screen) {
		waitUntil(screen::isFinishing);
	}
}

package cn.com.obbevel;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrotro.JsonUtil;

import org.robolectric.Robolectric;

import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.TabFragmentHost;
import cn.com.obbevel.dao.domain.User;

/** What the score tests share: a signed-in user, the main screen on a tab, the texts a screen shows, JSON. */
public final class Screens {

	private Screens() {
	}

	public static void signIn() {
		F.user = JsonUtil.Json2T("{\"token\":\"t-1\",\"nick\":\"球迷\",\"login\":true}", User.class);
	}

	/** The main screen with tab index chosen (tabs "DIRECT" = 1, "NBA" = 3), as the user taps it. */
	public static Fragment openTab(int index, String tag) {
		AppTestBase.server.put("/index/v3/home.do", "{\"status\":1}"); // SCRATCH until main has the home tab
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabFragmentHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		AppTestBase.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The child tab tag of a fragment with a TabFragmentHost, chosen as the user taps it. */
	public static Fragment openChildTab(Fragment parent, int index, String tag) {
		((TabFragmentHost) parent.getView().findViewById(android.R.id.tabhost)).setCurrentTab(index);
		AppTestBase.waitUntil(() -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
		return parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	/** Every shown text under root, in order, separated by "|". */
	public static String texts(View root) {
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The innermost shown list row (a child of a ListView) under root whose texts contain text. */
	public static View row(View root, String text) {
		if (root instanceof android.widget.ListView) {
			ViewGroup list = (ViewGroup) root;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A JSON object text from key, value pairs. */
	public static String json(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return JSON.toJSONString(o);
	}
}

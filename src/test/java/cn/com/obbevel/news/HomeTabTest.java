package cn.com.obbevel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.MainActivity;
import cn.com.obbevel.activity.otherball.BallDataImdexActivity;
import cn.com.obbevel.service.domain.BasketScheme;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

public class HomeTabTest extends AppTestBase {

	static final String MEMBER = "{\"token\":\"t-member\",\"nick\":\"老王\",\"login\":true,\"amount\":5,\"clolor\":300,\"beans\":20,"
			+ "\"binding\":{\"id\":20002,\"phone\":\"13812345678\"}}";

	static MainActivity startMain() {
		F.user = JsonUtil.Json2T(MEMBER, User.class);
		return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
	}

	static ListView homeList(MainActivity main) {
		return (ListView) main.findViewById(android.R.id.list);
	}

	static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	@Test
	public void firstTabShowsTheHomePageAndAMatchRowOpensItsSchemePage() {
		server.put("/guess/v2/basketscheme.do", ok("{\"keyword\":\"b20240601\",\"mname\":\"NBA\",\"mstteam\":\"湖人\",\"slvteam\":\"勇士\"}"));
		MainActivity main = startMain();
		ListView list = homeList(main);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 6);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);

		List<String> shown = texts(list, new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("资讯"));
		assertTrue(shown.toString(), shown.contains("今晚谁赢？"));
		assertTrue(shown.toString(), shown.contains("精彩赛事"));
		assertTrue(shown.toString(), shown.contains("湖人"));
		assertTrue(shown.toString(), shown.contains("巴萨"));

		View matchRow = null;
		for (int i = 0; i < list.getChildCount() && matchRow == null; i++) {
			if (list.getChildAt(i).findViewById(R.id.cai) != null) {
				matchRow = list.getChildAt(i);
			}
		}
		matchRow.findViewById(R.id.cai).performClick();
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("b20240601", server.last("/guess/v2/basketscheme.do").form.get("keyword"));
		assertEquals(BallDataImdexActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("湖人", ((BasketScheme) next[0].getSerializableExtra("BETJSON")).getMstteam());
		assertEquals(-1, next[0].getIntExtra("KEY", 0));
	}
}

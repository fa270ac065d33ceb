/*
 * Opens the task centre with a user already holding one task and checks how the server's three
 * tasks are shown. The server lists a daily task first, yet the new-user task (type 1) comes first
 * under a 新手任务 title, followed by the type-2 tasks under 日常任务. Only the first row of each group
 * shows its title. rowText lays the list out and skips the header as the record tests do.
 */
package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.basketball.RenWuActivity;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

/** 任务中心 (RenWuActivity), reached from its manifest entry: the tasks the user holds, then those the server gives. */
public class TasksTest extends AppTestBase {

	/**
	 * Measuring and laying out makes the rows exist; row + 1 skips the header at child 0.
	 */
	static String rowText(ListView list, int row, int id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return ((TextView) list.getChildAt(row + 1).findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		// Counts the wrapped adapter, so the header is not included.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void taskCentreShowsNewUserThenDailyTasks() {
		// The user's own taskDo has task 1 at 0 of 1, while the server answers 1 of 1; the row is
		// expected to read 已完成.
		F.user = JsonUtil.Json2T("{\"token\":\"t-t\",\"login\":true,\"taskDo\":[{\"id\":1,\"type\":1,\"name\":\"绑定手机\",\"nums\":0,\"total\":1,\"clolor\":50}]}",
				User.class);
		server.put("/task/info.do", ok("[{\"id\":2,\"type\":2,\"name\":\"参与竞猜\",\"content\":\"每天竞猜一场\",\"nums\":2,\"total\":5,\"clolor\":20},"
				+ "{\"id\":1,\"type\":1,\"name\":\"绑定手机\",\"nums\":1,\"total\":1,\"clolor\":50},"
				+ "{\"id\":3,\"type\":2,\"name\":\"分享比赛\",\"nums\":0,\"total\":1,\"clolor\":10}]"));

		RenWuActivity tasks = Robolectric.buildActivity(RenWuActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenWuActivity.class))
				.setup().get();
		ListView list = (ListView) tasks.findViewById(android.R.id.list);
		assertEquals("任务中心", ((TextView) tasks.findViewById(R.id.title_name)).getText().toString());
		// Three rows means the answer has been applied; the token check follows because the
		// request has surely been sent by then.
		waitUntil(() -> rows(list) == 3);
		assertEquals("t-t", server.last("/task/info.do").form.get("token"));
		assertEquals("新手任务", rowText(list, 0, R.id.title));
		assertEquals("已完成", rowText(list, 0, R.id.work));
		assertEquals("日常任务", rowText(list, 1, R.id.title));
		// The name is followed by nums/total in full-width parentheses: nums 2, total 5 gives
		// 参与竞猜（2/5）, and clolor 20 gives +20金币.
		assertEquals("参与竞猜（2/5）", rowText(list, 1, R.id.name));
		assertEquals("+20金币", rowText(list, 1, R.id.gold));
		// Child 3 is the third task, the second daily one, so its group title is GONE.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.title).getVisibility());
	}
}

package cn.com.obbevel.quiz;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.fragment.QuizAllFragment;
import cn.com.obbevel.dao.domain.User;

import com.talrotro.JsonUtil;

@Config(shadows = { RealTabHost.class, RealTabHost.Spec.class })
/** The quiz tab of the main screen and its lists (jobs: the football and basketball quiz lists). */
public class QuizListTest extends AppTestBase {

	static final String USER = "{\"token\":\"t-q\",\"nick\":\"老王\",\"login\":true,\"beans\":500,"
			+ "\"binding\":{\"id\":20002},\"footBet\":[{\"mid\":7,\"name\":\"英超\",\"selected\":true}],"
			+ "\"basketBet\":[{\"mid\":3,\"name\":\"NBA\",\"selected\":true}]}";
	static final String FOOT = "[{\"keyword\":\"k1\",\"status\":\"B\",\"mname\":\"英超\",\"mstteam\":\"阿森纳\",\"slvteam\":\"切尔西\","
			+ "\"schemetime\":1700000000000,\"rang\":[\"-0.5\",\"1.90\",\"1.95\"],\"daxiao\":[\"2.5\",\"1.85\",\"2.00\"],"
			+ "\"ou\":[\"3.2\",\"2.1\",\"3.5\"]}]";

	static Fragment child(Fragment parent, String tag) {
		return parent == null || parent.getView() == null ? null : parent.getChildFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void quizTabShowsTheFootballMatchesOpenForBetting() {
		F.user = JsonUtil.Json2T(USER, User.class);
		server.put("/guess/foot.do", ok(FOOT));
		// as MainActivity's third tab ("QUIZ") hosts it, with no arguments
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment quiz = new QuizAllFragment();
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, quiz, "QUIZ").commit();
		waitUntil(() -> child(child(quiz, "sub2"), "FOOT7") != null);
		Fragment list = child(child(quiz, "sub2"), "FOOT7");
		ListView rows = (ListView) list.getView().findViewById(R.id.live_listview).findViewById(android.R.id.list);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);

		assertEquals("7", server.last("/guess/foot.do").form.get("ids"));
		assertEquals("t-q", server.last("/guess/foot.do").form.get("token"));
		rows.layout(0, 0, 480, 4000);
		waitUntil(() -> rows.getChildCount() >= 2);
		assertEquals("阿森纳", ((TextView) rows.getChildAt(1 + rows.getHeaderViewsCount()).findViewById(R.id.team_name)).getText().toString());
		assertEquals("受让 0.5", ((TextView) rows.getChildAt(1 + rows.getHeaderViewsCount()).findViewById(R.id.team2)).getText().toString());
	}
}

/*
 * Checks how the dial-code country is chosen. The main screen fetches the country list at start,
 * and F.country is set from the SIM's country or from the list's first entry. A cached list is
 * kept when the fetched one fails to parse, and the picker returns a country whose code becomes
 * the login prefix. fetchedAtStartWithSim sets the SIM country, opens the personal tab as a guest
 * and waits for F.country, so each test calls it before reading that field.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;
import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.activity.user.PwdLoginActivity;
import cn.com.obbevel.run.InitializationRun;
import cn.com.obbevel.service.domain.xml.CountryDo;


import com.sortlist.SideBar;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;

/** The country dial code: the list the main screen fetches at start (stubs/server/data/other/countrys.xml), and its picker. */
public class CountryTest extends AccountTestBase {

	/**
	 * The SIM country is set before the tab opens, so it is already in place when the list fetched
	 * at start is applied.
	 */
	private static void fetchedAtStartWithSim(String iso) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimCountryIso(iso);
		personalTab(GUEST);
		waitUntil(() -> F.country != null);
	}

	@Test
	public void theSimsCountryIsTakenFromTheListFetchedAtStart() {
		fetchedAtStartWithSim("us");
		assertEquals("GET", server.last("/other/countrys.xml").method);
		assertEquals("1", F.country.getCode());
		assertEquals("美国", F.country.getName());
	}

	@Test
	public void withNoSimTheListsFirstCountryIsTaken() {
		// An empty SIM country gives no match, so the list's first country, code 86, is taken.
		fetchedAtStartWithSim("");
		assertEquals("86", F.country.getCode());
	}

	@Test
	public void aListThatDoesNotParseLeavesTheCachedOneInUse() throws Exception {
		// The cache under countrysEdition is filled with the parsed stub file as JSON. The server
		// then serves cut-off XML, so the SIM's country can only be found through the cached list.
		PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.countrysEdition, JsonUtil.Object2Json(
				InitializationRun.readXML(new FileInputStream("stubs/server/data/other/countrys.xml"))));
		server.put("/other/countrys.xml", "<countrys><country name=");
		fetchedAtStartWithSim("us");
		assertEquals("GET", server.last("/other/countrys.xml").method);
		assertEquals("1", F.country.getCode());
	}

	@Test
	public void aPickedCountryGivesTheLoginItsPrefix() {
		fetchedAtStartWithSim("");
		server.put("/user/login.do", ok(MEMBER));
		PwdLoginActivity login = start(PwdLoginActivity.class, new Intent());
		assertEquals("+86", text(login, R.id.country_code));
		click(login, R.id.country_code);
		// The picker is started for a result. Its intent is taken from the login's shadow and used
		// to build a real CountryActivity.
		Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
		CountryActivity picker = start(CountryActivity.class, asked);

		ListView list = ((PullToRefreshListView) picker.findViewById(R.id.country)).getRefreshableView();
		// the list's first child is its header frame
		assertEquals("A", text(list.getChildAt(1), R.id.catalog));
		assertEquals("澳大利亚", text(list.getChildAt(1), R.id.country));
		SideBar letters = (SideBar) picker.findViewById(R.id.sidrbar);
		// The sidebar splits its height evenly among SideBar.LETTERS, so y at 12.5 letter heights
		// touches the middle of the letter at index 12. The list should then scroll to the section
		// headed M.
		float m = letters.getHeight() * 12.5f / SideBar.LETTERS.length;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, m, 0));
		waitUntil(() -> list.getFirstVisiblePosition() > 0);
		assertEquals("美国", text(list.getChildAt(0), R.id.country));
		assertEquals("M", text(list.getChildAt(0), R.id.catalog));
		// Touching at y 1 hits the first letter, which scrolls back to position 1, the first row
		// after the header.
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
		waitUntil(() -> list.getFirstVisiblePosition() == 1);
		View korea = null;
		// The loop starts at 1 to skip the header. Each row's country_layout carries its CountryDo
		// as its tag, which is how 韩国 is found.
		for (int i = 1; i < list.getChildCount(); i++) {
			if (((CountryDo) list.getChildAt(i).findViewById(R.id.country_layout).getTag()).getName().equals("韩国")) {
				korea = list.getChildAt(i).findViewById(R.id.country_layout);
			}
		}
		korea.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is handed to the login by hand, because the two activities are
		// driven separately.
		shadowOf(login).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitUntil(() -> "+82".equals(text(login, R.id.country_code)));

		type(login, R.id.phone, "09012345678");
		type(login, R.id.pwd, "secret1");
		click(login, R.id.determine);
		waitForFinish(login);
		// The prefix is sent without the plus sign shown on screen.
		assertEquals("82", server.last("/user/login.do").form.get("prefix"));
	}

	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}

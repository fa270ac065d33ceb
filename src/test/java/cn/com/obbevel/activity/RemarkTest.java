/*
 * Tests editing a remark on another user. ModifRemarksActivity shows the nick from the FUSER
 * extra. On save it stores the remark in FuserDao, returns it as REMARK and posts /user/remark.do;
 * a blank remark leaves the screen open and stores nothing.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;

/** A remark on another user, opened as the other user's card opens it. */
public class RemarkTest extends AccountTestBase {

	private static ModifRemarksActivity remarks() {
		as(MEMBER);
		FuserDo fuser = new FuserDo();
		fuser.setFuid("30001");
		fuser.setFnick("小李");
		fuser.setSex(1);
		Intent intent = new Intent().putExtra("TYPE", 1).putExtra("FUSER", fuser);
		return start(ModifRemarksActivity.class, intent);
	}

	@Test
	public void remarkIsKeptOnTheDeviceSentAndHandedBack() {
		server.put("/user/remark.do", ok("null"));
		ModifRemarksActivity screen = remarks();
		assertEquals("小李", text(screen, R.id.nick));
		type(screen, R.id.text, "李哥");
		click(screen, R.id.work);

		// The result and the local store are set during the click, but the request runs in the
		// background, hence the wait below.
		assertEquals("李哥", shadowOf(screen).getResultIntent().getStringExtra("REMARK"));
		assertEquals("李哥", FuserDao.getInstance().queryById("30001").getFremarks());
		waitUntil(() -> server.last("/user/remark.do") != null);
		assertEquals("30001", server.last("/user/remark.do").form.get("id"));
		assertEquals("李哥", server.last("/user/remark.do").form.get("remark"));
	}

	@Test
	public void blankRemarkCannotBeSaved() {
		ModifRemarksActivity screen = remarks();
		type(screen, R.id.text, "");
		click(screen, R.id.work);
		assertFalse(screen.isFinishing());
		// queryById returns null, so no FuserDo was written for 30001.
		assertNull(FuserDao.getInstance().queryById("30001"));
	}
}

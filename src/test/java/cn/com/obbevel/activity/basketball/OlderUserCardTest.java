/*
 * Opens another user's card with a FUID extra. It checks that the card loads that user through
 * guess/v2/record.do, keeps it in the local FuserDao store and opens a chat with it. Without the
 * extra, the screen finishes at once.
 */
package cn.com.obbevel.activity.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import cn.com.obbevel.R;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;

/** The older card of another user, opened from its manifest entry with the user's id. */
public class OlderUserCardTest extends AccountTestBase {

	@Test
	public void cardShowsTheServersUserKeepsItAndOpensTheChat() {
		as(MEMBER);
		server.put("/guess/v2/record.do", ok("{\"id\":\"30001\",\"nick\":\"小张\",\"img\":\"\",\"sex\":2}"));

		OtherActivity card = start(OtherActivity.class, new Intent().putExtra("FUID", "30001"));
		waitUntil(() -> "小张".equals(text(card, R.id.nick)));

		assertEquals("30001", server.last("/guess/v2/record.do").form.get("toUserId"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.sex).getVisibility());
		// The server's nick is stored as the kept user's remark, and the chat intent carries the
		// same user as its FUSER extra.
		FuserDo kept = FuserDao.getInstance().queryById("30001");
		assertEquals("小张", kept.getFremarks());
		click(card, R.id.send_layout);
		assertEquals("小张", ((FuserDo) next(card, ChatActivity.class).getIntent().getSerializableExtra("FUSER")).getFnick());
	}

	@Test
	public void withoutAUserIdTheCardCloses() {
		as(MEMBER);
		assertTrue(start(OtherActivity.class, new Intent()).isFinishing());
	}
}

/*
 * Tests the about screen's update check against answers set on the backend. checked() stubs the
 * update answer, opens AboutActivity as a guest and taps the check button. It verifies the version
 * and channel the app sends. The tests then cover three cases: a newer version is downloaded and
 * offered through a view intent, an equal version is reported as current, and a download from an
 * unreachable address closes its progress dialog with a failure toast.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.user.AccountTestBase;

/** About and the update check: the server's version, the download and the install prompt. */
public class AboutTest extends AccountTestBase {

	/**
	 * Returns only once the request has been recorded, so callers can then wait for what the
	 * answer triggers.
	 */
	private static AboutActivity checked(String version) {
		server.put("/device/android/update.do", ok(version));
		as(GUEST);
		AboutActivity about = start(AboutActivity.class, new Intent());
		assertEquals("当前版本1.0", text(about, R.id.banben));
		clickText(about, "检查更新");
		assertEquals("正在检查最新版本!", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> server.last("/device/android/update.do") != null);
		assertEquals("1.0", server.last("/device/android/update.do").form.get("version"));
		assertEquals("official", server.last("/device/android/update.do").form.get("channel"));
		return about;
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() {
		// The backend serves the apk itself, at the address the update answer points to.
		server.put("/apk/ball-2.0.apk", "APK-BYTES");
		AboutActivity about = checked("{\"clientVersion\":\"2.0\",\"url\":\"" + F.PROXY_SERVER_URL + "/apk/ball-2.0.apk\","
				+ "\"content\":\"修复若干问题\"}");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("修复若干问题", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.main_tips))
				.getText().toString());

		// Confirming the dialog starts the download, which shows a ProgressDialog until the file
		// is written.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// the progress bar is an AlertDialog too: the install prompt follows it
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertTrue(new File(F.USER_APK_LOCAL, "ball-2.0.apk").exists());
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A one-element array lets the lambda keep the intent it finds, since a lambda cannot
		// assign a local variable.
		Intent[] started = new Intent[1];
		waitUntil(() -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
		Intent view = started[0];
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertTrue(view.getData().getPath().endsWith("ball-2.0.apk"));
	}

	@Test
	public void withNoNewerVersionTheUserIsToldSo() {
		checked("{\"clientVersion\":\"1.0\",\"url\":\"\",\"content\":\"\"}");
		waitUntil(() -> "已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedDownloadClosesTheProgressAndSaysSo() {
		// Nothing listens on port 1 of the local host, so the connection is refused and the
		// download fails at once.
		checked("{\"clientVersion\":\"2.0\",\"url\":\"http://127.0.0.1:1/ball-2.0.apk\",\"content\":\"修复若干问题\"}");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitUntil(() -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog must already be closed by the time the failure toast has shown.
		assertFalse(progress.isShowing());
	}
}

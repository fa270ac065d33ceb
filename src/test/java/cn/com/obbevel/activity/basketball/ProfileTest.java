/*
 * Edits the member's profile through the screens the profile opens for results. forResult takes
 * the profile's pending result request, checks its target screen and starts it. answer feeds the
 * finished screen's result code and intent back to the profile by hand, in place of the platform's
 * own round trip. The tests cover the nickname, the sex, and the avatar chain of picker, camera,
 * crop and upload.
 */
package cn.com.obbevel.activity.basketball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.RadioButton;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.ModifTextActivity;
import cn.com.obbevel.activity.PicEditActivity;
import cn.com.obbevel.activity.SelectPicPopupWindow;
import cn.com.obbevel.activity.user.AccountTestBase;
import cn.com.obbevel.activity.user.ChooseSexActivity;

/** Editing the own profile: nickname, sex and avatar. */
public class ProfileTest extends AccountTestBase {

	/**
	 * The screen under test, kept so the tests can read its views after the helpers return.
	 */
	private PersonalModifyActivity profile;

	private PersonalModifyActivity profile() {
		as(MEMBER);
		profile = start(PersonalModifyActivity.class, new Intent());
		return profile;
	}

	/** Starts the screen that {@code from} asked a result of, and returns its request. */
	private static <T extends Activity> T forResult(Activity from, Class<T> screen, IntentForResult[] asked) {
		// The one-element array hands the request back to the caller, which needs it again when
		// answering.
		asked[0] = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), asked[0].intent.getComponent().getClassName());
		return start(screen, asked[0].intent);
	}

	/** Hands the finished screen's result back to the one that asked for it. */
	private static void answer(Activity from, IntentForResult asked, Activity screen) {
		// Requires the screen to have finished itself, so the result it set is final.
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void newNicknameIsShownSavedAndSent() {
		server.put("/user/nick.do", ok("null"));
		profile();
		assertEquals("老王", text(profile, R.id.nick));
		// The bound phone is shown with its middle four digits masked.
		assertEquals("138****5678", text(profile, R.id.phone));
		click(profile, R.id.nick_layout);
		IntentForResult[] asked = new IntentForResult[1];
		ModifTextActivity edit = forResult(profile, ModifTextActivity.class, asked);
		assertEquals("修改昵称", text(edit, R.id.title_name));

		type(edit, R.id.text, "小王");
		click(edit, R.id.work);
		answer(profile, asked[0], edit);
		waitUntil(() -> "小王".equals(text(profile, R.id.nick)));
		waitUntil(() -> server.last("/user/nick.do") != null);
		assertEquals("小王", server.last("/user/nick.do").form.get("nick"));
		assertEquals("小王", F.user.getNick());
	}

	@Test
	public void blankNicknameCannotBeSaved() {
		profile();
		click(profile, R.id.nick_layout);
		ModifTextActivity edit = forResult(profile, ModifTextActivity.class, new IntentForResult[1]);
		type(edit, R.id.text, " ");
		click(edit, R.id.work);
		// A blank nickname keeps the editor open and changes nothing locally or on the server.
		assertFalse(edit.isFinishing());
		assertEquals("老王", F.user.getNick());
		assertNull(server.last("/user/nick.do"));
	}

	@Test
	public void chosenSexIsShownAndSent() {
		server.put("/user/sex.do", ok("null"));
		profile();
		assertEquals("男", text(profile, R.id.sex));
		click(profile, R.id.sex_layout);
		IntentForResult[] asked = new IntentForResult[1];
		ChooseSexActivity sex = forResult(profile, ChooseSexActivity.class, asked);
		// The member starts as male, so the male option is preselected; choosing female posts sex
		// 2.
		assertTrue(((RadioButton) sex.findViewById(R.id.radioMale)).isChecked());

		((RadioButton) sex.findViewById(R.id.radioFemale)).setChecked(true);
		answer(profile, asked[0], sex);
		waitUntil(() -> "女".equals(text(profile, R.id.sex)));
		waitUntil(() -> server.last("/user/sex.do") != null);
		assertEquals("2", server.last("/user/sex.do").form.get("sex"));
	}

	@Test
	public void photoFromTheCameraIsCroppedUploadedAndMadeTheAvatar() {
		// The picker saves the photo to a file, which needs external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.put("/common/upload.do", ok("\"http://img.example/head/new.png\""));
		server.put("/user/head.do", ok("null"));
		profile();
		click(profile, R.id.img_layout);
		IntentForResult[] asked = new IntentForResult[1];
		SelectPicPopupWindow select = forResult(profile, SelectPicPopupWindow.class, asked);

		click(select, R.id.btn_take_photo);
		IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's reply carries the bitmap as its data extra; the picker must write it to the
		// file named in its pic result.
		Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		shadowOf(select).receiveResult(camera.intent, Activity.RESULT_OK, shot);
		assertTrue(new File(shadowOf(select).getResultIntent().getStringExtra("pic")).exists());
		answer(profile, asked[0], select);

		// The same asked array is reused for the crop request that the profile starts after it
		// receives the picture.
		PicEditActivity crop = forResult(profile, PicEditActivity.class, asked);
		clickText(crop, "确定");
		answer(profile, asked[0], crop);
		// The URL returned by common/upload.do becomes the avatar and is then posted to
		// user/head.do.
		waitUntil(() -> "http://img.example/head/new.png".equals(F.user.getImg()));

		assertEquals("http://img.example/head/new.png", server.last("/user/head.do").form.get("img"));
		assertEquals("t-member", server.last("/common/upload.do").form.get("token"));
	}
}

/*
 * Checks the full-size picture viewer. It downloads the first URL of its photos extra from the
 * test server, shows the picture with the msg_content text, saves it from the title button and
 * closes on back. Opened without extras, it finishes at once. picture builds the tiny bitmap file
 * served as the response body.
 */
package cn.com.obbevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.obbevel.AppTestBase;
import cn.com.obbevel.R;

public class ImageViewActivityTest extends AppTestBase {

	/** A 2x1 picture (BMP, every byte below 0x80, so the stand-in serves it as text unchanged). */
	private static String picture() {
		// The buffer is allocated at the exact file length, so array() returns no bytes beyond the
		// picture.
		ByteBuffer b = ByteBuffer.allocate(62).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'B').put((byte) 'M').putInt(62).putInt(0).putInt(54);
		b.putInt(40).putInt(2).putInt(1).putShort((short) 1).putShort((short) 24).putInt(0).putInt(8).putInt(0).putInt(0)
				.putInt(0).putInt(0);
		b.put(new byte[] { 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0, 0 });
		// ISO-8859-1 maps each byte to one char, so the bytes pass through the string one for one.
		return new String(b.array(), StandardCharsets.ISO_8859_1);
	}

	/** Opens the viewer from its manifest entry with the extras it reads. */
	private ImageViewActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
				.putStringArrayListExtra("photos", new ArrayList<String>(Arrays.asList(url)))
				.putExtra("msg_content", "绝杀瞬间");
		return Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
	}

	@Test
	public void theBigPictureIsDownloadedShownAndSaved() {
		server.put("/big/p1.bmp", picture());
		ImageViewActivity a = open("http://127.0.0.1:" + server.port() + "/big/p1.bmp");
		ImageView image = (ImageView) a.findViewById(R.id.image_view);

		// The download runs in the background. The drawable counts only once it is a bitmap of
		// width 2, which shows it was decoded from the served bytes.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 2);
		assertEquals("绝杀瞬间", ((TextView) a.findViewById(R.id.content)).getText().toString());
		assertEquals("GET", server.last("/big/p1.bmp").method);

		a.findViewById(R.id.title_work).performClick();
		// The toast is read right after the click, so saving must report itself before the click
		// returns.
		assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutAPictureTheViewerCloses() {
		// Built without an intent, so no photos extra is present.
		ImageViewActivity a = Robolectric.buildActivity(ImageViewActivity.class).setup().get();
		assertTrue(a.isFinishing());
	}
}

/*
 * Runs the app end to end under Robolectric against a BackendStandIn loaded with its default data.
 * It resolves the package's launcher activity and idles the main looper until that activity starts
 * another, or 20 seconds pass. It then builds the started activity and lets it settle for 3
 * seconds. Finally it prints every shown text and the requests the backend received, asserting
 * nothing.
 */
package cn.com.obbevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendStandIn;

/**
 * Starts the app as its user does (README): the backend stand-in on this machine with its shipped data, the
 * manifest's launcher activity, which registers or logs in, then the screen it opens, whose visible texts are printed.
 * Run with: mvn test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void run() throws Exception {
		// The port is read from the standin.port system property, with DEFAULT_PORT as the
		// fallback.
		BackendStandIn server = BackendStandIn.start(Integer.getInteger("standin.port", BackendStandIn.DEFAULT_PORT),
				BackendStandIn.DEFAULT_DATA_DIR);
		try {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
			// With no launcher activity in the manifest the list is empty, and get(0) throws.
			Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(start).setup().get();
			Intent next = null;
			// Each pass runs the looper's posted work, then sleeps 50 ms so background threads can
			// get their answers. The loop stops at the first activity started.
			for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("== " + start.getSimpleName() + " asked the backend: " + server.requests());
			if (next == null) {
				System.out.println("== still on " + start.getSimpleName());
				return;
			}
			// The captured intent is passed on, so the next screen gets the extras the first one
			// gave it.
			Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("== " + main.getClass().getSimpleName() + " shows:");
			print(main.getWindow().getDecorView());
			System.out.println("== requests: " + server.requests());
		} finally {
			// Stopping in finally frees the port even when a step throws.
			server.stop();
		}
	}

	private static void print(View view) {
		// isShown is false when this view or any ancestor is hidden, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

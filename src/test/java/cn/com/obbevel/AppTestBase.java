package cn.com.obbevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.FuserDao;

import com.talrotro.PropertiesUtil;
import com.talrotro.ThreadUtil;

import standin.BackendStandIn;

/**
 * Base of the app's tests: the backend stand-in runs on this machine at the port that the app's settings point
 * at (obbevel.properties, or the system properties that the pom gives the tests); each test starts with no user
 * and no data given to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final BackendStandIn server = startServer();

	private static BackendStandIn startServer() {
		try {
			return BackendStandIn.start(Integer.getInteger("standin.port", BackendStandIn.DEFAULT_PORT),
					BackendStandIn.DEFAULT_DATA_DIR);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Before
	public void resetState() {
		server.clear();
		F.user = null;
		F.country = null;
		F.PRE_SYSTEM_STATE = F.SystemState.ORIGIN;
		// each AsyncTask on its own thread, so the 1 s FinishRefresh waits of earlier tests do not queue before it
		ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(task).start());
	}

	/** Lets the work a test started in the background finish, so that it does not reach the next test. */
	@After
	public void finishBackgroundWork() throws ReflectiveOperationException {
		waitUntil(AppTestBase::poolIdle);
		// screens and fragments of this test take no pushes that the next test sends
		for (String cache : new String[] { "activityCache", "receiverCache" }) {
			Field list = BaseActivity.class.getDeclaredField(cache);
			list.setAccessible(true);
			((java.util.List<?>) list.get(null)).clear();
		}
		// the next test has a new application: its preferences and database are opened again
		for (Class<?> holder : new Class<?>[] { PropertiesUtil.class, ChatDao.class, FuserDao.class }) {
			Field instance = holder.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Whether the app's background runs (ThreadUtil's pool) have all ended. */
	protected static boolean poolIdle() {
		try {
			Field executor = ThreadUtil.class.getDeclaredField("EXECUTOR");
			executor.setAccessible(true);
			return ((ThreadPoolExecutor) executor.get(null)).getActiveCount() == 0;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The answer the backend gives for a success: {status:0, result}. */
	protected static String ok(String resultJson) {
		return "{\"status\":0,\"msg\":\"\",\"result\":" + resultJson + "}";
	}

	/** The answer the backend gives for a refusal. */
	protected static String refused(String msg) {
		return "{\"status\":2,\"msg\":\"" + msg + "\",\"result\":null}";
	}
}

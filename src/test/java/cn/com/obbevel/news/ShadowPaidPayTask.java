package cn.com.obbevel.news;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * For tests only (registered in robolectric.properties): the Alipay stand-in answers the result a test gives,
 * e.g. a payment made; null, as the stand-in itself, means unpaid.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

	static String result;

	@Implementation
	protected String pay(String orderInfo) {
		return result;
	}

	@Resetter
	public static void reset() {
		result = null;
	}
}

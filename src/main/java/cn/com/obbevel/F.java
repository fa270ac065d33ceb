package cn.com.obbevel;

import android.app.Application;
import android.content.pm.PackageManager;

import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.User;
import cn.com.obbevel.service.UpdateInfo;
import cn.com.obbevel.service.domain.xml.CountryDo;
import cn.com.obbevel.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 全局状态，同时是应用的Application（AndroidManifest中的android:name）
 */
public class F extends Application {

	/**
	 * 应用上下文，onCreate中赋值
	 */
	public static Application APPLICATION;

	/**
	 * 当前用户（登录用户或游客），未取得时为null
	 */
	public static User user;

	/**
	 * 当前选择的国家（手机号前缀）
	 */
	public static CountryDo country;

	/**
	 * 应用所处状态：刚启动、前台、后台、锁屏
	 */
	public static enum SystemState {
		ORIGIN, TOP, BACK, LOCK
	}

	public static SystemState PRE_SYSTEM_STATE = SystemState.ORIGIN;

	/**
	 * 直播间礼物线程是否在运行
	 */
	public static volatile boolean GOODSTHREAD = false;

	/**
	 * 小助手（官方账号）的uid
	 */
	public static final int UIDS = 10001;

	/**
	 * 图片缓存目录，以"/"结尾
	 */
	public static String USER_PIC_LOCAL;

	/**
	 * 安装包下载目录
	 */
	public static String USER_APK_LOCAL;

	/**
	 * 默认头像
	 */
	public static final int DEFAULT_AVT = R.drawable.default_avatar;

	/**
	 * 昵称为空时显示的昵称
	 */
	public static final String DEFAULT_USER_NICK = "球友";

	/**
	 * 渠道号
	 */
	public static final String PARTNER_ID = "official";

	/**
	 * 服务端地址（不以"/"结尾）。取自classpath中的/obbevel.properties的proxy.server.url，
	 * 系统属性obbevel.proxy.server.url优先
	 */
	public static final String PROXY_SERVER_URL;

	/**
	 * 表情：按顺序的列表、编码到表情、资源id到表情，由XmlUtil.initBiaoqing填充
	 */
	public static List<XmlUtil.BiaoqingDo> qqBiaoqings;
	public static Map<String, XmlUtil.BiaoqingDo> biaoqingValueCache;
	public static Map<Integer, XmlUtil.BiaoqingDo> biaoqingIdCache;

	/**
	 * classpath中/obbevel.properties的设置（服务端地址、redirect.<host>）
	 */
	public static final Properties SETTINGS = new Properties();

	static {
		InputStream in = F.class.getResourceAsStream("/obbevel.properties");
		if (in != null) {
			try {
				SETTINGS.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		PROXY_SERVER_URL = System.getProperty("obbevel.proxy.server.url", SETTINGS.getProperty("proxy.server.url"));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		APPLICATION = this;

		// 版本号
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			if (versionName != null) {
				UpdateInfo.versionName = versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// 图片与安装包目录
		File base = getExternalFilesDir(null);
		if (base == null) {
			base = getFilesDir();
		}
		File pic = new File(base, "pic");
		File apk = new File(base, "apk");
		pic.mkdirs();
		apk.mkdirs();
		USER_PIC_LOCAL = pic.getAbsolutePath() + "/";
		USER_APK_LOCAL = apk.getAbsolutePath();

		// 建表
		ChatDao.getInstance().init();
	}
}

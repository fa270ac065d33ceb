/*
 * Static helpers for an Android client that turn timestamps into display text, edit and render
 * emoticon tags such as "[em1=23]" and "[img]…[/img]", decode HTML entities and format coin
 * amounts. Rendering runs through the getImageTextView overloads into getImageTextViewWithHeight,
 * which calls XmlUtil.initBiaoqing and then getFormatBiaoqing to turn known tags into <img
 * src="resid"> markup. Html.fromHtml then asks TxImageGetter for each drawable and scales it to
 * the line height. All calls share the static SimpleDateFormat and DecimalFormat instances below.
 * initMsg stores the welcome chat row through ChatDao only when queryById returns false.
 */
package com.talrotro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.widget.EditText;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.util.XmlUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtil {
	
	/**
	 * 判断是否为预估
	 * 
	 * @param startTime
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean isGuessing(long startTime) {
		// 获得比赛时间
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Formatting and then parsing with "yyyy-MM-dd" cuts both instants to local midnight,
			// so diff counts whole calendar days. A start three days ahead gives res 3 and returns
			// true; four days ahead gives 4 and returns false.
			Date date1 = df.parse(YYYYMMDDFormat.format(new Date(startTime)));
			Date date2 = df.parse(YYYYMMDDFormat.format(new Date()));
			long diff = date1.getTime() - date2.getTime();
			// 大于三天
			long res = diff / (TIME_DAY);
			// Past dates give a negative res, so they return true, as do parse failures.
			if (res > 3) {
				return false;
			}
		} catch (Exception e) {
			// 转换失败
			return true;
		}
		return true;
	}
	
	
	/**
	 * selectTime 1 gives "MM月dd日" plus the weekday, 2 gives a start-end range, 3 gives "yyyy年MM月"
	 * of the start, and any other value gives an empty string.
	 */
	public static String getOldTime(int selectTime, long startTimestamp, long endTimestamp) {
		String timeStr = "";
		switch (selectTime) {
		case 1:
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date(startTimestamp));
			// Calendar numbers Sunday as 1 through Saturday as 7, and the chain maps those numbers
			// in that order.
			int weekDay = cal.get(Calendar.DAY_OF_WEEK);
			timeStr = MMDDFormat.format(new Date(startTimestamp));
			if (weekDay == 1) {
				timeStr += " 星期日";
			} else if (weekDay == 2) {
				timeStr += " 星期一";
			} else if (weekDay == 3) {
				timeStr += " 星期二";
			} else if (weekDay == 4) {
				timeStr += " 星期三";
			} else if (weekDay == 5) {
				timeStr += " 星期四";
			} else if (weekDay == 6) {
				timeStr += " 星期五";
			} else if (weekDay == 7) {
				timeStr += " 星期六";
			}
			break;
		case 2:
			timeStr = MMDDFormat.format(new Date(startTimestamp)) + "-"
					+ MMDDFormat.format(new Date(endTimestamp));
			break;
		case 3:
			timeStr = YYMMFormat.format(new Date(startTimestamp));
			break;
		default:
			break;
		}
		return timeStr;
	}

	/** 标情的正则表达式 */
	private static final String BIAOQING_REGEX = "\\[em\\d=\\d+\\]";

	/** 标情正则 */
	private static final Pattern BIAOQING_PATTERN = Pattern
			.compile(BIAOQING_REGEX);

	/** 以表情结尾的正则表达式 */
	private static final String BIAOQING_STR_REGEX = "^.*\\[em\\d=\\d+\\]$";

	/** 图片开始正则 */
	private static final String IMG_BEFORE_REGEX = "\\[img\\]";

	/** 图片结束正则 */
	private static final String IMG_AFTER_REGEX = "\\[/img\\]";

	/** 获取图片正则表达式 */
	private static final String IMG_STR_REGEX = "^.*\\[img\\].*\\[/img\\]$";

	/** 当前时间显示为小时分钟 */
	private static final SimpleDateFormat HmFormat = new SimpleDateFormat(
			"HH:mm");

	/** 显示为月日 */
	private static final SimpleDateFormat MdFormat = new SimpleDateFormat(
			"MM-dd");

	/**
	 * The "E" pattern prints the short weekday name in the default locale. getFormatDate uses it
	 * for dates in the current week.
	 */
	private static final SimpleDateFormat weekFormat = new SimpleDateFormat("E");

	/** 今天之前显示为月日时间 */
	private static final SimpleDateFormat MdHmFormat = new SimpleDateFormat(
			"MM-dd HH:mm");

	/** 显示为日期 */
	private static final SimpleDateFormat YYYYMMDDFormat = new SimpleDateFormat(
			"yyyy-MM-dd");

	/**
	 * This public formatter gives eight digits with no separators and backs getYYYYMMDDFormat.
	 */
	public static final SimpleDateFormat FORMATYYYYMMDD = new SimpleDateFormat(
			"yyyyMMdd");
	/** 显示为YYMMDD日期 */
	private static final SimpleDateFormat YYMMDDFormat = new SimpleDateFormat(
			"yy-MM-dd");

	/** 显示为YYMMDDHHMM日期 */
	private static final SimpleDateFormat FormatAll = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	/** 1分钟毫秒数 */
	private static final long TIME_MINUTE = 1000 * 60;

	/** 1小时毫秒数 */
	private static final long TIME_HOUR = 3600000;

	/** 1秒钟毫秒数 */
	private static final long TIME_SECOND = 1000;

	/** 1周毫秒数 */
	private static final long TIME_WEEK = 3600 * 24 * 7 * 1000;

	/** 28天毫秒数 */
	private static final long TIME_MONTH = 3600L * 24 * 28 * 1000;

	/** 1天毫秒数 */
	private static final long TIME_DAY = 3600 * 24 * 1000;

	/** 解析数字的字符转的正则表达式 */
	private static final String HTML_MATcHER_REGEX = "&#(\\d+?);";

	/**
	 * The [\s\S]* on both sides lets String.matches, which must match the whole string, succeed
	 * when an entity appears anywhere, even across line breaks.
	 */
	public static final String HTML_REGEX = "[\\s\\S]*" + HTML_MATcHER_REGEX
			+ "[\\s\\S]*";

	/** 解析数字的字符转的 */
	private static final Pattern HTML_PATTERN = Pattern
			.compile(HTML_MATcHER_REGEX);

	/** 显示为日期 */
	private static final SimpleDateFormat MMDDFormat = new SimpleDateFormat(
			"MM月dd日");

	/** 显示为日期 */
	private static final SimpleDateFormat YYMMFormat = new SimpleDateFormat(
			"yyyy年MM月");

	/** 以万为单位的金币格式 */
	private static final DecimalFormat dfW = new DecimalFormat("#.##万 金币");

	/** 以亿为单位的金币格式 */
	private static final DecimalFormat dfY = new DecimalFormat("#.##亿 金币");

	/**
	 * 格式化时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatHHss(long date) {
		return HmFormat.format(new Date(date));
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatMMdd(long date) {
		return MdFormat.format(new Date(date));
	}

	/**
	 * 格式化时间
	 * 
	 * @param date
	 * @return
	 */
	public static String getMdHmFormat(long date) {
		return MdHmFormat.format(new Date(date));
	}

	/**
	 * yyyyMMdd 格式
	 * 
	 * @param date
	 * @return
	 */
	public static String getYYYYMMDDFormat(long date) {
		return FORMATYYYYMMDD.format(new Date(date));
	}

	/**
	 * getFormatAll yyyy-MM-dd HH:mm 格式
	 * 
	 * @param date
	 * @return
	 */
	public static String getFormatAll(long date) {
		return FormatAll.format(new Date(date));
	}

	/**
	 * getYYMMDDFormat 将 yyyy-MM-dd 转为 yy-MM-dd 格式
	 * 
	 * @param date
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getYYMMDDFormat(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// On a ParseException the input is returned unchanged; otherwise the four-digit year
			// is cut to two digits.
			Date d = sdf.parse(date);
			date = YYMMDDFormat.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 根据当前时间获取几分钟前或者星期
	 */
	public static String getFormatDate(long date) {
		long now = System.currentTimeMillis();
		String showText;
		if (now - date < TIME_MINUTE) { // 一分钟之内
			// Inside the first minute this shows elapsed seconds plus one, so 0 ms shows "1".
			// Integer division truncates toward zero, so min drops below 0 only when date is at
			// least 2000 ms in the future, which selects time_tip1.
			long min = (now - date) / (TIME_SECOND) + 1;
			if (min < 0) {
				showText = F.APPLICATION.getResources().getString(
						R.string.time_tip1);
			} else {
				showText = min
						+ F.APPLICATION.getResources().getString(
								R.string.time_tip2);
			}
		} else if (now - date < TIME_HOUR) {// 一小时以内
			// Whole minutes are truncated: 125000 ms gives 2.
			long min = (now - date) / TIME_MINUTE;
			showText = min
					+ F.APPLICATION.getResources().getString(R.string.time_tip3);
		} else if (now - date < now - getDataLong(now)) {// 今天
			showText = HmFormat.format(new Date(date));
		} else if (date >= getDataLong(now) - TIME_DAY) { // 昨天
			showText = F.APPLICATION.getResources().getString(R.string.time_tip4)
					+ HmFormat.format(new Date(date));
		} else { // 一周以内
			// Older dates show the short weekday when isSameWeekDates says they share a week with
			// now, and month-day plus time otherwise.
			Calendar pre = Calendar.getInstance();
			Calendar now2 = Calendar.getInstance();
			pre.setTimeInMillis(date);
			now2.setTimeInMillis(now);
			if (isSameWeekDates(pre, now2)) {
				showText = weekFormat.format(pre.getTime());
			} else { // 更早之前
				showText = MdHmFormat.format(pre.getTime());
			}
		}
		return showText;
	}

	/**
	 * The instant is cut to local midnight by the same format-then-parse round trip. On a parse
	 * failure the input timestamp comes back unchanged.
	 */
	public static Long getDataLong(long data) {
		Long time;
		try {
			Date date;
			String dataStr = YYYYMMDDFormat.format(new Date(data));
			date = YYYYMMDDFormat.parse(dataStr);
			time = date.getTime();

		} catch (ParseException e) {
			e.printStackTrace();
			time = data;
		}
		return time;
	}

	/**
	 * 判断是否是在一周以内
	 * 
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean isSameWeekDates(Calendar cal1, Calendar cal2) {
		// Week numbers are compared directly within one year. Across a one-year gap they are
		// compared only when the earlier-year calendar falls in December (MONTH 11, zero-based),
		// where WEEK_OF_YEAR can already read as week 1 of the next year.
		int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
		if (subYear == 0) {// 同一年
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
			// 如果12月的最后一周横跨来年第一周的话则最后一周即算做来年的第一周
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		} else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
			if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2
					.get(Calendar.WEEK_OF_YEAR))
				return true;
		}
		return false;
	}

	/**
	 * 获取距离开始比赛时间之间的小时,分钟,秒钟
	 * 
	 * @param starttime
	 *            开始时间
	 * @return
	 */
	public static List<Long> getTimes(long starttime) {
		// The remaining milliseconds are split by truncating division. For example, 3725000 ms
		// gives hour 1, min 2 (62 - 60) and second 5 (3725 - 120 - 3600).
		long long_time = starttime - System.currentTimeMillis();
		long hour = long_time / TIME_SECOND / 60 / 60;
		long min = long_time / TIME_SECOND / 60 - hour * 60;
		long second = long_time / TIME_SECOND - min * 60 - hour * 60 * 60;
		List<Long> times = new ArrayList<Long>();
		// The list always holds three entries, and a start time that is now or past gives 0, 0, 0.
		if (long_time > 0) {
			times.add(hour);
			times.add(min);
			times.add(second);
		} else {
			times.add(0L);
			times.add(0L);
			times.add(0L);
		}
		return times;
	}

	/**
	 * 判断字符串为空
	 * 
	 * @param src
	 * @return
	 */
	public static boolean isBlank(String src) {
		// trim() drops leading and trailing characters up to the space, so whitespace-only text
		// also counts as blank.
		return (src == null) || ("".equals(src.trim()));
	}

	public static boolean isNotBlank(String src) {
		return (src != null) && (!"".equals(src.trim()));
	}

	/**
	 * Convert String to Byte
	 * 
	 * @param value
	 *            need to convert String value @return Byte
	 */
	public static Byte getByteValue(String value) {
		// The result is null for blank text, non-numeric text or values outside -128..127. For
		// example, "200" makes parseByte throw, and that is caught here.
		Byte result = null;
		if (true == isBlank(value))
			return result;
		else
			try {
				result = Byte.parseByte(value.trim());
			} catch (Throwable e) {
				result = null;
			}
		return result;
	}

	/**
	 * 获取本地图片名字
	 * 
	 * @param picUri
	 * @return
	 */
	public static String getPicLocalUrl(String picUri) {
		if (StringUtil.isBlank(picUri))
			return "";
		return picUri.replaceAll("http://", "").replaceAll("/", "")
				.replaceAll("\\.", "");
	}

	/**
	 * 验证经度
	 * 
	 * @param longitude
	 * @return
	 */
	public static double verifyLongitude(double longitude) {
		// The range is open at -180 and closed at 180, so -180.0 itself returns 0.0.
		// verifyLatitude treats -90 the same way.
		if (longitude > -180.0 && longitude <= 180.0) {
			return longitude;
		}
		return 0.0;
	}

	/**
	 * 验证纬度
	 * 
	 * @param latitude
	 * @return
	 */
	public static double verifyLatitude(double latitude) {
		if (latitude > -90.0 && latitude <= 90) {
			return latitude;
		}
		return 0.0;
	}

	/**
	 * 生成用户头像在本地路径 通过UUID生成，最后 *.jpg结尾
	 * 
	 * @return
	 */
	public static String getRandomPicUri() {
		// A UUID without dashes is 32 hex characters, and the first 8 of them form the file name.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "");
		if (uuid.length() > 8) {
			return F.USER_PIC_LOCAL + uuid.substring(0, 8) + ".jpg";
		}
		return F.USER_PIC_LOCAL + uuid + ".jpg";
	}

	/**
	 * 删除表情
	 * 
	 * @param res
	 * @param start
	 * @param end
	 */
	public static String delBiaoqingEdit(String res, int start, int end) {
		// start and end are a selection. When both are 0 the text is left as it is, and when they
		// differ the selected range is removed.
		if (!"".equals(res)) {
			StringBuilder sb = new StringBuilder(res);
			if (start != 0 || end != 0) {
				if (start != end) {
					// 有选择的文字删除文字
					res = sb.substring(0, start)
							+ sb.substring(end, res.length());
				} else {
					// 删除表情(最后一个字符)
					StringBuilder biaoqingSb = new StringBuilder(sb.substring(0,
							end));
					// With a bare cursor, a tag that ends right at the cursor is removed whole,
					// from its last "[". "ab[em1=2]" with the cursor at 9 gives "ab". Otherwise
					// only the one character before the cursor is deleted.
					if (biaoqingSb.toString().matches(BIAOQING_STR_REGEX)) {
						// 是表情
						String s = biaoqingSb.substring(0,
								biaoqingSb.lastIndexOf("["));
						res = s + sb.substring(end, res.length());
					} else {
						// 不为表情
						res = sb.deleteCharAt(start - 1).toString();
					}
				}
			}
		}
		return res;
	}

	/**
	 * 删除图片或者表情 最后一个字符
	 * 
	 * @param edit
	 */
	public static void delBiaoqingImgEdit(EditText edit) {
		if (edit != null) {
			// 获取输入光标
			int index = edit.getSelectionStart();
			Editable editable = edit.getText();
			String content = edit.getText().toString();
			if (StringUtil.isBlank(content))
				return;
			// Both matches are tested on the text before the cursor. The delete runs from the last
			// "[" or "[img]" before the cursor up to the cursor.
			if (content.substring(0, index).matches(BIAOQING_STR_REGEX)) { // 表情
				editable.delete(content.lastIndexOf("[", index - 1), index);
			} else if (content.substring(0, index).matches(IMG_STR_REGEX)) { // 图片
				editable.delete(content.lastIndexOf("[img]", index - 1), index);
			} else if (index > 0) { // 文字
				// When the cursor is at 0, none of the branches deletes anything.
				editable.delete(index - 1, index);
			}
		}
	}

	/**
	 * 采用默认居中文字高度标准
	 * 
	 * @param res
	 * @param context
	 * @param textSize
	 * @return
	 */
	public static CharSequence getImageTextView(String res, Context context,
			float textSize) {
		Paint textPaint = new Paint();
		textPaint.setTextSize(textSize);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// ascent is negative, so descent - ascent gives the full glyph height at textSize, rounded
		// up, and icons sized to it line up with the text.
		int height = (int) Math
				.ceil(fontMetrics.descent - fontMetrics.ascent);
		return getImageTextViewWithHeight(res, context, height);
	}

	/**
	 * 采用设置的图片大小
	 * 
	 * @param res
	 * @param context
	 * @return
	 */
	public static CharSequence getImageTextView(String res, Context context) {
		// A height of 0 makes TxImageGetter keep each drawable's intrinsic height.
		return getImageTextViewWithHeight(res, context, 0);
	}

	/**
	 * 自定义行高
	 * 
	 * @param res
	 * @param context
	 * @param height
	 * @return
	 */
	public static CharSequence getImageTextViewWithHeight(String res,
			Context context, int height) {
		// Blank input, including null, is returned as is without HTML parsing.
		CharSequence charSequence = res;
		if (!isBlank(res)) {
			XmlUtil.initBiaoqing(context);
			String str = StringUtil.getFormatBiaoqing(res);
			charSequence = Html.fromHtml(str, new TxImageGetter(context,
					height), null);
		}
		return charSequence;
	}

	/**
	 * Unlike the other overloads, this one skips the blank check and always uses F.APPLICATION and
	 * intrinsic icon sizes.
	 */
	public static Spanned getImageTextView(String res) {
		XmlUtil.initBiaoqing(F.APPLICATION);
		String str = StringUtil.getFormatBiaoqing(res);
		return Html.fromHtml(str, new TxImageGetter(F.APPLICATION, 0), null);
	}

	public static String getFormatBiaoqing(String content) {
		if (!isBlank(content)) {
			Matcher matcher = BIAOQING_PATTERN.matcher(content);
			StringBuffer sb = new StringBuffer();
			while (matcher.find()) {
				// Each match is looked up by its full tag text. An unknown tag is skipped, so the
				// next appendReplacement or appendTail copies it as plain text.
				XmlUtil.BiaoqingDo biaoqing = F.biaoqingValueCache.get(matcher
						.group());
				if (biaoqing == null)
					continue;
				// The replacement holds only digits and markup, with no $ or \, so it needs no
				// quoting.
				matcher.appendReplacement(sb,
						getTextViewImageStr(biaoqing.getId()));
			}
			matcher.appendTail(sb);
			content = sb.toString();
			Log.d("format str", sb.toString());
		}
		return content;
	}

	public static String getSex(int sex) {
		String sexStr = "";
		// Any value other than 1 or 2, including 0, maps to "未知".
		switch (sex) {
		case 0:
			sexStr = "未知";
			break;
		case 1:
			sexStr = "男";
			break;
		case 2:
			sexStr = "女";
			break;
		default:
			sexStr = "未知";
			break;
		}
		return sexStr;
	}

	private static String getTextViewImageStr(int resid) {
		StringBuilder sb = new StringBuilder();
		// Builds <img src="id"> around a drawable resource id, which TxImageGetter.getDrawable
		// parses back into an id.
		sb.append("<img src=").append("\"").append(resid).append("\"")
				.append(">");
		return sb.toString();
	}

	/**
	 * Period value for a basketball overtime sum; an entry that is not a number counts as 0.
	 */
	public static int parsePeriod(String s) {
		try {
			// Surrounding whitespace is trimmed, so " 12 " gives 12. Values outside the int range
			// also fall into the catch and give 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isNumeric(String str) {
		// One or more ASCII digits are required, so an empty string, a sign or a decimal point
		// gives false.
		return str.matches("\\d+");
	}

	public static String addBiaoqingEdit(String res, int id) {
		// Appends the tag text that F.biaoqingIdCache holds for the given emoticon id.
		return res + F.biaoqingIdCache.get(id).getValue();
	}

	/**
	 * 解析html Unicode字符 同时替换一些html特殊字符
	 * 
	 * @param content
	 * @return
	 */
	public static String deHtml(String content) {
		if (!isBlank(content)) {
			// Named entities are replaced before numeric ones, and "&amp;" is handled last, so
			// "&amp;lt;" ends as "&lt;" and not "<".
			content = content
					.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&apos;", "'").replaceAll("&quot;", "\"")
					.replaceAll("&nbsp;", " ").replaceAll("&copy;", "@")
					.replaceAll("&reg;", "?").replaceAll("&ensp;", " ")
					.replaceAll("&emsp;", " ").replaceAll("&times;", "×")
					.replaceAll("&divide;", "÷");
			// The whole-string check decides if a scan is needed before the Matcher walks each
			// entity.
			if (content.matches(HTML_REGEX)) {
				Matcher matcher = HTML_PATTERN.matcher(content);
				StringBuffer sb = new StringBuffer();
				while (matcher.find()) {
					// Only decimal entities such as "&#65;" are matched. Each one is cast to a
					// single char.
					matcher.appendReplacement(sb, Matcher.quoteReplacement(Character
							.toString((char) Integer.parseInt(matcher.group(1)))));
				}
				matcher.appendTail(sb);
				content = sb.toString();
			}
			content = content.replaceAll("&amp;", "&");
		}
		return content;
	}

	/**
	 * Html.fromHtml calls getDrawable once for each <img> tag. The height passed in fixes the icon
	 * height, and 0 means the drawable's own height.
	 */
	private static class TxImageGetter implements Html.ImageGetter {

		/** 上下文 */
		private Context context;

		/** 高度 */
		private int height;

		public TxImageGetter(Context context, int height) {
			this.context = context;
			this.height = height;
		}

		@Override
		public Drawable getDrawable(String source) {
			// A source that is not all digits falls back to R.drawable.smiley_0.
			int id = R.drawable.smiley_0;
			if (StringUtil.isNumeric(source)) {
				id = Integer.parseInt(source);
			}
			Drawable draw = context.getResources().getDrawable(id);
			int textHeight = height;
			if (textHeight == 0) {
				textHeight = draw.getIntrinsicHeight();
			}
			// 按图片宽高比例缩放宽度
			int width = draw.getIntrinsicWidth() * textHeight
					/ draw.getIntrinsicHeight();
			draw.setBounds(0, 0, width, textHeight);
			return draw;
		}
	}

	/** 足彩页面显示 */
	public static String getFootHtml() {
		// Builds a legend of seven icons, each followed by its label and two non-breaking spaces,
		// for display as HTML.
		String head = "http://img.sports.example/img/android/ball_icon";
		String html = "";
		html += "<img src='"+head+"/1.png' />入球&nbsp;&nbsp;";
		html += "<img src='"+head+"/7.png' />点球&nbsp;&nbsp;";
		html += "<img src='"+head+"/8.png' />乌龙&nbsp;&nbsp;";
		html += "<img src='"+head+"/3.png' />黄牌&nbsp;&nbsp;";
		html += "<img src='"+head+"/2.png' />红牌&nbsp;&nbsp;";
		html += "<img src='"+head+"/4.png' />换入&nbsp;&nbsp;";
		html += "<img src='"+head+"/5.png' />换出&nbsp;&nbsp;";
		return html;
	}
	
	/**
	 * 初始化消息
	 */
	public static void initMsg() {
		// The welcome message is inserted only when queryById for F.UIDS returns false.
		boolean isSend = ChatDao.getInstance().queryById(F.UIDS + "");
		if (isSend) {
			return;
		}
		ChatDo chat = new ChatDo();
		RichTextDo text = new RichTextDo();
		String content = "欢迎使用球友圈，您有任何疑问，请私信我，我就是您的小助手！";
		text.setContent(content);
		// The text is wrapped in a RichTextDo and stored as JSON in the chat content.
		chat.setContent(JsonUtil.Object2Json(text));
		chat.setCtime(System.currentTimeMillis());
		chat.setNick("小助手");
		chat.setFuid(F.UIDS + "");
		String logo = "http://img3.sports.example/picture/ball/logo/basket/0.png";
		chat.setImg(logo);
		chat.setMsgtype(1);
		chat.setRead(false);
		chat.setReceive(true);
		// F.user and its binding must already be set, since the id is read without null checks.
		chat.setUid(F.user.getBinding().getId().toString());
		ChatDao.getInstance().insertMsg(chat);
	}

	/**
	 * 获取财产
	 * 
	 * @param profit
	 * @return
	 */
	public static String getProfit(long profit) {
		String coinString = "";
		// Amounts below 1,000,000 show as plain numbers, and negative values land here too.
		if (profit < 1000000L) {
			coinString = profit + " 金币";
		} else if (profit >= 1000000L && profit < 1000000000L) {// 万
			long coinBig = profit / 10000;
			long coinSmall = profit % 10000;
			// %04d keeps leading zeros in the remainder. 1234567 gives "123.4567", which formats
			// to "123.46万 金币", and 1000500 gives "100.0500", which shows as "100.05万 金币".
			coinString = dfW.format(new Double(coinBig + "."
					+ String.format(Locale.US, "%04d", coinSmall)));
		} else {// 亿
			long coinBig = profit / 100000000;
			long coinSmall = profit % 100000000;
			// The 亿 branch works the same way with eight digits. 1234567890 gives "12.34567890",
			// which shows as "12.35亿 金币".
			coinString = dfY.format(new Double(coinBig + "."
					+ String.format(Locale.US, "%08d", coinSmall)));
		}
		return coinString;
	}

	/**
	 * 判断是否为官方账号
	 * 
	 * @return
	 */
	public static boolean isOfficial() {
		if (F.user != null) {
			if (F.user.getBinding() != null) {
				// true only when the user and binding are present and the id equals one of the
				// seven listed values.
				if (F.user.getBinding().getId() == 10001
						|| F.user.getBinding().getId() == 10002
						|| F.user.getBinding().getId() == 10003
						|| F.user.getBinding().getId() == 10005
						|| F.user.getBinding().getId() == 10007
						|| F.user.getBinding().getId() == 10017
						|| F.user.getBinding().getId() == 10671) {
					return true;
				}
			}
		}
		return false;
	}
}

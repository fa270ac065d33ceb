/*
 * Formats live match text for display. It swaps colour values in markup, puts a cached custom font
 * on a TextView, builds a period label from a period number and the remaining time, and splits a
 * play-by-play line into time, text and team. The methods are independent static helpers, and the
 * cached Typeface is their only shared state.
 */
package cn.com.obbevel.util;

import android.graphics.Typeface;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.BallContentDo;

import com.talrotro.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BallUtil
{
	/**
	 * Created by the first setTypeface call and reused by every later call.
	 */
	private static Typeface typeFace;

	/**
	 * 将数据中的颜色替换一下
	 * 
	 * @param val
	 *          待转行的数据
	 * @return 转换后的数据
	 */
	public static String replaceColor(String val)
	{
		// replaceAll takes a regex and replaces every occurrence, so "red" inside a longer word
		// changes too. No new value contains a later search string, so the order of the chain does
		// not change the result.
		return val.replaceAll("red", "#b24a48").replaceAll("black", "#607487").replaceAll("#22a049", "#b1912f");
	}
	/**
	 * 变更字体
	 * @param textview
	 */
	public static void setTypeface(TextView textview)
	{
		//设置字体  
		if (typeFace == null)
		{
			// The font file is read from the assets only on the first call.
			typeFace = Typeface.createFromAsset(F.APPLICATION.getAssets(), "fonts/quartzregulardb.ttf");
		}
		textview.setTypeface(typeFace);
	}

	/**
	 * 获取节的属性值
	 * 
	 * @param plan
	 *          情况（1:第一节 2:第二节 3:第三节 4:第四节 5:加时一 6:加时二 7:加时三 8:加时四）
	 * @param sparetime
	 *          剩余时间
	 * @return 节属性值
	 */
	public static String initSetion(int match_type, int plan, String sparetime)
	{
		String timeplan = "";
		// match_type wins over plan: 1 gives 未 and 2 gives 完 whatever the plan is. Any other value
		// builds the period label.
		if (match_type == 1)
		{
			timeplan = "未";
		}
		else if (match_type == 2)
		{
			timeplan = "完";
		}
		else
		{
			// Example: plan 3 with sparetime "05:12" gives "第三节 05:12". Plan 0 returns the time
			// alone, and a plan outside 0 to 8 returns 未 without the time.
			switch (plan)
			{
			case 0:
				timeplan = sparetime;
				break;
			case 1:
				timeplan = "第一节 " + sparetime;
				break;
			case 2:
				timeplan = "第二节 " + sparetime;
				break;
			case 3:
				timeplan = "第三节 " + sparetime;
				break;
			case 4:
				timeplan = "第四节 " + sparetime;
				break;
			case 5:
				timeplan = "加时一 " + sparetime;
				break;
			case 6:
				timeplan = "加时二 " + sparetime;
				break;
			case 7:
				timeplan = "加时三 " + sparetime;
				break;
			case 8:
				timeplan = "加时四 " + sparetime;
				break;
			default:
				timeplan = "未";
			}
		}
		return timeplan;
	}

	/**
	 * 获取节的属性值
	 * 
	 * @param plan
	 *          情况（1:第一节 2:第二节 3:第三节 4:第四节 5:加时一 6:加时二 7:加时三 8:加时四）
	 * @param sparetime
	 *          剩余时间
	 * @return 节属性值
	 */
	public static String initSetion(int plan, String sparetime)
	{
		String timeplan;
		// Same labels as the three-argument version, but an unknown plan returns sparetime
		// unchanged instead of 未.
		switch (plan)
		{
		case 0:
			timeplan = sparetime;
			break;
		case 1:
			timeplan = "第一节 " + sparetime;
			break;
		case 2:
			timeplan = "第二节 " + sparetime;
			break;
		case 3:
			timeplan = "第三节 " + sparetime;
			break;
		case 4:
			timeplan = "第四节 " + sparetime;
			break;
		case 5:
			timeplan = "加时一 " + sparetime;
			break;
		case 6:
			timeplan = "加时二 " + sparetime;
			break;
		case 7:
			timeplan = "加时三 " + sparetime;
			break;
		case 8:
			timeplan = "加时四 " + sparetime;
			break;
		default:
			timeplan = sparetime;
			break;
		}
		return timeplan;
	}

	/**
	 * 解析文字播报
	 * 
	 * @param content
	 *          文字播报
	 * @param hteam
	 *          本队信息
	 * @return 文字播报对象
	 */
	public static BallContentDo makeBall(String content, String hteam)
	{
		BallContentDo ballContentDo = new BallContentDo();
		if (content.indexOf("(") != -1)
		{
			// The greedy groups split at the last space that still leaves a parenthesised tail, so
			// "12:30 得分(A)" gives time "12:30", content "得分" and team "A". With more spaces, the
			// earlier words go into time.
			Pattern p = Pattern.compile("(.*) (.*)\\((.*)\\)");
			Matcher m = p.matcher(content);
			// If the pattern matches more than once, the groups of the last match win.
			while (m.find())
			{
				ballContentDo.setTime(m.group(1));
				ballContentDo.setContent(m.group(2));
				ballContentDo.setTeam(m.group(3));
			}
		}
		else
		{
			Pattern p = Pattern.compile("(.*) (.*)");
			Matcher m = p.matcher(content);
			while (m.find())
			{
				ballContentDo.setTime(m.group(1));
				ballContentDo.setContent(m.group(2));
			}
		}
		// Type 0 means no team, 1 means the team equals hteam, and 2 means any other team.
		if (StringUtil.isBlank(ballContentDo.getTeam()))
		{
			ballContentDo.setType(0);
		}
		else
		{
			if (ballContentDo.getTeam() == hteam || ballContentDo.getTeam().equals(hteam))
			{
				ballContentDo.setType(1);
			}
			else
			{
				ballContentDo.setType(2);
			}
		}
		// When nothing matched, for example text with no space, the whole input becomes the
		// content and the time stays unset.
		if (StringUtil.isBlank(ballContentDo.getContent()))
		{
			ballContentDo.setContent(content);
		}
		return ballContentDo;
	}
}

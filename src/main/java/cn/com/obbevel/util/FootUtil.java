/*
 * Maps each over/under line from 0 to 10 goals, in steps of 0.25, to its display text and Chinese
 * name. getHandicapBy scans the constants in declaration order and returns the first one whose
 * value is within 0.001 of the argument, or null when none is.
 */
package cn.com.obbevel.util;

/**
 * 足球盘口（大小球）：每0.25一档。showHandicap为数字显示（如2.75为"2.5/3"），describe为中文名称（如"两球半/三球"）
 */
public enum FootUtil
{
	LINE_0(0f, "0", "平手"),
	LINE_0_25(0.25f, "0/0.5", "平手/半球"),
	LINE_0_5(0.5f, "0.5", "半球"),
	LINE_0_75(0.75f, "0.5/1", "半球/一球"),
	LINE_1(1f, "1", "一球"),
	LINE_1_25(1.25f, "1/1.5", "一球/球半"),
	LINE_1_5(1.5f, "1.5", "球半"),
	LINE_1_75(1.75f, "1.5/2", "球半/两球"),
	LINE_2(2f, "2", "两球"),
	LINE_2_25(2.25f, "2/2.5", "两球/两球半"),
	LINE_2_5(2.5f, "2.5", "两球半"),
	LINE_2_75(2.75f, "2.5/3", "两球半/三球"),
	LINE_3(3f, "3", "三球"),
	LINE_3_25(3.25f, "3/3.5", "三球/三球半"),
	LINE_3_5(3.5f, "3.5", "三球半"),
	LINE_3_75(3.75f, "3.5/4", "三球半/四球"),
	LINE_4(4f, "4", "四球"),
	LINE_4_25(4.25f, "4/4.5", "四球/四球半"),
	LINE_4_5(4.5f, "4.5", "四球半"),
	LINE_4_75(4.75f, "4.5/5", "四球半/五球"),
	LINE_5(5f, "5", "五球"),
	LINE_5_25(5.25f, "5/5.5", "五球/五球半"),
	LINE_5_5(5.5f, "5.5", "五球半"),
	LINE_5_75(5.75f, "5.5/6", "五球半/六球"),
	LINE_6(6f, "6", "六球"),
	LINE_6_25(6.25f, "6/6.5", "六球/六球半"),
	LINE_6_5(6.5f, "6.5", "六球半"),
	LINE_6_75(6.75f, "6.5/7", "六球半/七球"),
	LINE_7(7f, "7", "七球"),
	LINE_7_25(7.25f, "7/7.5", "七球/七球半"),
	LINE_7_5(7.5f, "7.5", "七球半"),
	LINE_7_75(7.75f, "7.5/8", "七球半/八球"),
	LINE_8(8f, "8", "八球"),
	LINE_8_25(8.25f, "8/8.5", "八球/八球半"),
	LINE_8_5(8.5f, "8.5", "八球半"),
	LINE_8_75(8.75f, "8.5/9", "八球半/九球"),
	LINE_9(9f, "9", "九球"),
	LINE_9_25(9.25f, "9/9.5", "九球/九球半"),
	LINE_9_5(9.5f, "9.5", "九球半"),
	LINE_9_75(9.75f, "9.5/10", "九球半/十球"),
	LINE_10(10f, "10", "十球");

	/**
	 * Every listed value is a multiple of 0.25, and a float holds each of them exactly.
	 */
	private float handicap;
	private String showHandicap;
	private String describe;

	private FootUtil(float handicap, String showHandicap, String describe)
	{
		this.handicap = handicap;
		this.showHandicap = showHandicap;
		this.describe = describe;
	}

	/**
	 * 按盘口取得，没有对应的档位时返回null
	 */
	public static FootUtil getHandicapBy(Float handicap)
	{
		// Returning on null comes before the subtraction, which would otherwise unbox the Float
		// and throw NullPointerException.
		if (handicap == null)
		{
			return null;
		}
		for (FootUtil foot : FootUtil.values())
		{
			// A tolerance is used rather than ==, so a parsed 2.7500001 still matches LINE_2_75. A
			// value such as 2.3 matches nothing, and the loop falls through to null.
			if (Math.abs(foot.handicap - handicap) < 0.001f)
			{
				return foot;
			}
		}
		// Values between steps, below 0 or above 10, such as 1.1, -0.5 or 10.25, end here.
		return null;
	}

	public float getHandicap()
	{
		return handicap;
	}

	public String getShowHandicap()
	{
		return showHandicap;
	}

	public String getDescribe()
	{
		return describe;
	}
}

/*
 * Builds the emoticon table once from drawables named smiley_0, smiley_1 and so on, found by
 * reflection on R.drawable. Each entry pairs the resource id with its code "[em1=i]". The list and
 * two lookup maps, one keyed by code and one by resource id, are then stored in shared fields of
 * F.
 */
package cn.com.obbevel.util;

import android.content.Context;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情表：编码"[em1=N]"对应图片R.drawable.smiley_N
 */
public class XmlUtil
{

	private static final String PREFIX = "smiley_";

	/**
	 * 表情
	 */
	public static class BiaoqingDo
	{
		/** 图片资源id */
		private int id;
		/** 编码，如"[em1=12]" */
		private String value;

		public BiaoqingDo(int id)
		{
			this.id = id;
		}

		public BiaoqingDo(int id, String value)
		{
			this.id = id;
			this.value = value;
		}

		public int getId()
		{
			return id;
		}

		public String getValue()
		{
			return value;
		}
	}

	/**
	 * 初始化表情（F.qqBiaoqings、F.biaoqingValueCache、F.biaoqingIdCache），只做一次
	 */
	public static synchronized void initBiaoqing(Context context)
	{
		// F.qqBiaoqings serves as the done flag. It is assigned after both maps, so for callers of
		// this synchronized method, an early return means all three fields are already set.
		if (F.qqBiaoqings != null)
		{
			return;
		}
		List<BiaoqingDo> list = new ArrayList<BiaoqingDo>();
		Map<String, BiaoqingDo> valueCache = new HashMap<String, BiaoqingDo>();
		Map<Integer, BiaoqingDo> idCache = new HashMap<Integer, BiaoqingDo>();
		// There is no upper bound; the loop ends only at the first missing index. For example,
		// smiley_0 through smiley_41 give 42 entries.
		for (int i = 0;; i++)
		{
			int id;
			try
			{
				// getField finds only public fields, and the generated R resource fields are
				// public static ints.
				Field field = R.drawable.class.getField(PREFIX + i);
				id = field.getInt(null);
			}
			catch (Exception e)
			{
				// smiley_0 .. smiley_N are consecutive; the first missing one ends the table
				break;
			}
			// The index becomes the code; for example, i = 12 gives "[em1=12]".
			BiaoqingDo biaoqing = new BiaoqingDo(id, "[em1=" + i + "]");
			list.add(biaoqing);
			valueCache.put(biaoqing.getValue(), biaoqing);
			// If two names had the same resource id, idCache would keep only the later entry.
			idCache.put(id, biaoqing);
		}
		F.biaoqingValueCache = valueCache;
		F.biaoqingIdCache = idCache;
		F.qqBiaoqings = list;
	}
}

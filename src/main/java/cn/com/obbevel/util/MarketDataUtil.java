/*
 * Turns |-separated statistics lines into MarketDataDo rows for a scrolling table. getTitle builds
 * one header row with id 1 and header colours, optionally replacing its first cell. getContent
 * builds one row with id 0 and content colours for each non-blank line, skipping lines whose first
 * cell appears in the filter. Both build their cells with split.
 */
package cn.com.obbevel.util;

import cn.com.obbevel.R;

import com.example.myfirsthardstuff.MarketDataDo;
import com.talrotro.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 把"|"分隔的统计行转成MarketDataDo（表头与内容行）
 * 
 * nums（列表的固定列分界，由调用方另行交给列表）不改变行的内容。
 */
public class MarketDataUtil
{

	/**
	 * 表头行
	 */
	public static MarketDataDo getTitle(String title)
	{
		// Short form: no left-title flag and no first-cell replacement.
		return getTitle(title, false, 0, null);
	}

	/**
	 * 表头行，first不为空时替换第一格
	 * 
	 * @param title
	 *          "|"分隔的表头
	 * @param isLeft
	 * @param nums
	 * @param first
	 *          第一格显示的文字，如"东部排名"
	 */
	public static MarketDataDo getTitle(String title, boolean isLeft, int nums, String first)
	{
		MarketDataDo dataDo = new MarketDataDo();
		dataDo.setId(1);
		dataDo.setTitle(true);
		dataDo.setLeftTitle(isLeft);
		dataDo.setBg(R.color.scroll_bg1);
		dataDo.setTextcolor(R.color.scroll_text1);
		dataDo.setFixedtextcolor(R.color.scroll_cotent_text);
		// A null title gives an empty array. The length check below then skips the replacement, so
		// the header has no cells.
		String[] text = split(title);
		// For example, title "A|B|C" with first "X" gives the cells X, B, C. A blank first leaves
		// A in place.
		if (StringUtil.isNotBlank(first) && text.length > 0)
		{
			text[0] = first;
		}
		dataDo.setText(text);
		return dataDo;
	}

	/**
	 * 内容行
	 */
	public static List<MarketDataDo> getContent(List<String> content)
	{
		// With a null filter, no row is skipped.
		return getContent(content, false, 0, null);
	}

	public static List<MarketDataDo> getContent(List<String> content, boolean isLeft, int nums)
	{
		return getContent(content, isLeft, nums, null);
	}

	/**
	 * 内容行，第一格在filter中的行不取（如"全队"）
	 * 
	 * @return 不为null
	 */
	public static List<MarketDataDo> getContent(List<String> content, boolean isLeft, int nums, String[] filter)
	{
		List<MarketDataDo> list = new ArrayList<MarketDataDo>();
		// A null list yields an empty list, never null, which keeps the promise in the javadoc.
		if (content == null)
		{
			return list;
		}
		for (String str : content)
		{
			// Blank lines are skipped, so they never become rows of empty cells.
			if (StringUtil.isBlank(str))
			{
				continue;
			}
			String[] text = split(str);
			// text[0] always exists here, because splitting a non-blank string returns at least
			// one element.
			if (isFiltered(text[0], filter))
			{
				continue;
			}
			MarketDataDo dataDo = new MarketDataDo();
			dataDo.setId(0);
			dataDo.setTitle(false);
			dataDo.setLeftTitle(isLeft);
			dataDo.setBg(R.color.bg_c);
			dataDo.setTextcolor(R.color.scroll_cotent_text);
			dataDo.setFixedtextcolor(R.color.scroll_cotent_text);
			// Each row keeps its own cell count; a row shorter than the header is not padded.
			dataDo.setText(text);
			list.add(dataDo);
		}
		return list;
	}

	/**
	 * The pipe is escaped because String.split takes a regular expression, in which a bare | means
	 * alternation.
	 */
	private static String[] split(String str)
	{
		if (str == null)
		{
			return new String[0];
		}
		// -1 keeps trailing empty cells, so every row has as many cells as the header
		return str.split("\\|", -1);
	}

	private static boolean isFiltered(String first, String[] filter)
	{
		if (filter == null)
		{
			return false;
		}
		for (String f : filter)
		{
			// Only the cell is trimmed before the comparison, so a filter entry must be written
			// without surrounding spaces to match.
			if (f != null && f.equals(first.trim()))
			{
				return true;
			}
		}
		return false;
	}
}

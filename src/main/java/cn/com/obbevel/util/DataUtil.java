/*
 * Turns rows of analysis text into DataDo display rows for a scrolling table. Each row carries
 * background and text colour resource ids, a fixed first-column text and numbered text cells. One
 * public method builds header rows from split string arrays through getTitle. Another splits
 * pipe-delimited lines into content rows of at least 14 fields, and the third maps an array that
 * is already split into a single content row. No state is kept between calls, and output rows
 * follow input order.
 */
package cn.com.obbevel.util;

import cn.com.obbevel.R;

import com.example.myfirsthardstuff.DataDo;
import com.talrotro.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析类型解析
 * 
 */
public class DataUtil
{

	/**
	 * 获取显示信息
	 * 
	 * @param listData
	 *          内容
	 * @param isMerge
	 * @param isTitle
	 * @param title
	 * @param filter
	 * @return 显示信息
	 */
    public static List<DataDo> getDataDo(List<String[]> listData, boolean isMerge, boolean isTitle, String title, String[] filter)
    {
        // Stays empty when isTitle is false, because the loop below only adds title rows.
        List<DataDo> datalist = new ArrayList<DataDo>();
        // Index of the first row turned into a title. It stays 0 unless the check below finds that
        // row 0 has a different width from row 1.
        int lent = 0;

        // 计算标题开始位置
        if (listData != null && listData.size() > 2 && isTitle)
        {
            // With more than two rows, the widths of the first two are compared. For example, a
            // first row of 1 cell and a second row of 5 cells means row 0 is skipped and output
            // starts at row 1. With exactly two rows this check never runs.
            String[] ones = listData.get(0);
            String[] tows = listData.get(1);
            if (ones.length != tows.length)
            {
                lent = 1;
            }
        }

        // Every row from lent to the end gives one title DataDo, in input order.
        for (int i = lent; i < listData.size(); i++)
        {
            if (isTitle)
            {
                // getTitle reads cell 1 of every row, and cell 0 as well when title is blank, so
                // each row used here needs at least two cells.
                datalist.add(getTitle(listData.get(i), title, filter));
            }
        }
        return datalist;
    }

    /**
     * Builds one header-style row. Id 1 and the scroll header colours mark it. The caller's title
     * replaces the row's own first cell when the title is not blank, and the row's second cell
     * becomes Txt01. Cells after index 1 are not copied.
     */
    private static DataDo getTitle(String[] titles, String title, String[] filter)
    {
        DataDo dDo = new DataDo();
        dDo.setId(1);
        dDo.setBg(R.color.scroll_bg);
        dDo.setTcolor(R.color.scroll_text);
        if(StringUtil.isNotBlank(title))
        {
        	dDo.setFixTxt01(title);
        }
        else
        {
        	dDo.setFixTxt01(titles[0]);
        }        
        dDo.setTxt01(titles[1]);
        return dDo;
    }

	/**
	 * 获取显示信息
	 * 
	 * @param content
	 *          内容
	 * @param isLeft
	 * @return 显示信息
	 */
	public static List<DataDo> getDataDo(List<String> content, boolean isLeft)
	{
		// One DataDo per accepted line, in input order. Lines that fail the checks are dropped
		// with no placeholder.
		List<DataDo> list = new ArrayList<DataDo>();
		DataDo dDo;
		for (String str : content)
		{
			// The bar is escaped because split takes a regex, in which a bare | means alternation.
			// String.split also drops trailing empty fields, so a line whose last columns are
			// empty loses them and can fall below the 14-field minimum.
			String[] ls = str.split("\\|");
			// Only lines with at least 14 fields are read, because indices 0 to 13 are all used
			// below. Lines whose second field is 时间 are skipped as well, and fields beyond index
			// 13 are ignored.
			if (ls.length >= 14 && ls[1] != "时间" && !ls[1].equals("时间"))
			{
				dDo = new DataDo();
				// Content rows use the content background and text colours, unlike the header rows
				// built by getTitle.
				dDo.setBg(R.color.bg_c);
				dDo.setTcolor(R.color.scroll_cotent_text);
				dDo.setLeftTitle(isLeft);
				dDo.setTitle(false);
				// Only the last dash-separated part of the first field is kept, so "a-b-c" shows
				// as "c". A field made only of dashes splits to an empty array, and the raw field
				// is used instead.
				String[] names = ls[0].split("-");

				if (names.length > 0)
				{
					dDo.setFixTxt01(names[names.length - 1]);
				}
				else
				{
					dDo.setFixTxt01(ls[0]);
				}
				// Field 13 goes to the first cell, and fields 1 to 12 shift one place right into
				// Txt02 to Txt13. The order on screen therefore differs from the order in the
				// line.
				dDo.setTxt01(ls[13]);
				dDo.setTxt02(ls[1]);
				dDo.setTxt03(ls[2]);
				dDo.setTxt04(ls[3]);
				dDo.setTxt05(ls[4]);
				dDo.setTxt06(ls[5]);
				dDo.setTxt07(ls[6]);
				dDo.setTxt08(ls[7]);
				dDo.setTxt09(ls[8]);
				dDo.setTxt10(ls[9]);
				dDo.setTxt11(ls[10]);
				dDo.setTxt12(ls[11]);
				dDo.setTxt13(ls[12]);
				list.add(dDo);
			}
		}
		return list;
	}

	/**
	 * 获取显示信息
	 * 
	 * @param ss
	 *          内容
	 * @return 显示信息
	 */
	public static DataDo getDataDo(String[] ss)
	{
		// Maps a split row of 1 to 21 cells onto one DataDo. ss[0] goes untrimmed to the fixed
		// column, and ss[1] keeps its last dash part, also untrimmed, in Txt01. Each later ss[k]
		// is trimmed into the cell with the same number, for example ss[5] into Txt05. Each length
		// branch repeats the shorter one and adds one cell. An empty array, or one longer than 21,
		// matches no branch and returns a row with only colours and flags set.
		DataDo dataDo = new DataDo();
		dataDo.setBg(R.color.bg);
		dataDo.setTcolor(R.color.scroll_cotent_text);
		dataDo.setLeftTitle(false);// 第一列不固定
		dataDo.setTitle(false);
		if (ss.length == 1)
		{
			// A single cell fills only the fixed column, and no numbered cell is set.
			dataDo.setFixTxt01(ss[0]);
		}
		else if (ss.length == 2)
		{
			dataDo.setFixTxt01(ss[0]);
			// Same last-dash-part rule as the pipe parser: "x-y" gives "y", and a value made only
			// of dashes falls back to the whole cell.
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}

		}
		else if (ss.length == 3)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			// From the third cell on, values are trimmed, so " 12 " is stored as "12". The first
			// two cells are never trimmed.
			dataDo.setTxt02(ss[2].trim());
		}
		else if (ss.length == 4)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			// A four-cell row fills FixTxt01, Txt01, Txt02 and Txt03, and the cells from Txt04 on
			// are left unset by this call.
			dataDo.setTxt03(ss[3].trim());
		}
		else if (ss.length == 5)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
		}
		else if (ss.length == 6)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
		}
		else if (ss.length == 7)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
		}
		else if (ss.length == 8)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			// An eight-cell row ends at Txt07, because the fixed column takes the first cell and
			// numbering starts from the second.
			dataDo.setTxt07(ss[7].trim());
		}
		else if (ss.length == 9)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
		}
		else if (ss.length == 10)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
		}
		else if (ss.length == 11)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
		}
		else if (ss.length == 12)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
		}
		else if (ss.length == 13)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
		}
		else if (ss.length == 14)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			// A 14-cell array sets Txt13 last. The pipe parser above works differently and puts
			// the field at index 13 into Txt01.
			dataDo.setTxt13(ss[13].trim());
		}
		else if (ss.length == 15)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
		}
		else if (ss.length == 16)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
		}
		else if (ss.length == 17)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
			dataDo.setTxt16(ss[16].trim());
		}
		else if (ss.length == 18)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
			dataDo.setTxt16(ss[16].trim());
			dataDo.setTxt17(ss[17].trim());
		}
		else if (ss.length == 19)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
			dataDo.setTxt16(ss[16].trim());
			dataDo.setTxt17(ss[17].trim());
			dataDo.setTxt18(ss[18].trim());
		}
		else if (ss.length == 20)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
			dataDo.setTxt16(ss[16].trim());
			dataDo.setTxt17(ss[17].trim());
			dataDo.setTxt18(ss[18].trim());
			dataDo.setTxt19(ss[19].trim());
		}
		else if (ss.length == 21)
		{
			dataDo.setFixTxt01(ss[0]);
			String[] names = ss[1].split("-");
			if (names.length > 0)
			{
				dataDo.setTxt01(names[names.length - 1]);
			}
			else
			{
				dataDo.setTxt01(ss[1]);
			}
			dataDo.setTxt02(ss[2].trim());
			dataDo.setTxt03(ss[3].trim());
			dataDo.setTxt04(ss[4].trim());
			dataDo.setTxt05(ss[5].trim());
			dataDo.setTxt06(ss[6].trim());
			dataDo.setTxt07(ss[7].trim());
			dataDo.setTxt08(ss[8].trim());
			dataDo.setTxt09(ss[9].trim());
			dataDo.setTxt10(ss[10].trim());
			dataDo.setTxt11(ss[11].trim());
			dataDo.setTxt12(ss[12].trim());
			dataDo.setTxt13(ss[13].trim());
			dataDo.setTxt14(ss[14].trim());
			dataDo.setTxt15(ss[15].trim());
			dataDo.setTxt16(ss[16].trim());
			dataDo.setTxt17(ss[17].trim());
			dataDo.setTxt18(ss[18].trim());
			dataDo.setTxt19(ss[19].trim());
			// The 21-cell branch is the widest handled and the only one that sets Txt20.
			dataDo.setTxt20(ss[20].trim());
		}
		// Returned even when no branch ran, so the caller always gets a new non-null row.
		return dataDo;
	}
}

/*
 * Splits a list of BiaoqingDo entries into ViewPager pages, each an 8-column GridView of 31
 * entries plus a trailing delete cell. Pages are built lazily in instantiateItem and cached in
 * views. Because destroyItem only logs, a built page stays in the container and is returned again
 * on later visits. setOnItemClickListener applies the listener to pages already built and stores
 * it for pages built later.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.obbevel.R;
import cn.com.obbevel.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatBiaoqingPanelAdpter extends PagerAdapter
{

    private Context                   context;
    private List<XmlUtil.BiaoqingDo>     data;
    private GridView[]                views;
    /**
     * Page count is size / 31 + 1. For example, 40 entries give 2 pages, and exactly 31 entries
     * also give 2 pages, the second holding only padding and the delete cell.
     */
    public final static int           COUNT_PER_PAGE = 31;

    private AdapterView.OnItemClickListener itemClickListener;

    public ChatBiaoqingPanelAdpter(Context context, List<XmlUtil.BiaoqingDo> data)
    {
        this.context = context;
        this.data = data;
        // Sized with the same formula as getCount, so every position the pager asks for has a
        // slot. data must be non-null.
        views = new GridView[data.size() / COUNT_PER_PAGE + 1];
    }

    @Override
    public int getCount()
    {
        return data.size() / COUNT_PER_PAGE + 1;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Log.d("ChatBiaoqingPanelAdpter", "destroyItem:" + position + " / " + object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Log.d("ChatBiaoqingPanelAdpter", "instantiateItem" + position + " / " + container);

        if (views[position] == null)
        {
            GridView gridview = new GridView(context);
            gridview.setId(position);
            gridview.setNumColumns(8);
            gridview.setSelector(new ColorDrawable(0));

            List<XmlUtil.BiaoqingDo> gridData = new ArrayList<XmlUtil.BiaoqingDo>();
            // Page p covers indices p*31 to p*31+30. Slots past the end of data are filled with
            // BiaoqingDo(-1) entries, so every page has the same 31 cells.
            for (int i = position * COUNT_PER_PAGE; i < (position + 1) * COUNT_PER_PAGE; i++)
            {
                if (i < data.size()) gridData.add(data.get(i));
                else gridData.add(new XmlUtil.BiaoqingDo(-1));
            }

            // Appended as the 32nd cell, which fills four complete rows of eight.
            gridData.add(new XmlUtil.BiaoqingDo(R.drawable.del_btn_nor));

            gridview.setAdapter(new ChatBottomGridCellAdpter(context, gridData));
            // A listener set before this page existed is applied here.
            if (itemClickListener != null) gridview.setOnItemClickListener(itemClickListener);

            container.addView(gridview);
            views[position] = gridview;
        }

        return views[position];
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
        if (views != null)
        {
            for (GridView gridView : views)
            {
                if (gridView != null) gridView.setOnItemClickListener(itemClickListener);
            }
        }
    }
}

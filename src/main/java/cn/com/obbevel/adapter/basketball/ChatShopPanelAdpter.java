/*
 * Pages the user's goods into ViewPager pages of up to eight items, each a four-column GridView
 * backed by ChatShopGridCellAdpter, with the last page padded by goods of id -1. Pages are built
 * on demand and cached in views. Because destroyItem only logs, cached grids stay attached until
 * setData detaches them. To reload, call setData, which pulls the list from F.user and clears the
 * cache, and then notifyDataSetChanged, which makes getItemPosition answer POSITION_NONE so the
 * pager asks instantiateItem for fresh pages.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.GoodsDoJSON;

import java.util.ArrayList;
import java.util.List;

public class ChatShopPanelAdpter extends PagerAdapter
{

    private Context                   context;
    /**
     * May be null, in which case there are no pages.
     */
    private List<GoodsDoJSON>            goodsDo;
    private GridView[]                views;
    public final static int           COUNT_PER_PAGE = 8;

    private AdapterView.OnItemClickListener itemClickListener;

    private int                             mChildCount = 0;

    public ChatShopPanelAdpter(Context context, List<GoodsDoJSON> goodsDo)
    {
        this.context = context;
        this.goodsDo = goodsDo;
        // Sizes the cache the same way as getCount: a null list gives 0 slots, up to 8 goods give
        // 1 slot, and more goods give size divided by 8 rounded up.
        if (goodsDo != null)
        {
            if (goodsDo.size() > COUNT_PER_PAGE)
            {
                if (goodsDo.size() % COUNT_PER_PAGE == 0) views = new GridView[goodsDo.size()
                        / COUNT_PER_PAGE];
                else views = new GridView[goodsDo.size() / COUNT_PER_PAGE + 1];
            } else
            {
                views = new GridView[1];
            }
        } else
        {
            views = new GridView[0];
        }

    }

    public void setData()
    {
        // Reloads the list from F.user rather than taking a parameter. Cached grids are removed
        // from their parent first, because destroyItem never detaches them.
        this.goodsDo = F.user.getGoodsDo();
        for (GridView gridView : views)
        {
            if (gridView != null && gridView.getParent() != null) ((ViewGroup) gridView.getParent()).removeView(gridView);
        }
        // The cache is rebuilt at the new page count, so instantiateItem creates new grids.
        views = new GridView[getCount()];
    }

    public void notifyDataSetChanged()
    {
        // Records the page count so that the next that many getItemPosition calls each return
        // POSITION_NONE.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Example: with 3 pages, mChildCount is 3 after notifyDataSetChanged, so the next three
        // calls return POSITION_NONE and later calls fall back to the default.
        if (mChildCount > 0)
        {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount()
    {
        if (goodsDo != null)
        {
            // 8 goods give 1 page, 9 give 2, 16 give 2 and 17 give 3. A non-null empty list still
            // gives 1 page.
            if (goodsDo.size() > COUNT_PER_PAGE)
            {
                if (goodsDo.size() % COUNT_PER_PAGE == 0) return goodsDo.size() / COUNT_PER_PAGE;
                return goodsDo.size() / COUNT_PER_PAGE + 1;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        Log.d("ChatShopPanelAdpter", "destroyItem:" + position + " / " + object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Log.d("ChatShopPanelAdpter", "instantiateItem" + position + " / " + container);

        if (views[position] == null)
        {
            GridView gridview = new GridView(context);
            gridview.setId(position);
            gridview.setNumColumns(4);
            gridview.setSelector(new ColorDrawable(0));
            gridview.setBackgroundColor(Color.WHITE);

            List<GoodsDoJSON> gridData = new ArrayList<GoodsDoJSON>();

            // Page p takes indices p*8 to p*8+7. Missing indices become goods with id -1, which
            // the cell adapter draws invisible, so every page keeps 8 cells.
            for (int i = position * COUNT_PER_PAGE; i < (position + 1) * COUNT_PER_PAGE; i++)
            {
                if (i < goodsDo.size()) gridData.add(goodsDo.get(i));
                else
                {
                    GoodsDoJSON goods = new GoodsDoJSON();
                    goods.setId(-1);
                    gridData.add(goods);
                }
            }
            gridview.setAdapter(new ChatShopGridCellAdpter(context, gridData));
            // A listener set earlier is applied to the new grid. Later changes reach it through
            // setOnItemClickListener.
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

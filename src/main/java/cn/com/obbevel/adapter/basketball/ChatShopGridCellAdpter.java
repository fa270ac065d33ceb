/*
 * Renders one page of GoodsDoJSON goods as grid cells, each with an image, a name and a count
 * badge; ChatShopPanelAdpter uses it for each pager page. Entries with id -1 are padding, and
 * their cells keep their space but hide their content. Each cell view carries the goods id both as
 * its view id and under R.id.tag_val, next to its holder under R.id.tag_view, so click handlers
 * can read which goods was tapped from the view itself.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.GoodsDoJSON;

import com.talrotro.ImageUtil;
import com.widget.RoundedCornerImageView;

import java.util.List;

public class ChatShopGridCellAdpter extends BaseAdapter
{

    private Context              context;
    /**
     * Must be non-null, because getCount, getItem and getItemId read it without a check.
     */
    private List<GoodsDoJSON> goodsDo = null;

    public ChatShopGridCellAdpter(Context context, List<GoodsDoJSON> goodsDo)
    {
        this.context = context;
        this.goodsDo = goodsDo;
    }

    @Override
    public int getCount()
    {
        return goodsDo.size();
    }

    @Override
    public Object getItem(int position)
    {
        return goodsDo.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The goods id doubles as the row id, so padding cells all report -1.
        return goodsDo.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        GoodsDoJSON goods = goodsDo.get(position);
        ContentViewContentHodler viewHodler;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_shop_grid_cell, null);
            viewHodler = new ContentViewContentHodler();
            viewHodler.cell_image = (RoundedCornerImageView) convertView
                    .findViewById(R.id.cell_image);

            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.nums_layout = convertView.findViewById(R.id.nums_layout);
            viewHodler.nums = (TextView) convertView.findViewById(R.id.new_num);

            viewHodler.shop_layout = convertView.findViewById(R.id.shop_layout);
            // A keyed tag is used because the same view also stores the goods id under
            // R.id.tag_val.
            convertView.setTag(R.id.tag_view, viewHodler);
        } else
        {
            viewHodler = (ContentViewContentHodler) convertView.getTag(R.id.tag_view);
        }

        // For real goods, all three views are made visible again, since a recycled padding cell
        // may have hidden them.
        if (goods.getId() != -1)
        {

            viewHodler.cell_image.setVisibility(View.VISIBLE);
            viewHodler.name.setVisibility(View.VISIBLE);
            viewHodler.nums_layout.setVisibility(View.VISIBLE);
            ImageUtil.setImage(goods.getImg(), viewHodler.cell_image);
            // The badge appears only for a positive count. For zero or less it is set to GONE,
            // while the name still shows.
            if (goods.getCount() > 0)
            {
                viewHodler.name.setText(goods.getName());
                viewHodler.nums.setVisibility(View.VISIBLE);
                viewHodler.nums.setText(goods.getCount().toString());

            } else
            {
                viewHodler.name.setText(goods.getName());
                viewHodler.nums.setVisibility(View.GONE);
            }

        } else
        {
            // INVISIBLE keeps the padding cell's footprint so the grid keeps its cell spacing,
            // while the badge is set to GONE.
            viewHodler.cell_image.setVisibility(View.INVISIBLE);
            viewHodler.name.setVisibility(View.INVISIBLE);
            viewHodler.nums_layout.setVisibility(View.INVISIBLE);
            viewHodler.nums.setVisibility(View.GONE);

        }

        // Set on every bind so a recycled cell reports the goods it now shows.
        convertView.setId(goodsDo.get(position).getId());
        convertView.setTag(R.id.tag_val, goodsDo.get(position).getId());

        return convertView;
    }

    public class ContentViewContentHodler
    {
        public RoundedCornerImageView cell_image;
        public TextView               name, nums;
        public View                   nums_layout;
        public View                   shop_layout;
    }
}

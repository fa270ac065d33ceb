/*
 * Adapts one page of the emoji panel to a grid. Each cell shows the drawable whose resource id its
 * entry carries, and entries with id -1 pad out the page as blank cells that cannot be tapped. The
 * same id also serves as the item id and as the cell view's id, which is what tap handling reads.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.obbevel.R;
import cn.com.obbevel.util.XmlUtil;

import java.util.List;

/**
 * 表情面板一页的格子。BiaoqingDo的id是表情图片的资源id，-1为补位的空格。
 */
public class ChatBottomGridCellAdpter extends BaseAdapter
{

    private Context                   context;
    private List<XmlUtil.BiaoqingDo>  data;

    public ChatBottomGridCellAdpter(Context context, List<XmlUtil.BiaoqingDo> data)
    {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // data must not be null; it is read directly, with no null check.
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    /**
     * The item id is the drawable id, so the delete cell is recognised by del_btn_nor.
     */
    @Override
    public long getItemId(int position)
    {
        return data.get(position).getId();
    }

    /**
     * Padding cells cannot be tapped; they have no emoji code to add.
     */
    @Override
    public boolean isEnabled(int position)
    {
        return data.get(position).getId() != -1;
    }

    /**
     * Returning false makes the grid ask isEnabled for each position, which is how padding cells
     * are kept from being tapped.
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView cell_image;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_biaoqing_grid_cell, null);
            cell_image = (ImageView) convertView.findViewById(R.id.cell_image);
            convertView.setTag(cell_image);
        } else
        {
            cell_image = (ImageView) convertView.getTag();
        }

        int id = data.get(position).getId();
        if (id != -1)
        {
            cell_image.setVisibility(View.VISIBLE);
            cell_image.setImageResource(id);
        } else
        {
            // INVISIBLE keeps the blank cell's space in the grid. Clearing the drawable drops any
            // image a recycled cell showed before.
            cell_image.setVisibility(View.INVISIBLE);
            cell_image.setImageDrawable(null);
        }
        // The click handlers read the emoji from the view id.
        convertView.setId(id);
        return convertView;
    }
}

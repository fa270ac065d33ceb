/*
 * Lists the given strings as dice_popup menu rows, all sharing one click listener. Each row's
 * dice_menu view is tagged with its position as an Integer, so the listener tells rows apart by
 * reading the clicked view's tag.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

public class DiceIndexMenuAdapter extends BaseAdapter
{

    LayoutInflater mInflater;
    private View.OnClickListener onclick;
    /**
     * May be null, which gives an empty menu.
     */
    String[]      account;

    public DiceIndexMenuAdapter(View.OnClickListener onclick, String[] account)
    {
        mInflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.onclick = onclick;
        this.account = account;
    }

    @Override
    public int getCount()
    {
        return account != null ? account.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // No item objects are exposed; getItemId returns the position instead.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.dice_popup, null);
            holder = new Holder();
            holder.view = (TextView) convertView.findViewById(R.id.menu_title);
            holder.dice_menu = convertView.findViewById(R.id.dice_menu);
            convertView.setTag(holder);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        holder.view.setText(account[position].toString());
        // Tag and listener are reset on every bind so a recycled row reports its new position.
        holder.dice_menu.setTag(position);
        holder.dice_menu.setOnClickListener(onclick);

        return convertView;
    }

    class Holder
    {
        View     dice_menu;
        TextView view;
    }
}

/*
 * Shows ColorLogJson records as rows, each with a title, a formatted cdate and a signed amount,
 * inflating caidian_item through the application context in F.APPLICATION. setData replaces the
 * backing list without notifying, so callers must call notifyDataSetChanged after it. getOldMes
 * reads the last record of that same list.
 */
package cn.com.obbevel.adapter.basketball;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.ColorLogJson;

import com.talrotro.StringUtil;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CaidianItemAdapter extends BaseAdapter
{
    /**
     * May be null; getCount then reports zero rows and getOldMes returns null.
     */
    private List<ColorLogJson> colorLog;

    private LayoutInflater inflater;

    public CaidianItemAdapter(List<ColorLogJson> colorLog)
    {
        this.colorLog = colorLog;
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return colorLog != null ? colorLog.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Always returns null, so callers must read records from the list or through getOldMes.
        return null;
    }

    public void setData(List<ColorLogJson> colorLog)
    {
        this.colorLog = colorLog;
    }

    public ColorLogJson getOldMes()
    {
        // Returns the final element, for example the third record of a three-item list, or null
        // when the list is null or empty.
        return colorLog == null || colorLog.isEmpty() ? null : colorLog.get(colorLog.size() - 1);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ContentViewHodler viewHodler;

        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.caidian_item, null);
            viewHodler = new ContentViewHodler();
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.pay_enter = (TextView) convertView.findViewById(R.id.pay_enter);
            viewHodler.time = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(viewHodler);
        } else
        {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        ColorLogJson c = colorLog.get(position);
        viewHodler.name.setText(c.getTitle());

        viewHodler.time.setText(StringUtil.getFormatAll(c.getCdate()));

        // Type 1 gets a "+" prefix and one fixed text color. Every other type gets a "-" prefix
        // and a different color, with the prefix placed in front of the amount exactly as stored.
        if (c.getType() == 1)
        {
            viewHodler.pay_enter.setTextColor(0xffeb6100);
            viewHodler.pay_enter.setText("+" + c.getAmount());
        } else
        {
            viewHodler.pay_enter.setTextColor(0xff8fc31f);
            viewHodler.pay_enter.setText("-" + c.getAmount());
        }

        return convertView;
    }

    public class ContentViewHodler
    {
        public TextView time, name, pay_enter;

    }
}

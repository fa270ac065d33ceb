/*
 * Shows a diamond log in a list view from a list of PayRecordJson that setData swaps as a whole.
 * Each row gives the title, the formatted time and a signed amount whose sign and color follow the
 * record type. getOldMes returns the last row, the one at the bottom of the list.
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
import cn.com.obbevel.service.domain.PayRecordJson;

import com.talrotro.StringUtil;

import java.util.List;

/**
 * Diamond log rows: title, time and the amount, "+" for income (type 1) and "-" otherwise.
 */
public class ZuanShiJlAdapter extends BaseAdapter
{
    /**
     * Held, not copied, and may be null, which shows as no rows.
     */
    private List<PayRecordJson> payRecord;

    private LayoutInflater inflater;

    public ZuanShiJlAdapter(List<PayRecordJson> payRecord)
    {
        this.payRecord = payRecord;
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return payRecord != null ? payRecord.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    public void setData(List<PayRecordJson> payRecord)
    {
        // Replaces the whole list rather than adding to it; the view redraws only after
        // notifyDataSetChanged.
        this.payRecord = payRecord;
    }

    /**
     * Returns the last entry of the list, or null when the list is null or empty.
     */
    public PayRecordJson getOldMes()
    {
        return payRecord == null || payRecord.isEmpty() ? null : payRecord.get(payRecord.size() - 1);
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
            convertView = inflater.inflate(R.layout.zuanshi_item, null);
            viewHodler = new ContentViewHodler();
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.pay_enter = (TextView) convertView.findViewById(R.id.pay_enter);
            viewHodler.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHodler);
        } else
        {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        PayRecordJson p = payRecord.get(position);
        viewHodler.name.setText(p.getTitle());
        viewHodler.time.setText(StringUtil.getFormatAll(p.getCdate()));

        // Type 1 gets "+" and one color, and every other type gets "-" and another color. For
        // example, amount "20" with type 1 shows "+20", and with type 2 it shows "-20".
        if (p.getType() == 1)
        {
            viewHodler.pay_enter.setTextColor(0xffeb6100);
            viewHodler.pay_enter.setText("+" + p.getAmount());
        } else
        {
            viewHodler.pay_enter.setTextColor(0xff8fc31f);
            viewHodler.pay_enter.setText("-" + p.getAmount());
        }

        return convertView;
    }

    public class ContentViewHodler
    {
        public TextView time, name, pay_enter;
    }
}

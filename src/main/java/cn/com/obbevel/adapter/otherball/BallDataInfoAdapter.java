/*
 * Binds a list of DataInfo records to list rows of two layouts. Both getItemViewType and getView
 * map each record's type through DataType.getFootDataType. ball2 records become view type 1 and
 * use getView2's six-field layout, and every other type becomes view type 0 and uses getView1's
 * single-text layout. Both paths cache their child views in a ContentViewHolder stored as the
 * row's tag, so a recycled row skips the findViewById lookups.
 */
package cn.com.obbevel.adapter.otherball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.util.DataType;

import com.talrotro.StringUtil;

import java.util.List;

public class BallDataInfoAdapter extends BaseAdapter {

    private List<DataInfo> listInfo;
    private LayoutInflater mInflater;

    public BallDataInfoAdapter(List<DataInfo> listInfo) {
        // The inflater comes from the application object, so the adapter needs no Context
        // argument.
        this.mInflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listInfo = listInfo;
    }

    /**
     * Only swaps the list reference; the caller still has to call notifyDataSetChanged for the
     * list view to redraw with the new data.
     */
    public void setData(List<DataInfo> listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return listInfo != null ? listInfo.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must agree with getView's switch, because this type decides which recycled row comes back as
     * convertView. A ball2 row handed a getView1 row would get a holder whose data2 to data6 are
     * null.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        DataInfo dataInfo = listInfo.get(position);
        DataType dType = DataType.getFootDataType(dataInfo.getType());
        switch (dType) {

            case ball2:
                type = 1;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataInfo dataInfo = listInfo.get(position);
        DataType dType = DataType.getFootDataType(dataInfo.getType());
        View v = null;
        switch (dType) {

            case ball1:
                v = getView1(position, convertView, dataInfo);
                break;

            case ball2:
                v = getView2(position, convertView, dataInfo);
                break;
            // Types other than ball1 and ball2 fall back to the single-text layout, matching view
            // type 0.
            default:
                v = getView1(position, convertView, dataInfo);
                break;
        }
        return v;
    }

    public View getView1(int position, View convertView, DataInfo dataInfo) {
        ContentViewHolder holder = null;
        if (convertView == null) {
            holder = new ContentViewHolder();
            // Inflating with a null parent ignores the root element's layout parameters from the
            // XML.
            convertView = mInflater.inflate(R.layout.foot_data_info_item1, null);

            holder.dataInfo = convertView.findViewById(R.id.dataInfo);
            holder.data1 = (TextView) convertView.findViewById(R.id.data1);

            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        holder.dataInfo.setBackgroundColor(dataInfo.getBg());
        holder.data1.setText(dataInfo.getContent());
        return convertView;
    }

    public View getView2(int position, View convertView, DataInfo dataInfo) {
        ContentViewHolder holder = null;
        if (convertView == null) {
            holder = new ContentViewHolder();
            convertView = mInflater.inflate(R.layout.ball_data_info_item3, null);

            holder.dataInfo = convertView.findViewById(R.id.dataInfo);
            holder.data1 = (TextView) convertView.findViewById(R.id.data1);
            holder.data2 = (TextView) convertView.findViewById(R.id.data2);
            holder.data3 = (TextView) convertView.findViewById(R.id.data3);
            holder.data4 = (TextView) convertView.findViewById(R.id.data4);
            holder.data5 = (TextView) convertView.findViewById(R.id.data5);
            holder.data6 = (TextView) convertView.findViewById(R.id.data6);
            convertView.setTag(holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag();
        }
        // The background colour is set on every bind, so a recycled row never keeps the previous
        // row's colour.
        holder.dataInfo.setBackgroundColor(dataInfo.getBg());
        // split drops trailing empty fields, so "a|b|c|d|e|f|" yields 6 parts.
        String[] contents = dataInfo.getContent().split("\\|");
        // At least six fields are needed, and the first six are shown. With fewer, the
        // texts are left unset, so a recycled row keeps the previous row's values.
        if (contents.length >= 6) {
            holder.data1.setText(contents[0] + "");
            String contens = contents[1];
            // The second field is shown unchanged when it contains the fixed marker text;
            // otherwise it is passed through StringUtil.getYYMMDDFormat first.
            if (contens.indexOf("比赛时间") != -1) {
                holder.data2.setText(contens);
            } else {
                holder.data2.setText(StringUtil.getYYMMDDFormat(contens + ""));
            }
            holder.data3.setText(contents[2] + "");
            holder.data4.setText(contents[3] + "");
            holder.data5.setText(contents[4] + "");
            holder.data6.setText(contents[5] + "");
        }
        return convertView;
    }

    /**
     * Shared by both layouts: getView1 fills only dataInfo and data1, while getView2 fills
     * dataInfo and data1 through data6.
     */
    public class ContentViewHolder {
        public View dataInfo;
        public TextView data1;
        public TextView data2;
        public TextView data3;
        public TextView data4;
        public TextView data5;
        public TextView data6;
        public TextView data7;
    }
}

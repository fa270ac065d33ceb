/*
 * Feeds a whole ranking table to a list as one row. The adapter reports a single item while a data
 * list is set, and getView hands that list plus the title settings to one NbaMarketListView.
 * Callers replace data through either setData overload and choose the rendering mode by which
 * fields they set. Once a fixed column is chosen, that mode wins over plain titles.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.obbevel.F;
import cn.com.obbevel.R;

import com.example.myfirsthardstuff.DataDo;
import com.example.myfirsthardstuff.NbaMarketListView;
import com.talrotro.StringUtil;

import java.util.List;

public class NbaRankingAdapter extends BaseAdapter {

    private List<DataDo>    datalist;
    private LayoutInflater  inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private String[]        title;
    private int             nums;
    /**
     * -1 means no fixed column. Only the four-argument setData changes it, so the two-argument
     * overload keeps any fixed mode set earlier.
     */
    private int             fixed    = -1;
    private String          filterTitle="";

    public NbaRankingAdapter(List<DataDo> datalist, int nums, String[] title) {
        super();
        this.datalist = datalist;
        this.nums = nums;
        this.title = title;
    }

    @Override
    public int getCount() {
        // One row holds the entire list, so the count is 1 for any non-null list, even an empty
        // one, and 0 only for null.
        return datalist != null ? 1 : 0;
    }

    public void setData(List<DataDo> datalist, String[] title) {
        this.datalist = datalist;
        this.title = title;
    }

    public void setData(List<DataDo> datalist, String[] title, int fixed,String filterTitle) {
        this.datalist = datalist;
        this.title = title;
        this.fixed = fixed;
        this.filterTitle=filterTitle;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {
        ContentViewContentHodler viewHolder = null;
        if (convertView == null) {

            viewHolder = new ContentViewContentHodler();// 初始化参数对象
            convertView = inflater.inflate(R.layout.nba_ranking_item, null);// 内容布局

            viewHolder.ranking = (NbaMarketListView) convertView.findViewById(R.id.ranking);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContentViewContentHodler) convertView.getTag();
        }

        // Modes are tried in order: fixed column, then title array, then nums. If none applies,
        // the row keeps whatever a recycled view last showed.
        if (fixed != -1) {
            if (StringUtil.isBlank(filterTitle)) {
                filterTitle="";
            }
            viewHolder.ranking.setTitle(title, fixed,filterTitle);
            viewHolder.ranking.setModel(datalist, fixed);
        } else if (title != null) {
            viewHolder.ranking.setTitle(title);
            viewHolder.ranking.setModel(datalist);
        } else if (nums > 0) {
            viewHolder.ranking.setTitle(nums);
            viewHolder.ranking.setModel(datalist);
        }
        return convertView;
    }

    public class ContentViewContentHodler// 先定义好参数类
    {
        public NbaMarketListView ranking;
    }

}

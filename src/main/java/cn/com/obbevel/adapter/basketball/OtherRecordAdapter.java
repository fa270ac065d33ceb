/*
 * Shows guess records as list rows, each with match, scheme, times, a result badge and the odds
 * content. setData replaces the records and the peep count, addData appends more records, and
 * getOldMes returns the last record held. The peep count decides whether pending rows show their
 * odds or a prompt whose tap calls the activity's toukui. Tapping the cai area calls loadBet with
 * the row's keyword and type. None of the setters notify the list, so callers must refresh it
 * after using them.
 */
package cn.com.obbevel.adapter.basketball;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.service.domain.GuessRecordJson;

import com.talrotro.StringUtil;

import java.util.List;

public class OtherRecordAdapter extends BaseAdapter {

    private List<GuessRecordJson> list;
    private LayoutInflater        inflater;
    private OtherActivity         activity;
    /**
     * Above zero, pending (status 0) records reveal their content and odds. At zero or below they
     * show a tappable prompt instead.
     */
    private int                   peep;

    public OtherRecordAdapter(OtherActivity activity, List<GuessRecordJson> list, int peep) {
        this.activity = activity;
        this.list = list;
        this.peep = peep;
        this.inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // getView indexes the list directly. It is only reached when the count is non-zero, so a
        // null list is never indexed.
        return list != null ? list.size() : 0;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<GuessRecordJson> list, int peep) {
        this.list = list;
        this.peep = peep;
    }
    
    public void addData(List<GuessRecordJson> list) {
        // A null list is replaced by the given list itself, so later appends change the caller's
        // list. Otherwise items are added to the end of the held list, which must support addAll.
        if (this.list==null) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
    }
    
    public GuessRecordJson getOldMes()
    {
        // Returns the last record, or null when there is no list or it is empty. For example, with
        // 20 records it returns index 19.
        return this.list==null||this.list.isEmpty()?null:this.list.get(this.list.size()-1);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GuessRecordJson guess = list.get(position);

        ContentViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jingcai_item, null);// 内容布局
            viewHodler = new ContentViewHodler();
            viewHodler.schemetime =  (TextView) convertView.findViewById(R.id.schemetime);
            viewHodler.match =  (TextView) convertView.findViewById(R.id.match);
            viewHodler.scheme =  (TextView) convertView.findViewById(R.id.scheme);
            viewHodler.content =  (TextView) convertView.findViewById(R.id.content);
            viewHodler.paydate =  (TextView) convertView.findViewById(R.id.paydate);
            viewHodler.statusalue =  (TextView) convertView.findViewById(R.id.statusalue);
            viewHodler.statusalue1 =  (TextView) convertView.findViewById(R.id.statusalue1);
            viewHodler.cai = convertView.findViewById(R.id.cai);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        // The listener is set on every bind so that a recycled row always acts on its current
        // record, not the one it first showed.
        viewHodler.cai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.loadBet(guess.getKeyword(), guess.getType());
            }
        });
        // Position 0 is tested first, so a one-item list gets the first-row background. With 3
        // items, positions 0, 2 and 1 get bg2, bg3 and bg4.
        if (position==0) {
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg2);
        }else if (position== list.size()-1) {
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg3);
        }else{
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg4);
        }
        // The second status line is hidden for every row, so the texts the switch sets on it are
        // not shown.
        viewHodler.statusalue1.setVisibility(View.GONE);
        viewHodler.match.setText("赛事:" + guess.getMname());
        String tip = "";
        // Each status picks the badge background and label. Only statuses 0, 6 and 7 set tip, and
        // unknown codes fall to the default label.
        switch (guess.getGuessStatus()) {
            case 0:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_0);
                viewHodler.statusalue.setText("未");
                viewHodler.statusalue1.setText("请耐心等待");
                if (peep > 0) {
                    tip = "盘口: " + guess.getContent() + "(" + guess.getOdds() + ")";
                } else {
                    tip = "盘口: <font color='#2090FA'  style='font-size:120px'>使用偷窥卡查看</font>";
                }

                break;
            case 1:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_1);
                viewHodler.statusalue.setText("赢");
                viewHodler.statusalue1.setText("");
                break;
            case 2:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_2);
                viewHodler.statusalue.setText("输");
                viewHodler.statusalue1.setText("再接再厉");
                break;
            case 3:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("走盘");
                viewHodler.statusalue1.setText("");
                break;
            case 4:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_1);
                viewHodler.statusalue.setText("赢半");
                viewHodler.statusalue1.setText("");
                break;
            case 5:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_2);
                viewHodler.statusalue.setText("输半");
                viewHodler.statusalue1.setText("");
                break;
            case 6:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("无效");
                viewHodler.statusalue1.setText("");
                tip = " <br/> <font color='#FF0000'>★</font>比赛提前,竞猜时间晚于实际开赛时间,竞猜无效";
                break;
            case 7:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("无效");
                viewHodler.statusalue1.setText("");
                tip = "  <br/> <font color='#FF0000'>★</font>比赛取消,竞猜无效";
                break;
            default:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("其它");
                viewHodler.statusalue1.setText("请升级版本");
                break;
        }

        String content;
        // Pending rows show only the tip, since their odds are revealed inside it when peep
        // allows. Other rows show content(odds) followed by the tip, which is empty except for the
        // notices of statuses 6 and 7.
        if (guess.getGuessStatus() == 0) {
            content = tip;
        } else {
            content = guess.getContent() + "(" + guess.getOdds() + ")" + tip;
        }

        viewHodler.schemetime.setText(StringUtil.getMdHmFormat(guess.getSchemetime()));
        viewHodler.paydate.setText(StringUtil.getMdHmFormat(guess.getPayDate()));
        viewHodler.scheme.setText(guess.getScheme());
        // Html.fromHtml renders the font and line-break markup carried in tip.
        viewHodler.content.setText(Html.fromHtml(content));
        // The tap is attached only to pending rows without peep. Other rows clear it so a recycled
        // view doesn't keep calling toukui.
        if (peep <= 0 && guess.getGuessStatus() == 0)
            viewHodler.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.toukui();
                }
            });
        else
            viewHodler.content.setOnClickListener(null);

        return convertView;
    }

    public class ContentViewHodler {// 先定义好参数类
        public TextView schemetime;
        public TextView match;
        public TextView scheme;
        public TextView content;
        public TextView paydate;
        public TextView statusalue;
        public TextView statusalue1;
        public View     cai;
    }

}

/*
 * Lists the user's guess records, one card per record, showing the match, plan, handicap with
 * odds, stake, both times and an outcome badge. Records arrive through setData or are appended
 * through addData, and getOldMes returns the current last record. Every bind sets a fresh click
 * listener, so tapping a card calls QuizRecordActivity.loadBet with that record's keyword and
 * type. The status code picks the badge text and background, and it decides whether the second
 * badge line shows and what it says.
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
import cn.com.obbevel.activity.basketball.QuizRecordActivity;
import cn.com.obbevel.service.domain.GuessRecordJson;

import com.talrotro.StringUtil;

import java.util.List;

/**
 * The user's own guess records. Tapping a record opens its match through loadBet.
 */
public class QuizRecordAdapter extends BaseAdapter {

    private List<GuessRecordJson> list;
    private LayoutInflater        inflater;
    private QuizRecordActivity    activity;

    public QuizRecordAdapter(QuizRecordActivity activity, List<GuessRecordJson> list) {
        this.activity = activity;
        this.list = list;
        this.inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem; getView reads the list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<GuessRecordJson> list) {
        this.list = list;
    }

    /**
     * Appends an older page; with no current list the given one is adopted.
     */
    public void addData(List<GuessRecordJson> list) {
        // The list is extended in place, so a list handed to the constructor or setData grows with
        // each appended page. addAll throws NullPointerException on a null page.
        if (this.list == null) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
    }

    /**
     * Last record, or null when there are none.
     */
    public GuessRecordJson getOldMes() {
        // A null list and an empty list both give null, so callers need no separate empty check.
        return this.list == null || this.list.isEmpty() ? null : this.list.get(this.list.size() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GuessRecordJson guess = list.get(position);

        ContentViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jingcaiwei_item, null);// 内容布局
            viewHodler = new ContentViewHodler();
            viewHodler.schemetime = (TextView) convertView.findViewById(R.id.schemetime);
            viewHodler.match = (TextView) convertView.findViewById(R.id.match);
            viewHodler.scheme = (TextView) convertView.findViewById(R.id.scheme);
            viewHodler.content = (TextView) convertView.findViewById(R.id.content);
            viewHodler.paydate = (TextView) convertView.findViewById(R.id.paydate);
            viewHodler.payclolor = (TextView) convertView.findViewById(R.id.payclolor);
            viewHodler.statusalue = (TextView) convertView.findViewById(R.id.statusalue);
            viewHodler.statusalue1 = (TextView) convertView.findViewById(R.id.statusalue1);
            viewHodler.cai = convertView.findViewById(R.id.cai);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        // The listener is replaced on every bind because recycled cards move between records. A
        // listener set only once would keep calling loadBet for the first record it saw.
        viewHodler.cai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.loadBet(guess.getKeyword(), guess.getType());
            }
        });
        // The first card gets the top background, the last card the bottom one and all others the
        // middle one. A single record is both first and last, and the first branch gives it the
        // top background.
        if (position == 0) {
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg2);
        } else if (position == list.size() - 1) {
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg3);
        } else {
            viewHodler.cai.setBackgroundResource(R.drawable.news_hot_bg4);
        }
        viewHodler.match.setText("赛事:" + guess.getMname());
        String tip = "";
        String win = "";
        // Example: status 1 with a colour of 50 shows 赢 and leaves win as "+50", which the
        // visibility check below puts on the second line. Statuses 6 and 7 both show 无效 and add a
        // red-star explanation to the handicap line.
        switch (guess.getGuessStatus()) {
            case 0:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_0);
                viewHodler.statusalue.setText("未");
                viewHodler.statusalue1.setText("请耐心等待");
                break;
            case 1:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_1);
                viewHodler.statusalue.setText("赢");
                win = "+" + guess.getGuessClolor();
                break;
            case 2:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_2);
                viewHodler.statusalue.setText("输");
                viewHodler.statusalue1.setText("再接再厉");
                break;
            case 3:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("走盘");
                break;
            case 4:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_1);
                viewHodler.statusalue.setText("赢半");
                win = "+" + guess.getGuessClolor();
                break;
            case 5:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_2);
                viewHodler.statusalue.setText("输半");
                break;
            case 6:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("无效");
                tip = " <br/> <font color='#FF0000'>★</font>比赛提前,竞猜时间晚于实际开赛时间,竞猜无效";
                break;
            case 7:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("无效");
                tip = "  <br/> <font color='#FF0000'>★</font>比赛取消,竞猜无效";
                break;
            // Codes not listed above, including any above 7, land here and ask the user to
            // upgrade.
            default:
                viewHodler.statusalue.setBackgroundResource(R.drawable.jingcai_3);
                viewHodler.statusalue.setText("其它");
                viewHodler.statusalue1.setText("请升级版本");
                break;
        }
        // For 0, 2 and codes above 7 the second line shows the text set in the switch. For 1 and 4
        // it shows the won amount, and for 3, 5, 6 and 7 it is hidden. Every branch sets the
        // visibility, so a recycled card never keeps a visible line from an earlier record.
        int status = guess.getGuessStatus();
        if (status == 0 || status == 2 || status > 7) {
            viewHodler.statusalue1.setVisibility(View.VISIBLE);
        } else if (win.length() > 0) {
            viewHodler.statusalue1.setText(win);
            viewHodler.statusalue1.setVisibility(View.VISIBLE);
        } else {
            viewHodler.statusalue1.setVisibility(View.GONE);
        }

        viewHodler.schemetime.setText(StringUtil.getMdHmFormat(guess.getSchemetime()));
        viewHodler.paydate.setText(StringUtil.getMdHmFormat(guess.getPayDate()));
        viewHodler.payclolor.setText("投注:" + guess.getPayClolor() + "金币");
        viewHodler.scheme.setText(guess.getScheme());
        // The whole line goes through Html.fromHtml, so the br and font tags in tip render as a
        // line break and a red star. Without a tip it reads, for example, 盘口: 主队-0.5(0.9).
        viewHodler.content.setText(Html.fromHtml("盘口: " + guess.getContent() + "(" + guess.getOdds() + ")" + tip));

        return convertView;
    }

    public class ContentViewHodler {// 先定义好参数类
        public TextView schemetime;
        public TextView match;
        public TextView scheme;
        public TextView content;
        public TextView paydate;
        public TextView payclolor;
        public TextView statusalue;
        public TextView statusalue1;
        public View     cai;
    }

}

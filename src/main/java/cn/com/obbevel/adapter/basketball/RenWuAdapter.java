/*
 * Adapts the task list. Each TaskAllDoJson wraps one TaskDoJson plus a row type, and the type sets
 * the card background and whether the section title shows. Each row shows the task name with its
 * progress count, the description, the coin reward and a done or not-done label in its own colour.
 * The list comes in through the constructor or setData, and getView reads it directly by position.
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
import cn.com.obbevel.activity.basketball.RenWuActivity;
import cn.com.obbevel.service.domain.TaskAllDoJson;
import cn.com.obbevel.service.domain.TaskDoJson;

import java.util.List;

/**
 * Task rows in two sections. Row type 1 opens a section and shows its title, 2 is a middle row and
 * 3 the last row of the section.
 */
public class RenWuAdapter extends BaseAdapter {

    private List<TaskAllDoJson> list;
    private LayoutInflater      inflater;
    private RenWuActivity       activity;

    public RenWuAdapter(RenWuActivity activity, List<TaskAllDoJson> list) {
        this.activity = activity;
        this.list = list;
        inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * setData only swaps the list; notifyDataSetChanged must be called for the list view to
     * redraw.
     */
    public void setData(List<TaskAllDoJson> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHodler viewHodler;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.renwu_content, null);// 内容布局
            viewHodler = new ContentViewHodler();
            viewHodler.title = (TextView) convertView.findViewById(R.id.title);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.content = (TextView) convertView.findViewById(R.id.content);
            viewHodler.gold = (TextView) convertView.findViewById(R.id.gold);
            viewHodler.work = (TextView) convertView.findViewById(R.id.work);
            viewHodler.layout = convertView.findViewById(R.id.layout);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }

        // getTaskDoJson must not return null, because t is read without a check.
        TaskAllDoJson task = list.get(position);
        TaskDoJson t = task.getTaskDoJson();

        // Only the first row of a section carries the section title.
        if (task.getType() == 1) {
            viewHodler.title.setText(task.getTitle());
            // Visibility is set in every branch, so a recycled row never keeps a heading from the
            // row it showed before.
            viewHodler.title.setVisibility(View.VISIBLE);
            viewHodler.layout.setBackgroundResource(R.drawable.news_hot_bg2);
        } else if (task.getType() == 3) {
            // Type 3 closes a section with the bottom background. Any type other than 1 or 3 gets
            // the middle background, the same as type 2.
            viewHodler.title.setVisibility(View.GONE);
            viewHodler.layout.setBackgroundResource(R.drawable.news_hot_bg3);
        } else {
            viewHodler.title.setVisibility(View.GONE);
            viewHodler.layout.setBackgroundResource(R.drawable.news_hot_bg4);
        }

        // 标题名加上任务累计完成次数，如：加入群组（2/5）
        viewHodler.name.setText(t.getName() + "（" + t.getNums() + "/" + t.getTotal() + "）");
        viewHodler.content.setText(t.getContent());
        viewHodler.gold.setText("+" + t.getClolor() + "金币");
        // Progress at or past the total counts as done: 5/5 and 6/5 show 已完成, while 3/5 shows 未完成.
        // A total of 0 always counts as done.
        if (t.getNums() >= t.getTotal()) {
            viewHodler.work.setText("已完成");
            viewHodler.work.setTextColor(0xff8fc31f);
        } else {
            viewHodler.work.setText("未完成");
            viewHodler.work.setTextColor(0xffeb6100);
        }
        return convertView;
    }

    public class ContentViewHodler {// 先定义好参数类
        public TextView title;
        public TextView name;
        public TextView content;
        public TextView gold;
        public TextView work;
        public View     layout;
    }
}

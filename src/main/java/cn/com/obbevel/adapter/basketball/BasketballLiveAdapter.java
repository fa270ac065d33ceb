/*
 * Binds a list of HomeJson games to a ListView with two row layouts: items whose id is "-1" get
 * the nba_head header, and all others get a live_item card showing status, team names, logos and
 * scores. getView and getItemViewType apply the same id test, so the type a row reports matches
 * the layout it receives and each recycled convertView holds the holder its builder expects.
 * Tapping a card or the header starts another activity from the stored Activity, and card clicks
 * pass along that row's HomeJson. updateSingleRow rebinds one visible row in place through getView
 * instead of refreshing the whole list.
 */
package cn.com.obbevel.adapter.basketball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.BaseActivity;
import cn.com.obbevel.activity.basketball.BasketballIndexActivity;
import cn.com.obbevel.activity.basketball.NbaOldDataActivity;
import cn.com.obbevel.activity.basketball.TeamDataActivity;
import cn.com.obbevel.service.domain.HomeJson;
import cn.com.obbevel.util.BallUtil;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;

import java.util.List;

/**
 * 首页的适配器
 */
public class BasketballLiveAdapter extends BaseAdapter
{
    /**
     * Used to start detail activities from click handlers, and once in the constructor to get the
     * LayoutInflater.
     */
    private Activity activity;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<HomeJson> list;
    private LayoutInflater mInflater;

    public BasketballLiveAdapter(Activity activity, List<HomeJson> list)
    {
        this.activity = activity;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    /**
     * Swaps the backing list without notifying, so callers must call notifyDataSetChanged
     * afterwards for the list to redraw.
     */
    public void setData(List<HomeJson> list)
    {
        this.list = list;
    }

    @Override
    public HomeJson getItem(int position)
    {
        // Positions at or past the end return a new, unfilled HomeJson instead of throwing.
        return position < list.size() ? list.get(position) : new HomeJson();
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so the list gets no stable ids to track rows by.
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Must cover both values getItemViewType returns (0 and 1), so ListView keeps separate
        // recycle pools for header and card views.
        return 2;// 有几种类型布局
    }

    @Override
    public int getItemViewType(int position)
    {
        HomeJson home = getItem(position);
        return home.getId() != "-1" && !home.getId().equals("-1") ? 1 : 0;// 如果有两类布局，头布局是0，主布局是1
    }
    
    /**
     * Rebinds only the visible row whose HomeJson id equals id, reusing that row's existing View
     * so no other row is redrawn. id must be non-null whenever it is not the same reference as the
     * row's id, because equals is then called on it.
     */
    public void updateSingleRow(PullToRefreshListView listView,String id) {  
        if (listView != null) {  
            int start = listView.getRefreshableView().getFirstVisiblePosition();  
            int starti = start;
            // Widens the scan to one position above the first visible row, but never below 0.
            starti = starti > 0 ? starti - 1 : starti;
            int end = listView.getRefreshableView().getLastVisiblePosition();
            // Combined with the end - 1 bound, the scan stops before the last visible position.
            // With first visible 5 and last visible 9 in a 20-row list, starti is 4, end becomes
            // 10, and i runs from 4 to 8.
            end = end < getCount() ? end + 1 : end;
            for (int i = starti; i < end - 1; i++) {
                HomeJson home = getItem(i);
                if (id == home.getId() || id.equals(home.getId())) {  
                    // Maps an adapter position to a child index with a +1 offset from the first
                    // visible position. In the example above, i = 6 reads child 2.
                    View view = listView.getRefreshableView().getChildAt(i - start + 1);  
                    // getView writes the new values into the passed view through its holder tag.
                    // Its return value is ignored, and the break means only the first matching row
                    // is updated.
                    getView(i, view, listView);  
                    break;  
                }  
            }  
        }  
    }  

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // Reads the list directly rather than through getItem, so position must be in range here.
        final HomeJson home = list.get(position);

        // Uses the same id test as getItemViewType, so the convertView handed in comes from the
        // matching recycle pool and carries the holder type this builder casts to.
        return home.getId() != "-1" && !home.getId().equals("-1") ? getContentView(position,
                convertView, parent, home) : getHaedView(convertView, parent);

    }

    /**
     * Builds or rebinds the header row. Sizing runs only on first inflation, because a recycled
     * header keeps the layout params already set.
     */
    private View getHaedView(View convertView, ViewGroup parent)
    {
        HaedHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.nba_head, null);

            holder = new HaedHolder();
            holder.name = convertView.findViewById(R.id.name);

            // The cast requires name to be a direct child of a RelativeLayout in nba_head.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();

            // Height is 70dp when BaseActivity.isTitlebar is set and 50dp otherwise, converted
            // with the application context. Width spans the full screen.
            if (BaseActivity.isTitlebar)
            {
                params1.height = ScreenUtil.dip2px(F.APPLICATION, 70);
            } else
            {
                params1.height = ScreenUtil.dip2px(F.APPLICATION, 50);
            }
            params1.width = ScreenUtil.getScreenWidth(F.APPLICATION);
            holder.name.setLayoutParams(params1);

            holder.old_title = convertView.findViewById(R.id.old_title);

            convertView.setTag(holder);
        } else
        {
            holder = (HaedHolder) convertView.getTag();

        }
        // Background and click listener are reapplied on each bind, so a recycled header still
        // opens NbaOldDataActivity.
        holder.old_title.setBackgroundResource(R.drawable.transparent_b);
        holder.old_title.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, NbaOldDataActivity.class);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Builds or rebinds a game card. View lookups and the BallUtil typeface for the score and
     * colon views run once per inflated view, while text, images and listeners are refreshed on
     * every call.
     */
    private View getContentView(int position, View convertView, ViewGroup parent,
                                final HomeJson home)
    {
        ContentViewHolder viewHolder;

        if (convertView == null)
        {

            viewHolder = new ContentViewHolder();
            convertView = mInflater.inflate(R.layout.live_item, null);

            viewHolder.top_time = (TextView) convertView.findViewById(R.id.top_time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);

            viewHolder.team_img = (ImageView) convertView.findViewById(R.id.team_img);
            viewHolder.team_name = (TextView) convertView.findViewById(R.id.team_name);
            viewHolder.score_left = (TextView) convertView.findViewById(R.id.score_left);
            viewHolder.team_img1 = (ImageView) convertView.findViewById(R.id.team_img1);
            viewHolder.team_name1 = (TextView) convertView.findViewById(R.id.team_name1);
            viewHolder.score_right = (TextView) convertView.findViewById(R.id.score_right);

            viewHolder.statistics = convertView.findViewById(R.id.statistics);
            viewHolder.direct = convertView.findViewById(R.id.direct);
            viewHolder.content = convertView.findViewById(R.id.right);

            viewHolder.colon = (TextView) convertView.findViewById(R.id.colon);

            BallUtil.setTypeface(viewHolder.score_left);
            BallUtil.setTypeface(viewHolder.score_right);
            BallUtil.setTypeface(viewHolder.colon);

            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ContentViewHolder) convertView.getTag();

        }
        // Listeners are recreated on every bind because each captures this row's HomeJson; keeping
        // old ones would open the previous game after recycling. Each passes the game under the
        // "HOMEJSON" extra.
        viewHolder.statistics.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, TeamDataActivity.class);
                intent.putExtra("HOMEJSON", home);
                activity.startActivity(intent);
            }
        });

        // The direct view and the content area both open BasketballIndexActivity with the same
        // extra.
        viewHolder.direct.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, BasketballIndexActivity.class);
                intent.putExtra("HOMEJSON", home);
                activity.startActivity(intent);
            }
        });
        viewHolder.content.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(activity, BasketballIndexActivity.class);
                intent.putExtra("HOMEJSON", home);
                activity.startActivity(intent);
            }
        });

        // The league label is fixed text, not read from the HomeJson.
        viewHolder.name.setText("NBA");

        // Status 1 shows the scheduled date (MMdd) and time. Status 2 shows the finished label,
        // and any other status is treated as a game in progress.
        if (home.getStatus() == 1)
        {
            // 未开始的
            viewHolder.top_time.setText((StringUtil.getFormatMMdd(home.getSchemetime())) + " "
                    + StringUtil.getFormatHHss(home.getSchemetime()));
        } else if (home.getStatus() == 2)
        {
            // 结束的
            viewHolder.top_time.setText("已\ufe0f结束");
        } else
        {
            // Any plan value up to 4, including 0, is shown as that numbered period followed by
            // the remaining time; for example plan 3 gives "第3节" plus sparetime. Values above 4
            // show the overtime label.
            if (home.getPlan() <= 4)
            {
                viewHolder.top_time.setText("第" + home.getPlan() + "节" + " " + home.getSparetime());
            } else
            {
                viewHolder.top_time.setText("加时" + " " + home.getSparetime());
            }
        }

        // The mst side fills the left slot with a BIG image and the slv side fills the right slot
        // with a MID image. A blank team name falls back to "暂无", and a null score shows "00".
        ImageUtil.setImage(home.getMstteam_img(), viewHolder.team_img, ImageUtil.PhotoType.BIG);
        viewHolder.team_name.setText(StringUtil.isNotBlank(home.getMstteam()) ? home.getMstteam()
                : "暂无");
        if (home.getMstpoint() != null)
        {
            viewHolder.score_left.setText(home.getMstpoint().toString());
        } else
        {
            viewHolder.score_left.setText("00");
        }
        ImageUtil.setImage(home.getSlvteam_img(), viewHolder.team_img1, ImageUtil.PhotoType.MID);
        viewHolder.team_name1.setText(StringUtil.isNotBlank(home.getSlvteam()) ? home.getSlvteam()
                : "暂无");
        if (home.getSlvpoint() != null)
        {
            viewHolder.score_right.setText(home.getSlvpoint().toString());
        } else
        {
            viewHolder.score_right.setText("00");
        }

        return convertView;
    }

    /**
     * Holds the card's child views and is stored as the convertView tag, so recycled rows skip
     * findViewById.
     */
    public class ContentViewHolder
    {
        public TextView colon, top_time, name, team_name, score_left, team_name1, score_right;
        public ImageView team_img, team_img1;
        public View statistics, direct, content;
    }

    /**
     * Holder for the header row: name is only resized, and old_title is the click target.
     */
    public class HaedHolder
    {
        public View name;
        public View old_title;

    }

}

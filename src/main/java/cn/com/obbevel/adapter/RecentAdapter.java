/*
 * Backs a SwipeListView of recent conversations using two row layouts: entries whose type is 0
 * render as a notification row, and every other type renders as a friend conversation row. Each
 * bind reads the shared data list by position, picks a display name (a non-blank friend remark
 * from FuserDao, else the nick) and turns the stored content into a one-line preview chosen by
 * notifyType. Tapping a row body marks its chats read through ChatDao and opens NotifyActivity or
 * ChatActivity. A friend row's delete button removes the stored chats and the list entry, then
 * toggles the empty-state views on the owning RecentActivity.
 */
package cn.com.obbevel.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.ChatActivity;
import cn.com.obbevel.activity.NotifyActivity;
import cn.com.obbevel.activity.RecentActivity;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.dao.ChatDao;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.dao.domain.RecentDo;
import cn.com.obbevel.service.domain.FollowPushDo;
import cn.com.obbevel.service.domain.GuessPushDo;
import cn.com.obbevel.service.domain.RichTextDo;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.List;

/**
 * 
 * 最近会话记录Adapter
 * 
 */
public class RecentAdapter extends BaseAdapter implements OnClickListener {
    /**
     * The caller's list, stored by reference; the delete handler removes entries from it in place,
     * and setData swaps it without redrawing until notifyDataSetChanged runs.
     */
    private List<RecentDo>   data;
    private RecentActivity   activity;
    private LayoutInflater   mLayInflater;

    /**
     * Kept so the delete handler can close the swiped-open row before its entry is removed.
     */
    private SwipeListView recentListView;

    public RecentAdapter(RecentActivity activity, List<RecentDo> data, SwipeListView recentListView) {
        this.activity = activity;
        this.data = data;
        this.recentListView = recentListView;
        mLayInflater = LayoutInflater.from(activity);

    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index data directly, so they are
        // reached only when the count is above zero.
        return data != null ? data.size() : 0;
    }

    public void setData(List<RecentDo> data) {
        this.data = data;
    }

    @Override
    public RecentDo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycling apart: a notify row's view is never handed to getFriendView,
        // whose holder needs children that only the friend layout has.
        return 2;
    }

    public int getItemViewType(int position) {
        // Must match the branch in getView: type 0 maps to the notify layout, any other value to
        // the friend layout.
        return getItem(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecentDo recent =data.get(position);
        return recent.getType() == 0 ? getNotifyView(position, convertView, parent, recent) : getFriendView(position, convertView, parent, recent);
    }
    
    private View getNotifyView(int position, View convertView, ViewGroup parent, final RecentDo recent){
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayInflater.inflate(R.layout.recent_friend_notify_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (CircularImageView) convertView.findViewById(R.id.recent_pic);
            viewHolder.nich = (TextView) convertView.findViewById(R.id.recent_nick);
            viewHolder.time = (TextView) convertView.findViewById(R.id.recent_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.recent_content);
            viewHolder.newNum = (ImageView) convertView.findViewById(R.id.new_num);
            viewHolder.content_layout = convertView.findViewById(R.id.topLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.image.setBorderWidth(0);
        viewHolder.nich.setText("通知");
        viewHolder.time.setText(StringUtil.getFormatDate(recent.getCtime()));
        // notifyType 5 carries GuessPushDo JSON; if parsing fails, the content text is not set and
        // keeps whatever the reused view showed.
        if(recent.getNotifyType()==5){
            //竞猜赛事 广播推送
            GuessPushDo rich = JsonUtil.Json2T(recent.getContent(), GuessPushDo.class);
            if(rich!=null){
                String content = rich.getNick();
                FuserDo fuser = FuserDao.getInstance().queryById(rich.getFid().toString());
                // A friend's remark replaces the push nick only when it is non-blank; a known
                // friend with an empty remark still shows the nick.
                if (fuser != null) {
                    content = fuser.getFremarks();
                    if (StringUtil.isBlank(content)) {
                        content = rich.getNick();
                    }
                }
                
                content = content + "刚刚竞猜了比赛";
                viewHolder.content.setText(content);
            }
        }else if(recent.getNotifyType()==6){
            //关注通知 广播推送
            FollowPushDo rich = JsonUtil.Json2T(recent.getContent(), FollowPushDo.class);
            // When the JSON does not parse, the raw content string is shown as is.
            if(rich==null){
                viewHolder.content.setText(recent.getContent());
            }else{
                viewHolder.content.setText(rich.getNick()+rich.getContent());
            }
        }else{
            // Every notifyType other than 5 and 6 shows a fixed prompt text.
            viewHolder.content.setText("新版本查看");
        }

        if (!recent.isRead()) {
            viewHolder.newNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newNum.setVisibility(View.GONE);
        }

        // The listener is set on every bind so it captures this row's recent rather than the one a
        // recycled view last showed.
        viewHolder.content_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChatDao.getInstance().readChatsByUid(recent.getId());
                Intent intent = new Intent(activity, NotifyActivity.class);
                activity.startActivity(intent);

            }
        });
        // Clears any listener left on the avatar, so notification avatars do nothing when tapped.
        viewHolder.image.setOnClickListener(null);
        convertView.setTag(viewHolder);
        return convertView;   
    }

    public View getFriendView(final int position, View convertView, ViewGroup parent, final RecentDo recent) {
        Log.d("RecentAdapter", position+"");
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mLayInflater.inflate(R.layout.recent_friend_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = (CircularImageView) convertView.findViewById(R.id.recent_pic);
            viewHolder.nich = (TextView) convertView.findViewById(R.id.recent_nick);
            viewHolder.time = (TextView) convertView.findViewById(R.id.recent_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.recent_content);
            viewHolder.newNum = (ImageView) convertView.findViewById(R.id.new_num);
            viewHolder.poi_delete = (ImageView) convertView.findViewById(R.id.poi_delete);

            viewHolder.recent_notif = convertView.findViewById(R.id.recent_notify);
            viewHolder.content_layout = convertView.findViewById(R.id.content_layout);
            viewHolder.line = convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up once per bind; the result decides the name here and is also captured by the
        // row click handler below.
        final FuserDo fuser = FuserDao.getInstance().queryById(recent.getId());
        if (fuser == null) {
            viewHolder.nich.setText(StringUtil.deHtml(recent.getNick()));
        } else {
            viewHolder.nich.setText(StringUtil.isNotBlank(fuser.getFremarks()) ? fuser.getFremarks() : StringUtil.deHtml(recent.getNick()));
        }
        viewHolder.image.setBorderWidth(0);
        viewHolder.time.setText(StringUtil.getFormatDate(recent.getCtime()));
        // For a reward the content is only the amount, so content "10" displays as "赠送10 金币".
        if (recent.getNotifyType() == 4) {
            //打赏
            viewHolder.content.setText("赠送" + recent.getContent() + " 金币");
        } else if (recent.getNotifyType() == 1) {
            //文本
            RichTextDo rich = JsonUtil.Json2T(recent.getContent(), RichTextDo.class);
            if (rich == null) {
                viewHolder.content.setText(recent.getContent());
            } else {
                viewHolder.content.setText(rich.getContent() + "");
            }
        } else if (recent.getNotifyType() == 2) {
            //语音
            viewHolder.content.setText("一条语音消息");
        } else if (recent.getNotifyType() == 3) {
            //视频
            viewHolder.content.setText("一段视频消息");
        }else{
            // Any notifyType other than 1 to 4 shows the raw content string.
            viewHolder.content.setText(recent.getContent());
        }
        ImageUtil.setImage(recent.getPhoto(), viewHolder.image, ImageUtil.PhotoType.MID);
        viewHolder.content_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ChatDao cdo = ChatDao.getInstance();
                // Sets the in-memory flag as well as the stored read state, so the unread dot is
                // hidden on the next bind without reloading the list.
                recent.setRead(true);
                cdo.readChatsByUid(recent.getId());

                Intent intent = new Intent(activity, ChatActivity.class);
                // A sender who is not a stored friend gets a FuserDo built from the recent's id,
                // nick and photo, so ChatActivity receives a FUSER extra either way.
                if (fuser == null) {
                    FuserDo fusers = new FuserDo();
                    fusers.setFuid(recent.getId());
                    fusers.setFnick(recent.getNick());
                    fusers.setFimg(recent.getPhoto());
                    intent.putExtra("FUSER", fusers);
                } else {
                    intent.putExtra("FUSER", fuser);
                }

                activity.startActivity(intent);

            }
        });

        if (!recent.isRead()) {
            viewHolder.newNum.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newNum.setVisibility(View.GONE);
        }
        viewHolder.image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The profile opens only when the row id differs from F.UIDS as a string, so the
                // user's own entry is not clickable.
                if (recent.getId() != F.UIDS + "" && !recent.getId().equals(F.UIDS + "")) {
                    Intent intent = new Intent(activity, OtherActivity.class);
                    intent.putExtra("FUID", recent.getId());
                    activity.startActivity(intent);
                }

            }
        });

        viewHolder.friendUid = recent.getId();
        viewHolder.friend = recent;
        convertView.setTag(viewHolder);

        viewHolder.poi_delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The position was captured at bind time; the entry is fetched again from data
                // when the click happens.
                RecentDo bean = data.get(position);

                recentListView.closeAnimate(position);

                // Entries whose id equals the user's own id cannot be deleted; the row just
                // closes.
                if (bean.getId() != F.UIDS + "" && !bean.getId().equals(F.UIDS + "")) {

                    // Stored chats for that id are deleted before the entry leaves the shared
                    // list.
                    ChatDao.getInstance().removeChatsByUid(bean.getId());
                    data.remove(position);
                    // With entries left, the background and tip stay hidden; when the list becomes
                    // empty they are shown with the "暂无消息" text.
                    if (data != null && data.size() > 0) {
                        activity.bg_img_layout.setVisibility(View.GONE);
                        activity.not_tip.setVisibility(View.GONE);
                    } else {
                        activity.bg_img_layout.setVisibility(View.VISIBLE);
                        activity.not_tip.setVisibility(View.VISIBLE);
                        activity.not_tip.setText("暂无消息");
                    }

                    notifyDataSetChanged();
                }

            }
        });

        return convertView;
    }

    /**
     * Shared by both layouts; the notify path never fills poi_delete, recent_notif or line, so
     * those stay null on notify rows.
     */
    public static class ViewHolder {
        public CircularImageView image;
        public TextView         nich, content, time, recent_notify;

        public String           friendUid;
        public RecentDo         friend;

        public ImageView        newNum, poi_delete;
        public View             line, recent_notif, content_layout;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}

/*
 * Renders a list of ChatRounDo chat messages, each row showing sender name, time, avatar and text
 * built by StringUtil.getImageTextView. The list grows at both ends: setData appends one new
 * message, oldData puts an earlier page in front, and oldId/oldTime read the first element as the
 * cursor for fetching the next earlier page. updateData replaces the list outright. None of these
 * methods call notifyDataSetChanged, so the caller must do so after each change.
 */
package cn.com.obbevel.adapter.basketball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.otherball.OtherActivity;
import cn.com.obbevel.dao.FuserDao;
import cn.com.obbevel.dao.domain.FuserDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.roun.ChatRounDo;

import com.talrotro.ImageUtil;
import com.talrotro.JsonUtil;
import com.talrotro.StringUtil;
import com.widget.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class BasketBallChatAdapter extends BaseAdapter {

    /**
     * The front of the list holds the earliest page loaded so far, which is what oldId and oldTime
     * read.
     */
    private List<ChatRounDo> chatDo;
    /**
     * Built from the application context at field initialisation, so F.APPLICATION must be set
     * before an adapter is constructed.
     */
    private LayoutInflater    inflater = (LayoutInflater) F.APPLICATION.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private Activity context;
    
    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads chatDo directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public BasketBallChatAdapter(List<ChatRounDo> chatDo, Activity context){
        this.chatDo = chatDo;
        this.context=context;
    }

    @Override
    public int getCount() {
        return chatDo != null ? chatDo.size() : 0;

    }
    
    public int oldId() {
      // Returns -1 when there is nothing loaded; otherwise the first message's id, e.g. a list
      // starting with id 120 gives 120.
      return  chatDo!=null&&chatDo.size()>0?chatDo.get(0).getId():-1;
    }

    public long oldTime() {
        // Returns 0 when empty, otherwise the first message's ctime.
        return  chatDo!=null&&chatDo.size()>0?chatDo.get(0).getCtime():0;
      }
    
    public void setData(ChatRounDo score) {
        // The list is created lazily so messages can arrive before any page has been loaded.
        if (chatDo == null) {
            chatDo = new ArrayList<ChatRounDo>();
        }
        chatDo.add(score);
    }
    
    public void updateData(List<ChatRounDo> chatDo){
        this.chatDo=chatDo;
    }
    
    /**
     * The incoming list is mutated and kept: incoming [1,2] with current [3,4] becomes [1,2,3,4].
     * A null incoming page while data exists sets the list to null, and getCount then returns 0.
     */
    public void oldData(List<ChatRounDo> chatDo){
        if( this.chatDo==null){
            this.chatDo=chatDo;
        }else if(chatDo!=null){
            chatDo.addAll(this.chatDo);
            this.chatDo=chatDo;
        }else{
            this.chatDo=chatDo;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatRounDo chat = chatDo.get(position);

        ContentViewHodler viewHodler = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_panel_item, null);
            viewHodler = new ContentViewHodler();
            viewHodler.content = (TextView) convertView.findViewById(R.id.content);
            viewHodler.name = (TextView) convertView.findViewById(R.id.name);
            viewHodler.time = (TextView) convertView.findViewById(R.id.time);
            viewHodler.img = (CircularImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ContentViewHodler) convertView.getTag();
        }
        // Same name rule as elsewhere: a non-blank friend remark wins, otherwise the nick with
        // HTML removed.
        final FuserDo fuser=FuserDao.getInstance().queryById(chat.getUid());
        if(fuser==null){
            viewHodler.name.setText(StringUtil.deHtml(chat.getNick()));
        }else{
            viewHodler.name.setText(StringUtil.isNotBlank(fuser.getFremarks())?fuser.getFremarks():StringUtil.deHtml(chat.getNick()));
        }
        
       
        viewHodler.time.setText(StringUtil.getFormatDate(chat.getCtime()));
        ImageUtil.setImage(chat.getImg(), viewHodler.img, ImageUtil.PhotoType.MID);
        viewHodler.img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The uid is parsed as an integer and compared with the logged-in user's binding
                // id, so tapping one's own avatar does nothing; a non-numeric uid throws
                // NumberFormatException here.
                if (chat.getUid() != null && F.user.getBinding().getId().intValue()!= new Integer(chat.getUid()).intValue()) {
                    Intent intent = new Intent(context, OtherActivity.class);
                    intent.putExtra("FUID", chat.getUid());
                    context.startActivity(intent);
                }
                
            }
        });
        String content="";
        // A null msgtype shows raw content, type 1 is RichTextDo JSON with raw content as the
        // fallback when parsing fails, and any other type shows an upgrade prompt.
        if (chat.getMsgtype() == null) {
            content=  chat.getContent();
        } else if (chat.getMsgtype().intValue() == 1) {
            RichTextDo rich =JsonUtil.Json2T(chat.getContent(),  RichTextDo.class);
            if(rich==null){
                content= chat.getContent();
            }else{
                content=rich.getContent();
            }
        }else{
            content= "请升级版本查看";
        }
        // The view's current text size is passed along so the built text matches the TextView.
        viewHodler.content.setText(StringUtil.getImageTextView(content, F.APPLICATION, viewHodler.content.getTextSize()));


     
        
        return convertView;
    }



    public class ContentViewHodler {
        public TextView         content;
        public TextView         time;
        public TextView         name;
        public CircularImageView           img;
    }

}

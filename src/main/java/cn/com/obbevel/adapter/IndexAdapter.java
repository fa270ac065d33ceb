/*
 * Builds the home-page list rows, picking one of five layouts from each item's type: a banner
 * carousel, a grid of navigation icons, a chat message, a section header and a match card. Each
 * row's content is parsed from the item's JSON string when the row is bound. The carousel keeps
 * one page adapter, one handler, one scroll task and one scheduled executor across rebinds. The
 * executor runs the task every three seconds; the task advances the shared current index and posts
 * it to the handler, which moves the pager on the thread that created it. Clicks open activities
 * or call back into the owning fragment to load betting data.
 */
package cn.com.obbevel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.obbevel.F;
import cn.com.obbevel.R;
import cn.com.obbevel.activity.ChatRoomActivity;
import cn.com.obbevel.activity.WebViewActivity;
import cn.com.obbevel.activity.fragment.IndexFragment;
import cn.com.obbevel.activity.news.NewsMainActivity;
import cn.com.obbevel.service.domain.Banner;
import cn.com.obbevel.service.domain.IndexDo;
import cn.com.obbevel.service.domain.RichTextDo;
import cn.com.obbevel.service.domain.Scheme;
import cn.com.obbevel.service.domain.roun.ChatRounDo;
import cn.com.daldavik.pulltorefresh.library.PullToRefreshListView;

import com.talrotro.ImageUtil;
import com.talrotro.ImageUtil.PhotoType;
import com.talrotro.JsonUtil;
import com.talrotro.ScreenUtil;
import com.talrotro.StringUtil;
import com.widget.ADTextView;
import com.widget.CircularImageView;
import com.widget.DecoratorViewPager;
import com.widget.MyGridView;
import com.widget.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页列表
 * 
 */
@SuppressLint("HandlerLeak")
public class IndexAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;  
    private List<IndexDo> list;
    private Activity activity;
    /**
     * Replaced on every banner bind; it holds the dots and banners that the page indicator
     * updates.
     */
    private MyPageChangeListener listener;
    /**
     * Single auto-scroll runnable. It is created on the first banner bind and afterwards repointed
     * at the newest holder and image list, because the executor keeps running this first instance.
     */
    private ScrollTask task;
    private Handler handler;
    /**
     * Created on the first banner bind and not recreated here; it keeps scheduling the task for as
     * long as it runs.
     */
    public ScheduledExecutorService scheduledExecutorService;
    /**
     * Shared carousel page adapter, reused across rebinds so the pager is not given a new adapter
     * each time.
     */
    private ImageAdapter adapter;
    private IndexFragment fragment;
    
    /**
     * The inflater comes from the application context, while the click handlers use the activity
     * to start screens.
     */
    public IndexAdapter(List<IndexDo> list,Activity activity,IndexFragment fragment) {  
    	this.list=list;
    	this.inflater = LayoutInflater.from(F.APPLICATION); 
    	this.activity = activity;
    	this.fragment = fragment;
    } 
    
    /**
     * Rebinds only the visible row whose item id matches, without notifying the whole list. The
     * scan runs from one row before the first visible position through the last visible position,
     * capped at the list size, and stops at the first match. The child view is taken at the row's
     * offset from the first visible position plus one, and getView refills it in place. Nothing
     * happens if pull is null or no scanned item matches.
     */
    public void updateSingleRow(PullToRefreshListView pull, int id) {  
        if (pull != null) {
        	int start = pull.getRefreshableView().getFirstVisiblePosition();
        	int e = start;
        	if(e>0){
        		e--;
        	}
        	int end = pull.getRefreshableView().getLastVisiblePosition();
        	if(end<getCount()){
        		end ++;
        	}
            for(int i=e;i<end && i<getCount();i++){
            	IndexDo home = getItem(i);
            	if(id==home.getId()){
            		View view = pull.getRefreshableView().getChildAt(i-start+1);
            		getView(i, view, pull.getRefreshableView());
            		break;
            	}
            }
        }  
    }
    
    public void setData(List<IndexDo> list) {  
    	this.list=list;
    } 
    
    public int getCount() {  
    	// A null list counts as empty.
    	return list!=null ? list.size() : 0;  
    }  

    public IndexDo getItem(int position) {
    	return list.get(position);
    }
    public long getItemId(int position) {  
    	return 0;  
    } 
    /**
     * Must equal the number of distinct values getItemViewType returns, which are 0 to 4 for item
     * types 1 to 5, so that a recycled view only comes back to the builder that inflated it.
     */
    @Override  
    public int getViewTypeCount() {  
        return 5;  
    }  
    @Override  
    public int getItemViewType(int position)  
    {  
    	// Shifts the 1-based item type to the 0-based range the list expects, e.g. type 3 (chat
    	// row) becomes 2.
    	IndexDo index = list.get(position);
        return index.getType()-1;  
    } 
    
    @SuppressWarnings("deprecation")
	public View getView(int position, View convertView,ViewGroup parent) { 
    	
    	// Dispatches on the same type as getItemViewType, so each builder receives only
    	// convertViews it inflated itself and can cast their tags to its own holder class.
    	IndexDo index = getItem(position);
    	View view = null;
    	switch (index.getType()) {
		case 1:
			view = getViewTitle(position, convertView, parent, index);
			break;
		case 2:
			view = getViewContent1(position, convertView, parent, index);
			break;
		case 3:
			view = getViewContent2(position, convertView, parent, index);
			break;
		case 4:
			view = getViewContent3(position, convertView, parent, index);
			break;
		case 5:
			view = getViewContent4(position, convertView, parent, index);
			break;
		default:
			break;
		}
    	return view;  
    }  
    
    /**
     * Binds the banner carousel row. It parses the content JSON into banners and builds one image
     * page and one indicator bar per banner, then points the shared pager adapter, handler and
     * scroll task at this holder and the new images.
     */
    private View getViewTitle(final int position, View convertView,ViewGroup parent,IndexDo index) {
    	final AdsViewHolder adsHolder;
		// Stays empty when the JSON does not parse, so the carousel then shows no pages.
		ArrayList<ImageView> views = new ArrayList<ImageView>();
		List<View> dots = new ArrayList<View>();
		
        if (convertView == null) {  
        	convertView = inflater.inflate(R.layout.index_top_layout, null); 
        	adsHolder = new AdsViewHolder();
        	adsHolder.dot_layout1 = (LinearLayout) convertView.findViewById(R.id.dot_layout1);
        	adsHolder.dot_name = (TextView) convertView.findViewById(R.id.dot_name);
        	adsHolder.dot_layout = (LinearLayout) convertView.findViewById(R.id.dot_layout);
        	adsHolder.vp = (DecoratorViewPager) convertView.findViewById(R.id.vp);
        	convertView.setTag(adsHolder);
        } else{  
            adsHolder = (AdsViewHolder) convertView.getTag();  
        }  
        
        final List<Banner> banners =  JsonUtil.Json2List(index.getContent(), Banner.class);
        if(banners!=null){
        	views = new ArrayList<ImageView>();
        	// Clears the bars from a previous bind so that a recycled row does not accumulate
        	// them.
        	adsHolder.dot_layout.removeAllViews();
        	for (int i = 0; i < banners.size(); i++) {
				final Banner adDo = banners.get(i);
				ImageView imageView = new ImageView(F.APPLICATION);
				ImageUtil.setImage(adDo.getImg(), imageView,PhotoType.BIG);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 1 opens the URL in the in-app web view. Any other type uses the URL
						// as an intent action. If the value is not blank, it is passed as an
						// integer ID for news links, or handed to the fragment as a match key: 1
						// for ballmatchinfo links and 2 for footmatchinfo links. A URL with none
						// of these markers does nothing.
						if(adDo.getType()==1){
							Intent intent = new Intent(activity,WebViewActivity.class);
							intent.putExtra("title", adDo.getTitle());
							intent.putExtra("url", adDo.getUrl());
							activity.startActivity(intent);
						}else{
							if(StringUtil.isBlank(adDo.getValue())){
								Intent intent = new Intent(adDo.getUrl());
								activity.startActivity(intent);
							}else{
								if(adDo.getUrl().indexOf("sports.news")>0){
									Intent intent = new Intent(adDo.getUrl());
									intent.putExtra("ID", new Integer(adDo.getValue()).intValue());
									activity.startActivity(intent);
								}else if(adDo.getUrl().indexOf("sports.ballmatchinfo")>0){
									fragment.loadBet(adDo.getValue(),1);
								}else if(adDo.getUrl().indexOf("sports.footmatchinfo")>0){
									fragment.loadBet(adDo.getValue(),2);
								}
							}
						}
					}
				});
				views.add(imageView);
				
				View view = new View(activity);
				// The bar is added to the layout before its layout params are read, because
				// addView is what assigns them. Each bar is 2dp high and takes an equal share of
				// the screen width, e.g. 1080px across 4 banners gives 270px each.
				adsHolder.dot_layout.addView(view);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.height = ScreenUtil.dip2px(activity,2);
				params.width = ScreenUtil.getScreenWidth(F.APPLICATION) / banners.size(); 
				params.setMargins(0, 0, 0, 0);
				// Every bar starts transparent; the page listener colours the selected one.
				view.setBackgroundColor(Color.TRANSPARENT);
				dots.add(view);
			}
        }
        
        // The first bind creates the shared adapter. Later binds swap in the new image list and
        // notify it, and every page is rebuilt because getItemPosition returns POSITION_NONE. The
        // adapter is reattached only when this recycled pager holds a different one.
        if(adapter==null){
        	adapter = new ImageAdapter(views);
        	adsHolder.vp.setAdapter(adapter);
        }else{
        	adapter.setData(views);
        	adapter.notifyDataSetChanged();
        	if(adsHolder.vp.getAdapter()!=adapter){
        		adsHolder.vp.setAdapter(adapter);
        	}
        }
        
        // A fresh listener on each bind, so the indicator tracks this bind's banners and bars; its
        // previous position restarts at 0.
        listener = new MyPageChangeListener(adsHolder,banners,dots);
        adsHolder.vp.setOnPageChangeListener(listener);
		
        // The handler is bound to the thread of the first bind, so page changes from the
        // executor's ticks happen there. Later binds only retarget it to the current pager.
        if(handler==null){
        	handler = new PagerHandler(adsHolder.vp);
        }else{
        	((PagerHandler) handler).vp = adsHolder.vp;
        }
        
        // Reusing the task keeps the instance already scheduled in step with the newest row.
        if(task==null){
        	task = new ScrollTask(adsHolder,handler,views); 
        }else{
        	task.viewHolder = adsHolder;
        	task.setData(views);
        }
        
        // Scheduled only once, however often the row is rebound: the first tick comes after 1
        // second, then one every 3 seconds.
        if(scheduledExecutorService==null){
        	scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(); 
        	scheduledExecutorService.scheduleAtFixedRate(task, 1, 3, TimeUnit.SECONDS);
        }
        return convertView;
	}
    
    /**
     * Binds the navigation grid row. Each holder owns its own grid adapter, which receives the
     * banners parsed from the content on every bind.
     */
    private View getViewContent1(int position, View convertView,ViewGroup parent,IndexDo index) {
    	ContentViewHolderTitle contentHolder;
		if (convertView == null) {  
        	convertView = inflater.inflate(R.layout.index_content_layout1, null);   
        	contentHolder = new ContentViewHolderTitle();
			contentHolder.medal = (MyGridView) convertView.findViewById(R.id.medal);
			contentHolder.medalAdapter = new IndexMedalAdapter(activity);
			contentHolder.medal.setAdapter(contentHolder.medalAdapter);
        	convertView.setTag(contentHolder);
        } else{  
        	contentHolder = (ContentViewHolderTitle) convertView.getTag();  
        } 
		List<Banner> navigate =  JsonUtil.Json2List(index.getContent(), Banner.class);
		contentHolder.medalAdapter.setData(navigate);
		contentHolder.medalAdapter.notifyDataSetChanged();
		return convertView;
    }
    
    /**
     * Binds a chat message row. When the content does not parse, the text and click handler are
     * cleared so that a recycled row shows nothing stale.
     */
    private View getViewContent2(int position, View convertView,ViewGroup parent,IndexDo index) {
    	ContentViewHolderContentTitle contentHolder;
		if (convertView == null) {  
        	convertView = inflater.inflate(R.layout.index_content_layout4, null);   
        	contentHolder = new ContentViewHolderContentTitle();
			contentHolder.name = (TextView) convertView.findViewById(R.id.name);
			contentHolder.kanqiu = convertView.findViewById(R.id.kanqiu);
        	convertView.setTag(contentHolder);
        } else{  
        	contentHolder = (ContentViewHolderContentTitle) convertView.getTag();  
        } 
		final ChatRounDo chat = JsonUtil.Json2T(index.getContent(), ChatRounDo.class);
		if(chat == null){
			contentHolder.name.setText("");
			contentHolder.kanqiu.setOnClickListener(null);
			return convertView;
		}
		String content = "";
		// The message type picks the text. No type means plain content. Type 1 means the content
		// is itself rich-text JSON, with the raw string used if that does not parse. Any other
		// type shows a fixed notice asking the user to upgrade.
		if(chat.getMsgtype() ==  null){
			content = chat.getContent();
		}else if(chat.getMsgtype()==1){
			RichTextDo rich = JsonUtil.Json2T(chat.getContent(), RichTextDo.class);
			if(rich==null){
				content = chat.getContent();
			}else{
				content = rich.getContent();
			}
		}else{
			content = "请升级版本查看";
		}
		contentHolder.name.setText(StringUtil.getImageTextView(content,F.APPLICATION,contentHolder.name.getTextSize()));
		// Opens the chat room for the message's target id.
		contentHolder.kanqiu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ChatRoomActivity.class);
				intent.putExtra("ROOMID", chat.getArgetid());
				activity.startActivity(intent);
			}
		});
		return convertView;
    }
    /**
     * Binds a section header row. An item id of -1 shows the dot_icon drawables with the link
     * hidden; any other id uses dot_icon1 and shows a link to the news screen.
     */
    private View getViewContent3(int position, View convertView,ViewGroup parent,IndexDo index) {
    	ContentViewHolderContentTitle contentHolder;
    	if (convertView == null) {  
    		convertView = inflater.inflate(R.layout.index_content_layout2, null);   
    		contentHolder = new ContentViewHolderContentTitle();
    		contentHolder.name = (TextView) convertView.findViewById(R.id.name);
    		contentHolder.work = (TextView) convertView.findViewById(R.id.work);
    		convertView.setTag(contentHolder);
    	} else{  
    		contentHolder = (ContentViewHolderContentTitle) convertView.getTag();  
    	} 
    	if(index.getId()==-1){
    		// Bounds must be set before setCompoundDrawables, which draws using the drawable's
    		// bounds rather than its intrinsic size.
    		Drawable drawable= activity.getResources().getDrawable(R.drawable.dot_icon);
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    		contentHolder.name.setCompoundDrawables(drawable, null, drawable, null);//设置左右图标
    		// INVISIBLE keeps the link's space in the layout.
    		contentHolder.work.setVisibility(View.INVISIBLE);
    	}else{
    		Drawable drawable= activity.getResources().getDrawable(R.drawable.dot_icon1);
    		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    		contentHolder.name.setCompoundDrawables(drawable, null, drawable, null);//设置左右图标
    		contentHolder.work.setVisibility(View.VISIBLE);
    		contentHolder.work.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,NewsMainActivity.class);
					activity.startActivity(intent);
				}
			});
    	}
		contentHolder.name.setText(index.getContent());
    	return convertView;
    }
    /**
     * Binds a match card row.
     */
    private View getViewContent4(int position, View convertView,ViewGroup parent,IndexDo index) {
    	ContentViewHolderContent contentHolder;
    	if (convertView == null) {  
    		convertView = inflater.inflate(R.layout.index_content_layout3, null);   
    		contentHolder = new ContentViewHolderContent();
    		contentHolder.team_img = (CircularImageView) convertView.findViewById(R.id.team_img);
    		contentHolder.team_img1 = (CircularImageView) convertView.findViewById(R.id.team_img1);
    		contentHolder.match = (TextView) convertView.findViewById(R.id.match);
    		contentHolder.time = (TextView) convertView.findViewById(R.id.time);
    		contentHolder.team_name = (TextView) convertView.findViewById(R.id.team_name);
    		contentHolder.team_name1 = (TextView) convertView.findViewById(R.id.team_name1);
    		contentHolder.cai = convertView.findViewById(R.id.cai);
    		contentHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
    		convertView.setTag(contentHolder);
    	} else{  
    		contentHolder = (ContentViewHolderContent) convertView.getTag();  
    	} 
    	// Backgrounds cycle every three rows by list position, e.g. position 7 gives 7 % 3 = 1 and
    	// match_bg2.
    	int nums = position%3;
    	if(nums==0){
    		contentHolder.layout.setBackgroundResource(R.drawable.match_bg1);
    	}else if(nums==1){
    		contentHolder.layout.setBackgroundResource(R.drawable.match_bg2);
    	}else {
    		contentHolder.layout.setBackgroundResource(R.drawable.match_bg3);
    	}
    	final Scheme scheme = JsonUtil.Json2T(index.getContent(), Scheme.class);
    	// Content that does not parse clears the texts and the click handler, so a recycled card
    	// does not show or act on the previous match.
    	if(scheme == null){
    		contentHolder.match.setText("");
    		contentHolder.time.setText("");
    		contentHolder.team_name.setText("");
    		contentHolder.team_name1.setText("");
    		contentHolder.cai.setOnClickListener(null);
    		return convertView;
    	}
    	contentHolder.match.setText(scheme.getMname());
    	contentHolder.time.setText(StringUtil.getMdHmFormat(scheme.getSchemetime()));
    	contentHolder.team_name.setText(scheme.getMstteam());
    	ImageUtil.setImage(scheme.getMstteam_img(), contentHolder.team_img,PhotoType.BIG);
    	contentHolder.team_name1.setText(scheme.getSlvteam());
    	ImageUtil.setImage(scheme.getSlvteam_img(), contentHolder.team_img1,PhotoType.BIG);
    	// The bet button hands the match keyword and type to the fragment.
    	contentHolder.cai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.loadBet(scheme.getKeyword(), scheme.getType());
			}
		});
    	return convertView;
    }
    
    private class ContentViewHolderTitle {
	       public MyGridView medal;
	       public IndexMedalAdapter medalAdapter;
    }
    private class ContentViewHolderContent {
    	public CircularImageView team_img;
    	public CircularImageView team_img1;
    	public TextView match;
    	public TextView time;
    	public TextView team_name;
    	public TextView team_name1;
    	public View cai;
    	public RelativeLayout layout;
    }
    private class ContentViewHolderContentTitle {
    	public TextView name;
    	public ImageView icon;
    	public TextView work;
    	public View kanqiu;
    }
    private class ContentViewHolderContent7 {
		public ADTextView ad_textview;
	}
   
    public class ContentViewHodler {
	    public TextView name;
	    public RoundedCornerImageView img;
	    public TextView source;
	    public View content_layout;
	}

	/**
	 * currentItem is shared by the page listener on the UI thread and the scroll task on the
	 * executor thread; both update it inside a lock on the pager.
	 */
	private class AdsViewHolder {
		public LinearLayout dot_layout1;
		public TextView dot_name;
		public LinearLayout dot_layout;
		public DecoratorViewPager vp;
		public int currentItem = 0;
	}
    /**
     * The pages are the prebuilt ImageViews themselves, so each page object and its view are the
     * same instance.
     */
    private class ImageAdapter extends PagerAdapter {

		private ArrayList<ImageView> views;

		public ImageAdapter(ArrayList<ImageView> views) {
			this.views = views;
		}
		
		public void setData(ArrayList<ImageView> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, which
		 * matters because setData replaces the whole image list.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		/**
		 * Each page is added to the pager when created and removed when destroyed.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
    
    /**
     * Moves the highlight to the selected page's bar, shows that banner's title, and records the
     * page as the index the auto-scroll continues from.
     */
    private class MyPageChangeListener implements OnPageChangeListener {
    	private int oldPosition = 0;
    	AdsViewHolder viewHolder;
    	List<Banner> banners;
    	List<View> dots;
		public MyPageChangeListener(AdsViewHolder viewHolder, List<Banner> banners, List<View> dots) {
			this.viewHolder = viewHolder;
			this.banners = banners;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		
		@Override
		public void onPageSelected(int position) {
			// Positions past the bar count fall back to the first page.
			if (position >= dots.size()) {
				position = 0;
			}
			synchronized (viewHolder.vp) {
				viewHolder.currentItem = position;
			}
			// Clears the previously highlighted bar before colouring the new one.
			dots.get(oldPosition).setBackgroundColor(Color.TRANSPARENT);
			dots.get(position).setBackgroundColor(0xff2090fa);
			
			Banner banner = banners.get(position);
			if (StringUtil.isNotBlank(banner.getTitle())) {
				viewHolder.dot_name.setText(banner.getTitle() );
			} else {
				viewHolder.dot_name.setText("");
			}
			oldPosition = position;
		}
	}
    
    /**
     * Reads the target page index from the message bundle under currentItem and applies it to
     * whichever pager the handler currently points at.
     */
    private class PagerHandler extends Handler {
    	ViewPager vp;
		public PagerHandler(ViewPager vp) {
			this.vp = vp;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int currentItem = msg.getData().getInt("currentItem");
			vp.setCurrentItem(currentItem);
		}
	}
    
    /**
     * Runs on the executor thread. It only computes the next index and posts it, leaving the page
     * change to the handler.
     */
    private class ScrollTask implements Runnable {
    	AdsViewHolder viewHolder;
    	Handler handler;
    	List<ImageView> views;
		public ScrollTask(AdsViewHolder viewHolder, Handler handler, List<ImageView> views) {
			this.viewHolder = viewHolder;
			this.handler = handler;
			this.views = views;
		}
		public void setData(List<ImageView> views) {
			this.views = views;
		}
		@Override
		public void run() { 
			synchronized (viewHolder.vp) {
				// Advances with wrap-around: with 3 images, 2 becomes 0. An empty list skips the
				// tick, because modulo by zero would throw and the executor does not run a task
				// again after it throws.
				int size = views.size();
				if (size == 0) {
					return;
				}
				viewHolder.currentItem = (viewHolder.currentItem + 1) % size;
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("currentItem", viewHolder.currentItem);
				msg.setData(bundle);
				msg.sendToTarget();
			}
		}
	}
    
    
}

/*
 * Shows one news item's images as a swipeable gallery, with overlays for page count, title and
 * description, and actions to save, collect, comment on and share the visible image. onCreate
 * reads the image list and metadata from the launching Intent, then initData builds the share grid
 * and loads related galleries in the background, initView wires the pager and controls, and
 * initCollect checks the serialized local collection file for this item. The pager adapter's
 * setPrimaryItem keeps currentPosition, currentImageUrl, title and description in step with the
 * visible page, and the click, share, save and fling handlers read those fields. A rightward fling
 * on the first page closes the activity, and a leftward fling on the last page opens the related
 * galleries once they have loaded.
 */
package com.jz.daily.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.base.FileCache;
import com.jz.daily.base.ImageCache;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClient;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.CompatUtils;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.IntentUtils;
import com.jz.daily.util.StreamUtils;
import com.jz.daily.util.StringUtils;
import com.jz.daily.view.ShareWindow;
import com.jz.daily.widget.WebImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PeopleImageViewActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ViewPager imageListViewPager;
	
	/**
	 * Images of this gallery from the "imgList" extra, in page order; currentPosition and
	 * mCurrentPos index into it.
	 */
	private ArrayList<NewsItem.ImageListItem> imgGroupList;
	/**
	 * Related galleries, assigned by the background task started in initData; while it is null or
	 * empty, a fling past the last page does nothing.
	 */
	private ArrayList<NewsItem> imgCommendList;
	
	/**
	 * Index of the visible page, set first from getImagePosition and afterwards by setPrimaryItem
	 * on each page change.
	 */
	private int currentPosition = 0;
	
	/**
	 * Original URL of the visible image, passed to the share window and used by ImageSaveTask for
	 * its download and cache lookup.
	 */
	private String currentImageUrl;
	
	private WebImageView currentImageView;
	
	private String itemId;
	
	private int commentNum;
	
	private String share_url;
	
	/**
	 * Only tested for null before the share window opens; it starts as a non-null placeholder.
	 */
	private String content = "default";
	
	/**
	 * Title of the visible page, or defaultTitle when that page has none; passed to sharing and to
	 * the comment list.
	 */
	private String title = "";
	
	private String description;
	
	private String defaultTitle = "";
	
	private String time;
	
	private RelativeLayout mShareBg;
	
	private ImageView mDownView;
	
	private ImageView mCollectView;
	
	private RelativeLayout mButtomLayout;
	
	private RelativeLayout mTopLayout;
	
	private LinearLayout mContentLayout;
	
	private TextView mCountView;
	
	private TextView mTitleView;
	
	private TextView mContentView;
	
	/**
	 * Set together with currentPosition in setPrimaryItem; the download button uses it to pick the
	 * image URL.
	 */
	private int mCurrentPos;
	
	//分享窗口
	private GridView mShareGv;
	
	private SimpleAdapter mShareAdapter;
	
	//评论编辑入口
	private RelativeLayout mCommentEditLayout;
	
	//图集评论数
	private TextView mCommentNum;
	
	/**
	 * Matched in onActivityResult to recognise the return from CommentEditActivity.
	 */
	private static final int COMMENT_EDIT_REQUEST_CODE = 10011;
	
	//本地收藏Path
	private String path;
	
	//判断是否收藏过
	private boolean isCollected = false;
	
	//收藏数据列表
	private ArrayList<NewsItem> itemList;
	
	private WebImageViewAdapter webImageViewAdapter;
	
	//是否来着收藏
	private int isFrom = 0;
	
	/**
	 * NewsItem from the "newsItemList" extra; it is the entry appended to the local collection
	 * file on collect.
	 */
	private NewsItem collectItem;
	
	private App app;
	
	/**
	 * Created on the main thread in onCreate and handed to DmSnsManager.doShare.
	 */
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_image_view);
		mHandler = new Handler();
		app = (App) getApplication();
		ShareSDK.initSDK(getApplicationContext());
		Intent intent = getIntent();
		// The cast is unchecked, and the extra may be absent, in which case this is null.
		imgGroupList = (ArrayList<NewsItem.ImageListItem>)intent.getSerializableExtra("imgList");
		time = intent.getStringExtra("time");
		itemId = intent.getStringExtra("itemId");
		share_url = intent.getStringExtra("share_url");
		description = intent.getStringExtra("description");
		defaultTitle = intent.getStringExtra("title");
		collectItem = (NewsItem)intent.getSerializableExtra("newsItemList");
		isFrom = intent.getIntExtra("isfrom", 0);
		commentNum = intent.getIntExtra("commentNum", 0);
		if (imgGroupList != null && imgGroupList.size() > 0) {
			currentImageUrl = imgGroupList.get(0).getOriginalurl();
			title = imgGroupList.get(0).getTitle();
		}
		
		for (int i = 0; i < imgGroupList.size(); i++) {
			Log.d("imgview", "path"+imgGroupList.get(i).getOriginalurl());
		}
		// currentImageUrl comes from element 0, so the lookup resolves to 0 here; it also falls
		// back to 0 when no URL matches.
		currentPosition = getImagePosition(currentImageUrl);
		// When isfrom is 1 the current news item in App is left as it is.
		if (isFrom != LocalCollectActivity.IS_FROM_LOCAL) {
			if (collectItem != null) {
				app.setCurrentNewsItem(collectItem);
			}
		}
		// initData must run before initView because initView attaches mShareAdapter to the grid,
		// and initCollect comes last because it sets the icon on mCollectView.
		initData();
		initView();
		initCollect();
	}
	
	/**
	 * 初始化分享、处理评论图集时间
	 */
	private void initData() {
		ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();
		String[] names = {"微信好友", "易信好友", "新浪微博", "微信朋友圈", "易信朋友圈", "短信"};
		Class<R.drawable> drawableClass = R.drawable.class;
		try {
			int len = names.length;
			// Icons are found by reflection as R.drawable fields share_icon_0 to share_icon_5, so
			// the order of names must match the icon numbering; a missing field throws
			// NoSuchFieldException, which is caught and leaves only the entries built before it.
			for (int i = 0; i < len; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", drawableClass.getDeclaredField("share_icon_" + i).getInt(null));
				map.put("ItemText", names[i]);
				shareItems.add(map);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Each key in the map is bound to the view id at the same index in text_item_share.
		mShareAdapter = new SimpleAdapter(this, shareItems, R.layout.text_item_share, 
				new String[] { "ItemImage", "ItemText" }, 
				new int[] { R.id.ItemImage, R.id.ItemText });
		//加载相关图集
		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The network call runs off the main thread; the field is assigned here, and the
				// fling handler reads it later.
				imgCommendList = HttpClientUtils.getImageCommendList(itemId);
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Runs on the main thread and publishes the related list to the App singleton.
				App.getInstance().setImageCommendItem(imgCommendList);
			}
			
		}.execute();
	}
	
	/**
	 * 初始化图集浏览界面控件
	 */
	private void initView() {

		imageListViewPager = (ViewPager) findViewById(R.id.image_list);
		
		webImageViewAdapter = new WebImageViewAdapter(this, imgGroupList);
		
		// Leaves a 10 pixel gap between adjacent pages.
		imageListViewPager.setPageMargin(10);
		imageListViewPager.setAdapter(webImageViewAdapter);
		// Passing false jumps straight to the page without a smooth scroll.
		imageListViewPager.setCurrentItem(currentPosition, false);
		
		// This detector sees every touch through dispatchTouchEvent; gestureDetector, set up
		// below, sees only touches on the pager.
		detector = new GestureDetector(this, new ImageGesture());
		//控件绑定
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mButtomLayout = (RelativeLayout) findViewById(R.id.buttom_layout);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mCommentEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
		mShareBg = (RelativeLayout) findViewById(R.id.share_bg);
		mDownView = (ImageView) findViewById(R.id.down);
		mCollectView = (ImageView) findViewById(R.id.like);
		mCountView = (TextView) findViewById(R.id.count);
		mTitleView = (TextView)findViewById(R.id.title);
		mContentView = (TextView)findViewById(R.id.content);
		mCommentNum = (TextView) findViewById(R.id.good_num);
		ImageView shareImage = (ImageView) findViewById(R.id.text_comment_share);
		shareImage.setOnClickListener(this);
		Button shareCancelB = (Button) findViewById(R.id.shareCancel);
		shareCancelB.setOnClickListener(this);
		mShareGv = (GridView) findViewById(R.id.shareGridView);
		mShareGv.setAdapter(mShareAdapter);
		
		mDownView.setOnClickListener(this);
		mCollectView.setOnClickListener(this);
		mCommentEditLayout.setOnClickListener(this);
		mShareGv.setOnItemClickListener(this);
		mCommentNum.setOnClickListener(this);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		mCommentNum.setText(commentNum + "");
		//图片滑动手势
		imageListViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// gestureDetector is assigned later in initView, before any touch can arrive.
				// Returning true for a handled fling keeps the event from the pager's own touch
				// handling.
				return gestureDetector.onTouchEvent(event);
			}
		});
		//图片手势
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// Distances are in pixels. On the first page, with e1 present, xDistance is e1.x minus
			// e2.x, so a negative value means the finger moved right: e1.x 50, e2.x 220, vertical
			// 30 gives -170, which is beyond -100 and larger than 30, so the activity closes.
			// Without e1, e2's raw coordinates stand in for the distances.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				//到达图集浏览首页
				if ((e2 != null) && (currentPosition == 0)) {
	                int xDistance, yDistance;  
	                if (e1 == null) {
		                xDistance = (int) e2.getX(); 
		                yDistance = (int) e2.getY();
		                //当手指向右滑的时候，返回
		                if (xDistance > 100 && Math.abs(xDistance) > yDistance) {
		                    back();  
		                    return true;  
		                }
	                } else {
		                yDistance = (int) Math.abs(e1.getY() - e2.getY());
		                xDistance = (int) (e1.getX() - e2.getX());
		                //当手指向右滑的时候，返回
		                if (xDistance < -100 && Math.abs(xDistance) > yDistance) {
		                    back();  
		                    return true;  
		                }
	                }
				} else if ((e2 != null) && currentPosition == (imgGroupList.size() - 1)) {
	                int xDistance;  
	                if (e1 == null) {
		                xDistance = (int) e2.getX(); 
	                } else {
		                xDistance = (int) (e1.getX() - e2.getX());
	                }
	                if ((imgCommendList != null) && (imgCommendList.size() > 0)
	                		&& (imgGroupList != null) && (imgGroupList.size() > 0)
	                		&& xDistance > 100 && currentPosition == (imgGroupList.size() - 1)) {  
	                	//图片评论跳转
	                	Intent it = new Intent(getApplicationContext(), PeopleImageCommendActivity.class);
	                	// The list is passed as a Serializable extra.
	                	it.putExtra("imgCommendList", imgCommendList);
	                	startActivity(it);
	                	overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	                    return true;  
	                }
				}
				// Returning false leaves every other fling to the pager.
				return false;
			}
			
		});;
	}

	/**
	 * 返回图片索引位置
	 * @param currentImageUrl
	 * @return
	 */
	private int getImagePosition(String currentImageUrl) {
		// Returns the first index whose original URL equals the argument, so duplicates resolve to
		// the earliest page; a null or empty list, or no match, gives 0.
		if (imgGroupList != null && imgGroupList.size() > 0) {
			int len = imgGroupList.size();
			for (int i = 0; i < len; i++) {
				if (imgGroupList.get(i).getOriginalurl().equals(currentImageUrl)) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * 手势事件
	 */
	class ImageGesture extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Only double tap is overridden, and it reports the event as not handled.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
            return false;
		}
	}
	
	/**
	 * 单击事件
	 */
	public void singleClick() {
		// The top bar, bottom bar and content panel are each toggled by their own visibility, so
		// their states are not forced to agree.
		if (mTopLayout.getVisibility() == View.VISIBLE) {
			// Slides the top bar up by its own full height; fillAfter keeps it at the end
			// position.
			TranslateAnimation headAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
			headAnimation.setInterpolator(new LinearInterpolator());
			headAnimation.setDuration(250);
			headAnimation.setFillAfter(true);
			mTopLayout.startAnimation(headAnimation);
			// Visibility changes as soon as the animation starts, so the next call takes the
			// opposite branch even while the animation is still running.
			mTopLayout.setVisibility(View.INVISIBLE);
		} else {
			// The top bar enters from 0.7 of its height above its resting place.
			TranslateAnimation headAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, 
					Animation.RELATIVE_TO_SELF, -0.7f, Animation.RELATIVE_TO_SELF, 0);
			headAnimation.setInterpolator(new LinearInterpolator());
			headAnimation.setDuration(250);
			headAnimation.setFillAfter(true);
			mTopLayout.startAnimation(headAnimation);
			mTopLayout.setVisibility(View.VISIBLE);
		}
		if (mButtomLayout.getVisibility() == View.VISIBLE) {
			// The bottom bar and content panel use XML animations rather than a built
			// TranslateAnimation.
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.panel_buttom_exit));
			mButtomLayout.setVisibility(View.INVISIBLE);
		} else {
			mButtomLayout.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.panel_buttom_enter));
			mButtomLayout.setVisibility(View.VISIBLE);
		}
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			mContentLayout.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.panel_buttom_exit));
			mContentLayout.setVisibility(View.INVISIBLE);
		} else {
			mContentLayout.setAnimation(AnimationUtils.loadAnimation(
					this, R.anim.panel_buttom_enter));
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// super runs first so the pager and other children still get the event, but the result is
		// then replaced by the detector's, so the return value comes from the gesture detector.
		boolean flag = super.dispatchTouchEvent(ev);
		if (detector != null) {
			flag = detector.onTouchEvent(ev);
		}
		return flag;
	}
	
	/**
	 * Builds one WebImageView per page on demand and tracks the live views in webImageViews, so
	 * destroyItem and releaseResource can free them.
	 */
	class WebImageViewAdapter extends PagerAdapter {

		private ArrayList<NewsItem.ImageListItem> imageUrls;
		
		private PeopleImageViewActivity activity;
		
		/**
		 * Cleared by each instantiateItem, so the next setPrimaryItem runs again even for the same
		 * position.
		 */
		private boolean isPrimary = false;
		
		private LinkedList<WebImageView> webImageViews = new LinkedList<WebImageView>();
		
		public WebImageViewAdapter(PeopleImageViewActivity activity, ArrayList<NewsItem.ImageListItem> imageUrls) {
			this.imageUrls = imageUrls;
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem (ViewGroup container, int position, Object object) {
			WebImageView webImageView = (WebImageView) object;
			// The image is released before the view is removed, and dropping it from the list
			// keeps releaseResource from touching a destroyed page.
			webImageView.releaseResource();
			webImageViews.remove(webImageView);
			container.removeView((View)object);
		}
		
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			WebImageView webImageView = new WebImageView(activity, imageUrls.get(position).getOriginalurl());
			// -1 is MATCH_PARENT, so each page fills the pager in both directions.
			container.addView(webImageView, -1, -1);
			webImageViews.add(webImageView);
			isPrimary = false;
			return webImageView;
		}
		
		/**
		 * for finding the current view 
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			//object变量判断会发生对象不一致性问题，需要进行判断是否允许隔页调用判断
            if ((object instanceof WebImageView) && !CheckUtils.isEmptyList(imgGroupList)) {  
                // ViewPager calls setPrimaryItem repeatedly; this guard skips repeats for a page
                // already handled. For example, with page 2 primary and isPrimary true, another
                // call for 2 does nothing, but after a new page is instantiated it runs again.
                if (!((currentPosition == position) && isPrimary)) {
				    isPrimary = true;
				    currentPosition = position;
				    currentImageUrl = imgGroupList.get(position).getOriginalurl();
				    currentImageView = (WebImageView) object;
				    // Loading is triggered here, when the page becomes the primary one.
				    currentImageView.loadImage();	
				    // Shows a 1-based counter: position 0 of 5 images reads "1 / 5".
				    mCountView.setText((currentPosition + 1) + " / " + imgGroupList.size());
				    if (CheckUtils.isEmptyStr(imgGroupList.get(position).getTitle())) {
					    mTitleView.setText(defaultTitle);
					    title = defaultTitle;
				    } else {
				        mTitleView.setText(imgGroupList.get(position).getTitle());
				        title = imgGroupList.get(position).getTitle();
				    }
				    // Null is converted only for display; the raw description, which may be null,
				    // is what gets stored for sharing.
				    mContentView.setText(StringUtils.isNULL2Str(imgGroupList.get(position).getDescription()));
			        description = imgGroupList.get(position).getDescription();
				    mCurrentPos = position;
			    }
            }
		}
		
		/**
		 * 释放所有资源
		 */
		public void releaseResource() {
			// Releases every view still tracked, that is, every page not yet destroyed.
			int len = webImageViews.size();
			for (int i = 0; i < len; i++) {
				WebImageView tImageView = webImageViews.get(i);
				tImageView.releaseResource();
			}
		}
	}
	
    /**
     * Smallest scale a page reaches as it moves off centre.
     */
    private static final float MIN_SCALE = 0.8f;
    /**
     * Alpha of a page at MIN_SCALE.
     */
    private static final float MIN_ALPHA = 0.5f;
	
    //图片过渡
	class ZoomOutPageTransformer {

		/**
		 * For a page within one page width of centre, scale is max(0.8, 1 - |position|) and alpha
		 * goes linearly from 0.5 at that minimum to 1 at full size. For example, at position 0.1
		 * on a 1000 by 1600 page, scale is 0.9, alpha 0.75, horizontal margin 50, vertical margin
		 * 80, and translationX is -50 + 40 = -10.
		 */
		public void transformPage(View view, float position) {
		    int pageWidth = view.getWidth();
		    int pageHeight = view.getHeight();
		    if (position < -1) { // [-Infinity,-1)  
		        // This page is way off-screen to the left.  
		        view.setAlpha(0);
		    } else if (position <= 1) { // [-1,1]  
		        // Modify the default slide transition to shrink the page as well  
		        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
		        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
		        float horzMargin = pageWidth * (1 - scaleFactor) / 2;
		        if (position < 0) {
		            view.setTranslationX(horzMargin - vertMargin / 2);
		        } else {
		            view.setTranslationX(-horzMargin + vertMargin / 2);
		        }
		        // Scale the page down (between MIN_SCALE and 1)  
		        view.setScaleX(scaleFactor);
		        view.setScaleY(scaleFactor);
		        // Fade the page relative to its size.  
		        view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
		    } else { // (1,+Infinity]  
		        // This page is way off-screen to the right.  
		        view.setAlpha(0);
		    }

		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saves the image at mCurrentPos; the task is created with isNotify true, so it shows a
		// progress dialog and a result message.
		case R.id.down:
			if ((imgGroupList != null) && imgGroupList.size() > 0) {
			    ImageSaveTask task = new ImageSaveTask(this, true);
			    CompatUtils.executeAsyncTask(task, imgGroupList.get(mCurrentPos).getOriginalurl());
			}
			break;
		case R.id.like :
			doCollect();
			break;
		case R.id.comment_edit_layout :
			//图集评论功能
			Intent intent = new Intent(getApplicationContext(), CommentEditActivity.class);
			// The typed comment comes back through onActivityResult.
			startActivityForResult(intent, COMMENT_EDIT_REQUEST_CODE);
		    break;
		case R.id.text_comment_share:
			//分享工具
			if (content != null) {
				// The share window gets the visible page's title and URL as setPrimaryItem last
				// set them.
				ShareWindow.show(findViewById(R.id.parent), 
						PeopleImageViewActivity.this, title, currentImageUrl, 
						itemId, description, share_url);
			}
			break;
		// The background and the cancel button both just hide the share panel.
		case R.id.share_bg:
			//分享内容背景
			mShareBg.setVisibility(View.GONE);
			break;
		case R.id.shareCancel:
			//分享内容背景
			mShareBg.setVisibility(View.GONE);
			break;
		case R.id.good_num :
			//评论列表
			Intent it = new Intent(getApplicationContext(), CommentListActivity.class);
			it.putExtra("itemid", itemId);
			it.putExtra("title", title);
			it.putExtra("time", time);
			startActivity(it);
			break;
		case R.id.back :
			back();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 分享工具回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Here position is the tapped share tile, passed as the channel, while currentPosition
		// picks the image URL and title. The else branch shares with an empty image URL.
		if ((imgGroupList != null) && (imgGroupList.size() > 0) && (currentPosition < imgGroupList.size())) {
			// An empty image title falls back to defaultTitle; otherwise the title field, which
			// setPrimaryItem keeps equal to this page's title, is shared.
			if (CheckUtils.isEmptyStr(imgGroupList.get(currentPosition).getTitle())) {
		        DmSnsManager.doShare(getApplicationContext(), position, defaultTitle, 
				    imgGroupList.get(currentPosition).getOriginalurl(), itemId, 
				    mHandler, description, share_url);
			} else {
				DmSnsManager.doShare(getApplicationContext(), position, title, 
					    imgGroupList.get(currentPosition).getOriginalurl(), itemId, 
					    mHandler, description, share_url);
			}
		} else {
			if (CheckUtils.isEmptyStr(title)) {
				DmSnsManager.doShare(getApplicationContext(), position, defaultTitle, "", itemId, mHandler, description, share_url);
			} else {
				DmSnsManager.doShare(getApplicationContext(), position, title, "", itemId, mHandler, description, share_url);
			}
		}
		// The share panel closes after every share attempt, whichever branch ran.
		mShareBg.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a comment-edit result with RESULT_COMMENT is handled; the text arrives in the
		// "content" extra.
		if (requestCode == COMMENT_EDIT_REQUEST_CODE && resultCode == CommentEditActivity.RESULT_COMMENT) {
			String content = data.getStringExtra("content");
			upLoadCommentContent(content);
		}
	}
	
	/**
	 * 提交评论内容
	 * @param content
	 */
	private void upLoadCommentContent(final String content) {
		new AsyncTask<Boolean, Boolean, Boolean>() {

			@Override
			protected Boolean doInBackground(Boolean... params) {
				// Runs on a worker thread; the boolean from the upload decides which toast
				// onPostExecute shows on the main thread.
				boolean status = HttpClientUtils.uploadCommentContent(itemId, content);
				return status;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
			        toast(getString(R.string.edit_comment_text));
				} else {
					toast("评论失败");
				}
			}
			
		}.execute();
	}
	
	/**
	 * Copies an image from the image cache into the system camera directory under a new timestamp
	 * name, then asks the gallery to index it.
	 */
	class ImageSaveTask extends AsyncTask<String, Integer, String> {

		/**
		 * Every step that touches the activity goes through this reference and skips that work
		 * once it has been cleared.
		 */
		private WeakReference<PeopleImageViewActivity> xgImageViewActivityWeakReference;
		
		Dialog progressDialog;

		boolean isNotify;

		public ImageSaveTask(PeopleImageViewActivity xgImageViewActivity, boolean isNotify) {
			xgImageViewActivityWeakReference = new WeakReference<PeopleImageViewActivity>(xgImageViewActivity);
			this.isNotify = isNotify;
		}
		
		@Override
		protected void onPreExecute() {
			PeopleImageViewActivity xgImageViewActivity = xgImageViewActivityWeakReference.get();
			if (xgImageViewActivity != null) {
				// Disables the download button until onPostExecute enables it again, so saves
				// cannot overlap.
				xgImageViewActivity.mDownView.setClickable(false);
				if (isNotify) {
					showDefaultDialog("保存中");
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			// The name is milliseconds since the epoch plus ".jpg", so each save writes a new
			// file.
			String fileName = System.currentTimeMillis() + ".jpg";
			String destPath = FileCache .getSystemCameraDirectory();
			File file = new File(destPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			file = new File(destPath, fileName);

			File file_tmp;
			boolean isExists = false;
			// A download is tried only when the network is connected; when it does not report
			// success, the cache lookup uses params[0], the URL captured at click time, instead of
			// currentImageUrl.
			if(CommonUtils.isNetworkConnected()) {
				isExists = HttpClient.downloadImage(currentImageUrl);
			}
			if (!isExists) {
				file_tmp = ImageCache.getInstance().getFileForKey(params[0]);
			} else {
				file_tmp = ImageCache.getInstance().getFileForKey(currentImageUrl);
			}
			// Only a non-empty cache file is copied; otherwise the target file is never created
			// and the save counts as failed.
			if (file_tmp.exists() && file_tmp.length() > 0) {
				StreamUtils.copyFileToAimFile(file_tmp, file);
			}

			// Success is judged by whether the target file exists after the copy.
			if (file.exists()) {
				//刷新相册
				PeopleImageViewActivity xgImageViewActivity = xgImageViewActivityWeakReference.get();
				if (xgImageViewActivity != null) {
				    IntentUtils.galleryAddPic(xgImageViewActivity, Uri.fromFile(file));
				}
			} else {
				// A null result tells onPostExecute that the save failed.
				destPath = null;
			}
			return destPath;
		}

		@Override
		protected void onPostExecute(String destPath) {
			
			PeopleImageViewActivity xgImageViewActivity = xgImageViewActivityWeakReference.get();
			if (xgImageViewActivity != null) {
			
				dismissDefaultDialog();
				if (destPath == null) {
					if (isNotify) {
						IntentUtils.displayMsg("保存图片失败，请重试！",xgImageViewActivity);
					}
				}else{
					if (isNotify) {
						IntentUtils.displayMsg("图片已经保存到您的相册中",xgImageViewActivity);
					}
				}
				// Enables the button again whether the save succeeded or failed.
				xgImageViewActivity.mDownView.setClickable(true);
			}
		}
	}
	/**
	 * 读取本地收藏，判断当前图集是否已收藏
	 */
	private void initCollect() {
		// 初始化
		path = FileUtils.getCollectFileUrl("local_collect");
		// Deserializes the collection list from the file; a null result is replaced with an empty
		// list, so later code can index it.
		itemList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
		if (itemList == null) {
			itemList = new ArrayList<NewsItem>();
		} 
		if ((itemList != null) && itemList.size() > 0) {
		    int len = itemList.size();
		    for (int i = 0; i < len; i++) {
			     // Stops at the first entry whose id matches, recording its index in index and
			     // setting isContains for doCollect.
			     if (itemList.get(i).getItem_id().equals(itemId)) {
			     	index = i;
			     	isContains = true;
			     	break;
			     } else {
				    isContains = false;
				    continue;
			     }
		    }
		}
		// 更新
		if (isContains) {
			mCollectView.setImageResource(R.drawable.web_imageview_liked);
		}
	}
	
	/**
	 * Written by initCollect and read by doCollect to choose between removing and adding.
	 */
	private boolean isContains = false;
	
	/**
	 * Position of this item in itemList, valid only while isContains is true.
	 */
	private int index = 0;
	
	/**
	 * Receives only touches on the pager, through the touch listener set in initView.
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * Receives every touch on the activity, through dispatchTouchEvent.
	 */
	private GestureDetector detector;
	/**
	 * 收藏
	 */
	private void doCollect() {
		// Re-reads the file first, so the choice below follows what is stored on disk now.
		initCollect();
		// 执行操作
		if (isContains && !CheckUtils.isEmptyList(itemList)) {
			// Removes the matching entry by index, writes the list back and updates the App copy.
			itemList.remove(index);
			FileUtils.serializeObject(path, itemList);
			app.setLocalCollectList(itemList);
			isCollected = false;
			Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
			mCollectView.setImageResource(R.drawable.web_imageview_like);
		} else {
			new AsyncTask<Boolean, Boolean, Boolean>() {

				@Override
				protected Boolean doInBackground(Boolean... params) {
					// isCollected decides between appending collectItem and removing the last
					// stored entry.
					if (!isCollected) {
						ArrayList<NewsItem> tmpList = new ArrayList<NewsItem>();
						NewsItem item = collectItem;
						// The collect time is stored in whole seconds.
						item.setCollect_time(String.valueOf(System.currentTimeMillis()/1000));
						String path = FileUtils.getCollectFileUrl("local_collect");
						ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) 
								FileUtils.unserializeObject(path);
						if (itemList == null) {
							itemList = new ArrayList<NewsItem>();
						}
						// The item is appended at the end, which is why the other branch removes
						// the last entry.
						tmpList.add(item);
						itemList.addAll(tmpList);
						FileUtils.serializeObject(path, itemList);
						app.setLocalCollectList(itemList);
					} else {
					    // 取消收藏，移除最后一条
					    String path = FileUtils.getCollectFileUrl("local_collect");
					    ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) 
							FileUtils.unserializeObject(path);
					    if (!CheckUtils.isEmptyList(itemList)) {
						    itemList.remove(itemList.size() - 1);
						    FileUtils.serializeObject(path, itemList);
				    	    app.setLocalCollectList(itemList);
				        }
					}
					
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Runs on the main thread and flips isCollected, so the next background run
					// takes the other branch.
					if (!isCollected) {
					    Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
					    isCollected = true;
					    mCollectView.setImageResource(R.drawable.web_imageview_liked);
					} else {
						mCollectView.setImageResource(R.drawable.web_imageview_like);
						Toast.makeText(getApplicationContext(), getString(R.string.local_uncollect_notify_text), Toast.LENGTH_SHORT).show();
						isCollected = false;
					}
				}
				
			}.execute();
		}
	}
	
	private void back() {
		// The transition is set right after finish so it replaces the default exit animation.
		finish();
		overridePendingTransition(R.anim.unhold, R.anim.unfade);
	}
	
	@Override
	public void onBackPressed() {
		// super already finishes the activity; back() then applies the custom transition.
		super.onBackPressed();
		back();
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();
        try {
        	// Any exception from stopping the share SDK is swallowed, so destruction always
        	// completes.
        	ShareSDK.stopSDK(this);
        } catch (Exception e) {
        }
    }
}

/*
 * Drives a screen of three content sections, chosen by a left sliding menu, plus a right menu for
 * account, activity, push, setting and search entries, and bottom tabs that lay ask, listen and
 * memory fragments over the sections in tab_layout. The paper section pages through three fixed
 * fragments; the news section's tabs are the second-level children of the chosen menu item, and
 * its NewsFragment pages are created on request. A menu click writes the tag id, name and type
 * into App and picks a section through showView. For news, notifyMenuDataChanged rebuilds the tabs
 * and calls updateSelectMenuData, which fills App's news and focus lists from file cache, then
 * from the network, before handing them to the fragment. currentIndex, App's menu state and the
 * static currentTime tie these steps together, and onCreate must bind views before it builds the
 * menus and pagers.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jz.daily.R;
import com.jz.daily.adapter.MenuListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.base.BgThread;
import com.jz.daily.base.FileCache;
import com.jz.daily.constants.Constants;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.entey.SlidingMenuItem.Children;
import com.jz.daily.fragment.AskFragment;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.MemoryFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.fragment.PaperDateFragment;
import com.jz.daily.fragment.PaperFragment;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.http.HttpRequestUtil;
import com.jz.daily.manager.PeopleUpdateManager;
import com.jz.daily.manager.PushSettingManager;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.DeviceParameter.LocationListener;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.widget.MyViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the Handler callback for mHandler, so messages sent to it arrive in handleMessage; the
 * page-change methods it implements are empty, and the pagers use the listener fields instead.
 */
public class HomeActivity extends BaseActivity implements OnClickListener,
		OnPageChangeListener, Callback {

	/**
	 * The three content sections swapped by showView; the chosen one is VISIBLE and the other two
	 * GONE.
	 */
	RelativeLayout news_layout,paper_layout,sina_layout;
	private View tab_layout;
	private MyViewPager news_pager,paper_pager;
	private TabPageIndicator news_indicator,paper_indicator;
	
	/**
	 * The paper adapter serves paperfragmentList under paperViewTitles; both are built once in
	 * initViewLayout and set again by showPaperView.
	 */
	private PaperPagerAdapter paperPagerAdapter;
	private NewsPagerAdapter newsPagerAdapter;
	List<Fragment> paperfragmentList;
	String[] paperViewTitles;
	
	public PaperFragment paperFragment;
	public NewsFragment newsFragment;
	public PaperDateFragment paperDate;
	
	/**
	 * Used twice: as the delay in milliseconds before a refreshed news list is shown in
	 * updateSelectMenuData, and as an arg1 case in handleMessage.
	 */
	private static final int DELAY_LOAD_TIME = 1000;
	/**
	 * Delay in milliseconds before checkData fetches the menu list again.
	 */
	private static final int BLANK_LOAD_TIME = 3000;
	/**
	 * Request code for the login screen; onActivityResult reacts only to results carrying it.
	 */
	private static final int REQUEST_CODE = 10;
	/**
	 * Both the paper pager's offscreen limit and, with PAGE_START, the paging values passed to
	 * updateNewsListByType.
	 */
	public static final int PAGE_LENGTH = 3;
	public static final int PAGE_START = 1;

	/**
	 * Section ids for showView; any other value only hides tab_layout and leaves the three
	 * sections as they were.
	 */
	private static final int SHOW_PAPER = 5;
	private static final int SHOW_NEWS = 6;
	private static final int SHOW_SINA = 7;
	/**
	 * Selected page of the news pager, which is the index of a second-level child of the current
	 * menu item; a menu click resets it to 0.
	 */
	private int currentTopIndex = 0;

	private ImageView mAvatarView, actIcon, titleIcon;
	private TextView mLoginView, actText, mNewsTitle, mAskTitle, mListenTitle,
			mPicTitle, mNewsSubTitle, mAskSubTitle, mListenSubTitle,
			mPicSubTitle;
	/**
	 * Period filter passed to the paper fragments' initData; refreshPaper sets it and
	 * showView(SHOW_PAPER) empties it. Being static, it is shared by every instance of this
	 * activity.
	 */
	public static String currentTime = "";
	/**
	 * Tag id and type of the last menu item clicked at position 0 or 1; clicks at other positions
	 * leave them unchanged.
	 */
	public static String TAGID = "401_402";
	public static String TAG_TYPE = "402";// 标签类型
	private SlidingMenu sm;
	private MenuListAdapter menuAdapter;
	/**
	 * Left menu items, filled in initLeftView and read again from App on every menu click.
	 */
	private ArrayList<SlidingMenuItem> menuData = null;

	private View line1, line2, line3;

	private RelativeLayout mNewsTab, mAskTab, mListenTab, mPicTab, actLayout;

	private int currentPos = 0;

	/**
	 * Taken from the launching intent and true when the extra is absent; only when true does
	 * checkData fetch the menu list again.
	 */
	private boolean isFast;

	private App app;

	private Handler mHandler = null;

	/**
	 * Read from the "isLoing" preference at start and again on each login-text click; it decides
	 * whether initRightView asks the server for the session status.
	 */
	private boolean isLogined = false;

	/**
	 * Mirrors the push switch: set true in initRightView when push is open, then flipped on every
	 * check change rather than read from isChecked.
	 */
	private boolean pushViewStatus = false;

	private String userName;

	private String token;

	private String avatarPath;

	private View titleBlewLine;

	private TextView tvTitleText;
	/**
	 * Last activity item shown in the right menu by getActStatus; the activity row click builds
	 * its detail intent from it and does nothing while it is null.
	 */
	private NewsItem item;
	/**
	 * isListenLoad and isMemoryLoad make the listen and memory fragments call initData only on the
	 * first tab click; the other two flags are only set in this class.
	 */
	private boolean isCommentLoad = false, isListenLoad = false,
			isMemoryLoad = false, isReportLoad = false;

	public ListenFragment listenFragment;
	public MemoryFragment memoryFragment;
	private AskFragment askFragment;
	/**
	 * Tag id worked out by the news page listener from currentIndex and the selected page.
	 */
	private String currentTagId = "";

	/** 问政栏目：底部栏目条的问政页 */
	public static class AskTabFragment extends AskFragment {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The default is true, so a launch without the extra schedules the menu refresh.
		isFast = getIntent().getBooleanExtra("isFast", true);
		
		UserManager.saveFirstInstall(getApplicationContext());
		app = (App) getApplication();
		// Messages to mHandler go to handleMessage; the same handler posts the delayed runnables
		// in checkData and updateSelectMenuData.
		mHandler = new Handler(this);
		isLogined = PreferenceUtils.getBoolPreference("isLoing",
				getApplicationContext());

		// Views must be bound first, since showView in initViewLayout and the later tab styling
		// read them.
		initViews();
		sm = new SlidingMenu(this);
		sm.setBehindScrollScale(0f);
		sm.setFadeDegree(0.60f); // 设置sm的淡入淡出
		// The behind offset is the width of content left visible while a menu is open: three
		// sevenths of the screen, so a 1080 px wide screen gives (int)(1080 * 3f / 7) = 462 px.
		sm.setBehindOffset((int) (DeviceParameter.getScreenWidth() * 3f * 1 / 7));
		sm.setShadowWidth(6);
		// LEFT_RIGHT enables both menus: the primary one on the left and the secondary one on the
		// right.
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setShadowDrawable(R.drawable.bg_slidingmenu_shalow); // 设置阴影
		// Margin touch mode opens a menu only by dragging from the screen edge, so horizontal
		// swipes inside the pagers still reach them.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // sm滑动响应范围
														
		sm.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		sm.setMenu(R.layout.slidingmenu); // 绑定单侧导航菜单
		sm.setSecondaryMenu(R.layout.second_slidingmenu); // 绑定另一侧导航菜单
		// initMenuView reads the two menu views inflated just above and creates menuAdapter, which
		// reloadMenuList and the menu click listener rely on.
		initMenuView(sm);
		initViewLayout();
		

		findViewById(R.id.btn_account).setOnClickListener(this);
		findViewById(R.id.btn_sort).setOnClickListener(this);

		PushSettingManager.initPush(getApplicationContext());

		// Starts the location lookup that picks the current city; it returns without waiting for a
		// result.
		loadData();
		// Schedules the delayed menu refresh.
		checkData();
		
		// 升级版本检测
		PeopleUpdateManager.getInstance().checkUpdate(this,mHandler);
		// The update check just above was handed mHandler, so any message it sends is handled in
		// handleMessage; the logo copy here runs on a background thread.
		copyImageToSdcard();
	}

	private void initViewLayout() {
		
		//报纸版面
		paper_layout = (RelativeLayout) findViewById(R.id.paper_layout);
		paper_pager = (MyViewPager) findViewById(R.id.paper_pager);
		// PAGE_LENGTH is 3 and there are three paper pages, so none of them is destroyed while
		// swiping.
		paper_pager.setOffscreenPageLimit(PAGE_LENGTH);
		paper_indicator = (TabPageIndicator) findViewById(R.id.paper_indicator);
		paperPagerAdapter = new PaperPagerAdapter(getSupportFragmentManager(),
				news_indicator);
		// The titles line up by index with paperfragmentList below.
		paperViewTitles = new String[] {"报纸版面","本期目录","往期查看"};
		paperfragmentList = new ArrayList<Fragment>();
		paperFragment = new PaperFragment();
		newsFragment = new NewsFragment();
		paperDate = new PaperDateFragment();
		// The order must match the titles and PaperOnPageChangeListener, which reloads page 0 as
		// paperFragment, page 1 as newsFragment and page 2 as paperDate.
		paperfragmentList.add(paperFragment);
		paperfragmentList.add(newsFragment);
		paperfragmentList.add(paperDate);
		paperPagerAdapter.setTitles(paperViewTitles);
		paperPagerAdapter.setFragmentList(paperfragmentList);
		
		paper_pager.setAdapter(paperPagerAdapter);
		// The listener is set on the indicator, which receives the pager's page events after
		// setViewPager and passes them on.
		paper_indicator.setOnPageChangeListener(PaperOnPageChangeListener);
		paper_indicator.setViewPager(paper_pager);

		//新闻版面
		news_layout = (RelativeLayout) findViewById(R.id.news_layout);
		news_pager = (MyViewPager) findViewById(R.id.news_pager);
		// Up to 8 news pages on each side of the current one are kept, so moving among the
		// second-level tabs of a menu item usually finds fragments already created.
		news_pager.setOffscreenPageLimit(8);
		news_indicator = (TabPageIndicator) findViewById(R.id.news_indicator);
		// The news adapter starts with no titles, so its page count is 0 until
		// notifyMenuDataChanged sets them.
		newsPagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(),
				news_indicator);
		news_pager.setAdapter(newsPagerAdapter);
		news_indicator.setOnPageChangeListener(mOnPageChangeListener);
		news_indicator.setViewPager(news_pager);
		
		sina_layout = (RelativeLayout) findViewById(R.id.sina_layout);
		// tab_layout must be bound before the showView call below, which hides it and opens the
		// paper section by default.
		tab_layout = findViewById(R.id.tab_layout);
		
		//默认显示报纸版面
		showView(SHOW_PAPER);
		
	}
	
    public void showView(int position) {
        // Every switch hides the bottom-tab overlay, so choosing a section always shows that
        // section's content.
        tab_layout.setVisibility(View.GONE);
        switch (position) {
        case SHOW_PAPER : 
        	paper_layout.setVisibility(View.VISIBLE);
        	currentTime = "";//选择了第一级菜单应该没有时间戳限制
        	news_layout.setVisibility(View.GONE);
        	sina_layout.setVisibility(View.GONE);
            break;
        case SHOW_NEWS : 
        	paper_layout.setVisibility(View.GONE);
        	news_layout.setVisibility(View.VISIBLE);
        	sina_layout.setVisibility(View.GONE);
        	// Entering the news section rebuilds its tabs and reloads data for the menu item at
        	// currentIndex.
        	notifyMenuDataChanged();
        	break;
        case SHOW_SINA : 
        	paper_layout.setVisibility(View.GONE);
        	news_layout.setVisibility(View.GONE);
        	sina_layout.setVisibility(View.VISIBLE);
            break;
       }
    }
    
    /**
     * 更新布局并跳转到报纸板块
     */
    public void onClickMenuShowPaperView(int flag){
    	showView(SHOW_PAPER);
    	// Page 0 is paperFragment; showView has just emptied currentTime, so it loads with no
    	// period limit.
    	paper_pager.setCurrentItem(0);
		paperFragment.initData(currentTime);
    }

	private void notifyMenuDataChanged() {
		// For menu types "10" and "402" the news pager keeps what it shows and nothing is rebuilt.
		if (app.getMenuType().equals("10")|| app.getMenuType().equals("402")) {
			return;
		}
		
		ArrayList<SlidingMenuItem> MenuItems = app.getMenuData();
		String currentMenuId = app.getMenuId();
			
			MLog.i("notifyMenuDataChanged MenuItems size="+MenuItems.size());
			
			MLog.i("*******notifyMenuDataChanged currentMenuId******"+currentMenuId);
				MLog.i("notifyMenuDataChanged currentIndex="+currentIndex);
				// Counts items until it reaches currentIndex; if currentIndex is past the end, no
				// item matches and only the final update below runs.
				int index=0;
				for(SlidingMenuItem slidingMenuItem:MenuItems){
					MLog.d("**********notifyMenuDataChanged 一级菜单中的tagId="+slidingMenuItem.getTag_id());
					MLog.i("notifyMenuDataChanged MenuItemChild size="+slidingMenuItem.getChild().size());
					MLog.i("notifyMenuDataChanged MenuItemId Tag_id="+slidingMenuItem.getTag_id());
					if(currentIndex!=index){
						index++;
						continue;
					}
						ArrayList<Children> childrens = slidingMenuItem.getChild();
						// With children, each child tag name becomes a tab and the first child's
						// tag id becomes the current menu id; children "A" (id 11) and "B" (id 12)
						// give titles {"A","B"} and id "11".
						if (childrens != null && childrens.size() != 0) {
							int childCount = childrens.size();
							MLog.i("*******childCount******"+childCount);
							String[] titles = new String[childCount];
							for(int i=0;i<childCount;i++){
								Children children = childrens.get(i);
								titles[i] = children.getTag_name();
							}
							
							if(slidingMenuItem.getChild()!=null&&slidingMenuItem.getChild().size()>0){
								app.setCurrentMenuId(slidingMenuItem.getChild().get(0).getTag_id());
								MLog.i("currentTagbId======"+app.getMenuId());
							}
							// The pager and indicator go back to the first tab before the new
							// titles apply; reloadData both sets the indicator's visibility and
							// makes the pager re-instantiate every page.
							news_pager.setCurrentItem(0);
							newsPagerAdapter.setTitles(titles);
							newsPagerAdapter.reloadData();
							news_indicator.setCurrentItem(0);
							news_indicator.notifyDataSetChanged();
						}else{
							// Without children a single empty title gives one page, reloadData
							// hides the indicator, and the item's own tag id becomes the current
							// menu id.
							news_pager.setCurrentItem(0);
							newsPagerAdapter.setTitles(new String[]{""});//必须设置这个否则title会显示第一个二级标题
							newsPagerAdapter.reloadData();
							news_indicator.setCurrentItem(0);
							news_indicator.notifyDataSetChanged();
							app.setCurrentMenuId(slidingMenuItem.getTag_id());
						}
						// Only the item at currentIndex is processed.
						break;
				}
			// Loads news for the menu id just chosen into the page the adapter last made primary;
			// that page is null before the news pager has shown any page.
			updateSelectMenuData(newsPagerAdapter.getCurrentFragment(),
					app.getMenuId(), app.getMenuType());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void checkData() {
		// postDelayed runs the runnable on the main thread after BLANK_LOAD_TIME, 3000 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFast) {
					reloadMenuList();
				}
			}
		}, BLANK_LOAD_TIME);
	}

	protected void reloadMenuList() {
		// The menu is fetched on a background thread; onPostExecute then runs on the main thread
		// and touches the views.
		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				HttpClientUtils.getMenuList(app);
				return true;
			}

			protected void onPostExecute(Boolean result) {
				// An empty fetched menu leaves the current menu and news untouched.
				if (!CheckUtils.isEmptyList(app.getMenuData())) {
					menuAdapter.setMenuData(app.getMenuData());
					notifyMenuDataChanged();
					Log.d("wdp", "update menulist ----->");
					// The news fragment reloads when either the news or the focus-image list is
					// null or has at most one entry; for example, 1 news item with 5 focus images
					// still triggers it.
					if (app.getNewsData() == null
							|| app.getFocusImgData() == null
							|| app.getNewsData().size() <= 1 || app
								.getFocusImgData().size() <= 1) {
						Log.d("wdp", "reload newsData ---->");
						if (newsFragment != null) {
							newsFragment.reLoadData();
						}
					}
				}
			};
		}.execute();
	}

	private void loadData() {
		// Filled on the background thread with the child menu tag names, then used to check the
		// located city.
		final ArrayList<String> cityNameList = new ArrayList<String>();
		LocationClient mLocationClient = DeviceParameter.initCurrentLocation(
				getApplicationContext(), new LocationListener() {
					@Override
					public void success(final String latitude,
							final String longitude) {
						// The city name is looked up from the coordinates on a background thread;
						// nothing runs on the main thread afterwards.
						new AsyncTask<Boolean, Boolean, Boolean>() {

							@Override
							protected Boolean doInBackground(Boolean... params) {
								String currentCityName = HttpClientUtils
										.getCurrentCityName(latitude, longitude);
								ArrayList<Children> list = App.getInstance()
										.getChildMenuData();
								if (list != null && list.size() > 0) {
									for (int j = 0; j < list.size(); j++) {
										cityNameList.add(list.get(j)
												.getTag_name());
									}
								}
								if (cityNameList != null) {
									// The located city is kept only when it equals one of the
									// child tag names; otherwise the fixed default city string is
									// stored.
									if (cityNameList.contains(currentCityName)) {
										app.setCurrentCity(currentCityName);
									} else {
										app.setCurrentCity("北京");
									}
								} else {
									app.setCurrentCity("北京");
								}
								Log.d("wdp", "cityName" + currentCityName);
								return true;
							}

							protected void onPostExecute(Boolean result) {

							};

						}.execute();
					}
				});
		// Kept in App so the location client outlives this method.
		app.setLocationClient(mLocationClient);
	}

	/**
	 * Expects view to contain title and subtitle text views, and replaces its background with the
	 * tab item drawable.
	 */
	public void configTabView(View view, String str_title, String str_subTitle) {

		view.setBackgroundResource(R.drawable.bg_tabitem);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView subTitle = (TextView) view.findViewById(R.id.subtitle);

		title.setText(str_title);
		subTitle.setText(str_subTitle);
	}

	public void initGestureDetector() {

		// gestureDetector is read only when a touch arrives, after this method has assigned it
		// below.
		news_pager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					int yDistance, xDistance, xDistanceABS;

					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// Acts only while currentIndex is 0. xDistance is start x minus end x, so
						// a rightward fling is negative: from x 50 to x 250 gives -200, and with a
						// vertical change of 40 both tests pass and the guide page opens.
						if (e1 != null && e2 != null && currentIndex == 0) {
							yDistance = (int) Math.abs(e1.getY() - e2.getY());
							xDistance = (int) (e1.getX() - e2.getX());
							xDistanceABS = Math.abs(xDistance);

							if (xDistance < -100 && xDistanceABS > yDistance) {
								Intent intent = new Intent(
										getApplicationContext(),
										GuidePageActivity.class);
								intent.putExtra("home", true);
								startActivity(intent);
								overridePendingTransition(R.anim.unhold,
										R.anim.unfade);
								// Returning true consumes the fling; every other case falls
								// through to return false.
								return true;
							}
						} else if (e1 == null && e2 != null
								&& currentIndex == 0) {

							// Without a start event, the end point's coordinates are used as the
							// distances: the fling must end more than 300 px from the left edge
							// and further right than down.
							yDistance = (int) e2.getY();
							xDistance = (int) e2.getX();
							xDistanceABS = Math.abs(xDistance);

							if (xDistance > 300 && xDistanceABS > yDistance) {
								Intent intent = new Intent(
										getApplicationContext(),
										GuidePageActivity.class);
								intent.putExtra("home", true);
								startActivity(intent);
								overridePendingTransition(R.anim.unhold,
										R.anim.unfade);
								return true;
							}
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_account:
			// btn_account opens the right, secondary menu and btn_sort the left one.
			sm.showSecondaryMenu();
			break;
		case R.id.btn_sort:
			sm.showMenu();
			break;
		case R.id.main_tab_news:
			// The news tab only restyles the tabs and hides the overlay, so the section under it
			// shows again.
			changeTabStatus(mNewsTab, 0);
			tab_layout.setVisibility(View.GONE);
			break;
		case R.id.main_tab_ask:
			changeTabStatus(mAskTab, 1);
			// An existing tab fragment is reused, so each bottom tab keeps one instance for the
			// life of the activity.
			askFragment = showTab(askFragment != null ? askFragment : new AskTabFragment());
			if (paperFragment != null) {
				isCommentLoad = true;
			}
			break;
		case R.id.main_tab_listen:
			changeTabStatus(mListenTab, 2);
			listenFragment = showTab(listenFragment != null ? listenFragment : new ListenFragment());
			// initData runs only on the first listen click; later clicks just show the fragment
			// again.
			if (!isListenLoad) {
				isListenLoad = true;
				listenFragment.initData();
			}
			if (paperDate != null) {
				isReportLoad = true;
			}
			break;
		case R.id.main_tab_pic:
			changeTabStatus(mPicTab, 3);
			memoryFragment = showTab(memoryFragment != null ? memoryFragment : new MemoryFragment());
			if (memoryFragment != null && !isMemoryLoad) {
				isMemoryLoad = true;
				memoryFragment.initData();
			}
			break;
		}
	}
	
	/**
	 * Shows tab over the blocks in tab_layout, adding it the first time, and hides the other tabs.
	 * Its view exists when this returns.
	 */
	private <T extends Fragment> T showTab(T tab) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Tabs never created are still null here and are skipped; every created tab other than
		// this one is hidden.
		for (Fragment f : Arrays.asList(askFragment, listenFragment, memoryFragment)) {
			if (f != null && f != tab) {
				ft.hide(f);
			}
		}
		if (tab.isAdded()) {
			ft.show(tab);
		} else {
			ft.add(R.id.tab_layout, tab);
		}
		ft.commit();
		// Runs the commit now rather than later on the main thread, which the listen and pic
		// branches of onClick rely on when they call initData right after.
		getSupportFragmentManager().executePendingTransactions();
		tab_layout.setVisibility(View.VISIBLE);
		return tab;
	}

	/**重新选择时间，跳转到指定新闻**/
	public void refreshPaper(String peroid){
		// Selecting page 0, when the pager was on another page, makes PaperOnPageChangeListener
		// reload paperFragment with this period.
		currentTime = peroid;
		paper_pager.setCurrentItem(0);
	}

	/**
	 * Tabs are matched by view, or by position when tab is null. The hidden divider lines are line1
	 * for position 0, line1 and line2 for 1, line2 and line3 for 2, and line3 for 3.
	 */
	private void changeTabStatus(RelativeLayout tab, int position) {

		// The same index moves news_pager and becomes currentIndex, so a bottom-tab choice also
		// changes which menu item later lookups use.
		news_pager.setCurrentItem(position);
		currentIndex = position;

		// && binds tighter than ||, so each test reads "this tab, or no tab and this position".
		// With no tab and a position outside 0 to 3 nothing matches and the styling stays as it
		// was.
		if (tab == mNewsTab || tab == null && position == 0) {
			mNewsTab.setBackgroundResource(R.drawable.bg_tab_selected);
			mAskTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mListenTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mPicTab.setBackgroundResource(R.drawable.bg_tab_normal);

			mNewsTitle.setTextColor(getResources().getColor(R.color.white));
			mAskTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicTitle.setTextColor(getResources()
					.getColor(R.color.shallow_gray));
			mNewsSubTitle
					.setTextColor(getResources().getColor(R.color.white));
			mAskSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));

			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);

		} else if (tab == mAskTab || tab == null && position == 1) {
			mAskTab.setBackgroundResource(R.drawable.bg_tab_selected);
			mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mListenTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mPicTab.setBackgroundResource(R.drawable.bg_tab_normal);

			mAskTitle.setTextColor(getResources().getColor(R.color.white));
			mNewsTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicTitle
					.setTextColor(getResources().getColor(R.color.shallow_gray));
			mAskSubTitle.setTextColor(getResources().getColor(R.color.white));
			mNewsSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));

			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.VISIBLE);

		} else if (tab == mListenTab || tab == null && position == 2) {
			mListenTab.setBackgroundResource(R.drawable.bg_tab_selected);
			mAskTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mPicTab.setBackgroundResource(R.drawable.bg_tab_normal);

			mListenTitle.setTextColor(getResources().getColor(R.color.white));
			mNewsTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mAskTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicTitle.setTextColor(getResources()
					.getColor(R.color.shallow_gray));
			mListenSubTitle.setTextColor(getResources()
					.getColor(R.color.white));
			mNewsSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mAskSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));

			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);

		} else if (tab == mPicTab || tab == null && position == 3) {
			mPicTab.setBackgroundResource(R.drawable.bg_tab_selected);
			mAskTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mListenTab.setBackgroundResource(R.drawable.bg_tab_normal);
			mNewsTab.setBackgroundResource(R.drawable.bg_tab_normal);

			mPicTitle.setTextColor(getResources().getColor(R.color.white));
			mNewsTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mAskTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mPicSubTitle.setTextColor(getResources().getColor(R.color.white));
			mNewsSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mAskSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));
			mListenSubTitle.setTextColor(getResources().getColor(
					R.color.shallow_gray));

			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.GONE);

		}
	}

	public void initPaperView(){
		
	}
	
	public void showPaperView(){
		// Puts the three paper pages onto news_pager and news_indicator, with the paper listener
		// in place of the news one.
		paperPagerAdapter.setTitles(paperViewTitles);
		paperPagerAdapter.setFragmentList(paperfragmentList);
		news_pager.setAdapter(paperPagerAdapter);

		news_indicator.setOnPageChangeListener(PaperOnPageChangeListener);
		news_indicator.setViewPager(news_pager);
	}
	
	ViewPager.OnPageChangeListener PaperOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			MLog.s("_____________________________"+position);
			if (position == 0) {
				if (paperFragment != null) {
					isCommentLoad = true;
					paperFragment.initData(currentTime);
				}
			} else if (position == 1) {
				if (newsFragment != null) { 
					isCommentLoad = true;
					newsFragment.initData(currentTime);
				}
			} else if(position == 2){
				 if (paperDate != null) {
                     isReportLoad = true;
                     paperDate.initData();
				 }
			}
		}

	};

	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int pos, float arg1, int arg2) {
			// While the news pager scrolls, the page to the right of pos is fetched, created by
			// getFragment if needed, and its list hidden if it has not loaded yet, so old content
			// does not show during the swipe.
			NewsFragment f = (NewsFragment) newsPagerAdapter
					.getFragment(pos + 1);
			if (f != null && f.isFirstswip() && f.mListView != null) {
				f.mListView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onPageSelected(int pos) {
            // The selected news page is the index of the second-level child.
            currentTopIndex = pos;

			final ArrayList<SlidingMenuItem> MenuItems = app.getMenuData();
			String currentMenuId= app.getMenuId();
			MLog.i("onPageSelected MenuItems size="+MenuItems.size());
			MLog.i("*************onPageSelected currentTagId="+currentMenuId);
			
	            // For the menu item at currentIndex, a child list picks the child at the selected
	            // page: with currentIndex 2, page 1 and child ids "11","12", currentTagId becomes
	            // "12". Without children the item's own id is used, and a page past the children
	            // leaves currentTagId unchanged.
	            for(int i = 0;i<MenuItems.size();i++){
	            	MLog.d("**********onPageSelected 一级菜单第"+i+"个的tagId="+MenuItems.get(i).getTag_id());
	                if (currentIndex == i ) {
	                    SlidingMenuItem item = MenuItems.get(i);
	                    //不需要横着滑动时，Child应该为0
	                    if(item.getChild()!=null&&item.getChild().size()!=0){
		                    for(int j = 0;j < item.getChild().size();j++){
		                        if (currentTopIndex == j) {
		                        	currentTagId=item.getChild().get(j).getTag_id();
		                        }
		                    }	
	                    }else{
	                    	currentTagId=item.getTag_id();
	                    	break;
	                    }
	                }
	            }

			// App's menu id is replaced only when one is already set.
			if (!TextUtils.isEmpty(currentMenuId)) {
				app.setCurrentMenuId(currentTagId);
				MLog.i("**********onPageSelected currentIndex="+currentIndex);
				MLog.i("**********onPageSelected currentTagId="+currentTagId);
			}
			if (newsPagerAdapter.getFragment(pos) != null) {
				MLog.i("**********111111111111111*********");
				NewsFragment f = (NewsFragment) newsPagerAdapter
						.getFragment(pos);
				// A page loads data only on its first selection after a menu click, and the flag
				// is cleared so later visits keep its list.
				if (f.isFirstswip()) {
					updateSelectMenuData(f, app.getMenuId(),
							app.getMenuType());
					f.setFirstswip(false);
				}
			}else{
				MLog.i("**********2222222222*********");
			}

		}
	};

	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			menuData = app.getMenuData();
			// A newly chosen menu item starts at its first second-level tab.
			currentTopIndex = 0;
			currentIndex = position;
			// Every news page is marked for reload, so each loads the new item's data when it is
			// first selected; the cast holds because getFragment only ever adds NewsFragment
			// instances.
			if (newsPagerAdapter.fragmentList != null) {
				for (Fragment f : newsPagerAdapter.fragmentList) {
					((NewsFragment) f).setFirstswip(true);
				}
			}

			String tagName = "";
			String tagId = "";
			String tagType = "";

			tvTitleText.setVisibility(View.VISIBLE);
			titleBlewLine.setVisibility(View.GONE);
			news_pager.setScanScroll(true);
			menuAdapter.setSelectIndex(position);
			menuAdapter.notifyDataSetChanged();
			currentPos = position;

			// A position outside the menu data leaves tag name, id and type as empty strings, and
			// those empty values are still stored in App below.
			if (!CheckUtils.isEmptyList(menuData) && position < menuData.size()) {
				tagName = menuData.get(position).getTag_name();
				tagId = menuData.get(position).getTag_id();
				tagType = menuData.get(position).getTag_type();
			}

			sm.showContent();// 显示内容
			MLog.i("tagId 22222222222="+tagId);
			app.setCurrentMenuId(tagId);
			app.setCurrentMenuName(tagName);
			app.setCurrentMenuType(tagType);
			app.setCurrentCityName(app.getCity());

			tvTitleText.setText(tagName);

			tvTitleText.setText(tagName);
			// Positions 0 and 1 both open the paper section and record TAGID and TAG_TYPE;
			// position 3 opens sina_layout; every other position opens the news section, which
			// rebuilds tabs for currentIndex, now equal to position.
			switch (position) {
			case 0:
				TAGID = tagId;
				TAG_TYPE = tagType;
				onClickMenuShowPaperView(SHOW_PAPER);
				break;
			case 1:
				TAGID = tagId;
				TAG_TYPE = tagType;
				onClickMenuShowPaperView(SHOW_PAPER);
				break;
			case 3:
				showView(SHOW_SINA);
				break;
			default:
				showView(SHOW_NEWS);
				break;
			}

		}

	};

	private long exitTime;
	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private long APP_EXIT_TIMER = 2 * 1000;

	/**
	 * Binds the title lines, bottom tabs and tab labels that changeTabStatus restyles.
	 */
	private void initViews() {

		line1 = findViewById(R.id.home_title_line1);
		line2 = findViewById(R.id.home_title_line2);
		line3 = findViewById(R.id.home_title_line3);
		titleIcon = (ImageView) findViewById(R.id.main_title_icon);

		mNewsTab = (RelativeLayout) findViewById(R.id.main_tab_news);
		mAskTab = (RelativeLayout) findViewById(R.id.main_tab_ask);
		mListenTab = (RelativeLayout) findViewById(R.id.main_tab_listen);
		mPicTab = (RelativeLayout) findViewById(R.id.main_tab_pic);
		mNewsTitle = (TextView) findViewById(R.id.title_1);
		mAskTitle = (TextView) findViewById(R.id.title_2);
		mListenTitle = (TextView) findViewById(R.id.title_3);
		mPicTitle = (TextView) findViewById(R.id.title_4);
		mNewsSubTitle = (TextView) findViewById(R.id.subtitle_1);
		mAskSubTitle = (TextView) findViewById(R.id.subtitle_2);
		mListenSubTitle = (TextView) findViewById(R.id.subtitle_3);
		mPicSubTitle = (TextView) findViewById(R.id.subtitle_4);
		titleBlewLine = findViewById(R.id.main_title_text_line);
		tvTitleText = (TextView) findViewById(R.id.main_title_text);
	}

	private void initMenuView(SlidingMenu sm) {

		View menu = sm.getMenu();
		View setting = sm.getSecondaryMenu();

		initLeftView(menu);
		// initLeftView creates menuAdapter, so selecting index 1 must come after it; item 1 starts
		// highlighted.
		menuAdapter.setSelectIndex(1);

		initRightView(setting);

	}

	private void initLeftView(View menu) {
		ListView menuList = (ListView) menu
				.findViewById(R.id.sort_listview);
		// The value read from App is replaced below by the locally stored menu list when the list
		// view is found; menuAdapter is created either way.
		menuData = app.getMenuData();
		menuAdapter = new MenuListAdapter(getApplicationContext());
		if (menuList != null) {
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(mItemClickListener);
			menuData =  HttpClientUtils.getLocalMenuList(App.getInstance());
			menuAdapter.setMenuData(menuData);
		}
	}

	private void initRightView(View setting) {

		View collectView = setting.findViewById(R.id.collect);
		mLoginView = (TextView) setting.findViewById(R.id.login);
		mAvatarView = (ImageView) setting.findViewById(R.id.avatar);

		actLayout = (RelativeLayout) setting.findViewById(R.id.act_layout);
		actIcon = (ImageView) setting.findViewById(R.id.act_icon);
		actText = (TextView) setting.findViewById(R.id.act_text);

		final CheckBox mPushView = (CheckBox) setting
				.findViewById(R.id.push_arrow);

		// The session is checked with the server only when the stored flag says the user logged
		// in.
		if (isLogined) {
			getLoginStatus();
		}

		getActStatus();

		// The switch's look starts from the stored push setting.
		if (PushSettingManager.isPushOpen(getApplicationContext())) {
			pushViewStatus = true;
			mPushView.setBackgroundResource(R.drawable.on);
		} else {
			mPushView.setBackgroundResource(R.drawable.off);
		}

		// Used by the avatar: with no network it shows a toast; otherwise it opens the login
		// screen whether or not the user is logged in, and onActivityResult refreshes the name and
		// avatar afterwards.
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isNetworkConnected()) {
					Toast.makeText(
							HomeActivity.this,
							getString(R.string.errot_web_notify_text),
							Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(HomeActivity.this,
						UserLoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		};

		mAvatarView.setOnClickListener(onClickListener);

		collectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						LocalCollectActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		});

		mLoginView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Read again because a login may have happened since start; a logged-in user's
				// click does nothing.
				isLogined = PreferenceUtils.getBoolPreference("isLoing",
						getApplicationContext());

				if (!isLogined) {
					Intent intent = new Intent(getApplicationContext(),
							UserLoginActivity.class);
					startActivityForResult(intent, REQUEST_CODE);
					overridePendingTransition(R.anim.common_in_from_right,
							R.anim.common_out_to_left);
				}
			}
		});

		actLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row does nothing until getActStatus has set item and a non-empty text.
				if (item == null || actText.getText() == null
						|| "".equals(actText.getText())) {
					return;
				}

				String itemId = item.getItem_id();
				int attribute = item.getAttribute();
				String content = item.getContent();
				String doingResource = item.getDoings_source();
				String description = item.getDescription();
				int count = item.getComment_num();
				String time = item.getTime();
				String author = item.getAuthor();

				String contentTitle = item.getContentTitle();

				Intent intent = new Intent(HomeActivity.this,
						TextDetailActivity.class);
				intent.putExtra("type", NewsFragment.TEXT_TYPE);
				// Content is added only when non-empty; the other fields are passed as they are,
				// possibly null.
				if (content != null && !content.equals("")
						&& content.length() > 0)
					intent.putExtra("content", content);
				intent.putExtra("fragment", 1);
				intent.putExtra("attribute", attribute);
				intent.putExtra("itemId", itemId);
				intent.putExtra("title", contentTitle);
				intent.putExtra("time", time);
				intent.putExtra("commentNum", count);
				intent.putExtra("doingResource", doingResource);
				intent.putExtra("author", author);
				intent.putExtra("description", description);

				// Only the first image's url is passed.
				if (item.getImage_list() != null
						&& item.getImage_list().size() > 0) {
					intent.putExtra("imgList", item.getImage_list().get(0)
							.getUrl());
				}

				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		});

		View settingView = setting.findViewById(R.id.settingBtn);
		settingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		});

		View searchView = setting.findViewById(R.id.searchBtn);
		searchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.common_in_from_right,
						R.anim.common_out_to_left);
			}
		});

		mPushView
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// The tracked state is flipped on each change and saved as the
						// "push_enable" preference.
						pushViewStatus = !pushViewStatus;

						if (pushViewStatus) {
							mPushView.setBackgroundResource(R.drawable.on);
							PreferenceUtils.saveBoolPreference("push_enable",
									true, getApplicationContext());
						} else {
							mPushView.setBackgroundResource(R.drawable.off);
							PreferenceUtils.saveBoolPreference("push_enable",
									false, getApplicationContext());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Only the login request returning LoginActivity.LOGIN_RESULT_CODE refreshes the
			// header; other results change nothing.
			if (requestCode == REQUEST_CODE){
				if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
					userName = PreferenceUtils.getStringPreference("username", "",
							getApplicationContext());
					avatarPath = PreferenceUtils.getStringPreference(
							"useravatar", "", getApplicationContext());

					// An empty stored name or avatar path falls back to the default login text and
					// avatar.
					if (userName != null && !"".equals(userName)) {
						mLoginView.setText(userName);
					} else {
						mLoginView.setText(getString(R.string.sliding_menu_account_login));
					}

					if (avatarPath != null && !"".equals(avatarPath)) {
						ImageUtils.setImageViewBitmap(avatarPath, mAvatarView);
					} else {
						mAvatarView.setImageResource(R.drawable.sliding_account_avatar);
					}
				}
			}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Both known arg1 values are matched but nothing is done; returning false lets the Handler
		// go on to its own handleMessage.
		switch (msg.arg1) {
		case DELAY_LOAD_TIME: {
			break;
		}
		case BLANK_LOAD_TIME: {
			break;
		}
		default:
			break;
		}

		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Back closes an open menu first.
			if (sm.getSecondaryMenu().isShown() || sm.getMenu().isShown()) {
				sm.showContent();
			} else {
				// Two presses within APP_EXIT_TIMER exit: the first shows a toast and records the
				// time; a press 1500 ms later finishes the activity and ends the process, while
				// one 2500 ms later only shows the toast again. exitTime starts at 0, so the first
				// press always shows the toast.
				if ((System.currentTimeMillis() - exitTime) > APP_EXIT_TIMER) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.app_exit_notify_text),
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					System.exit(0);
				}
			}
			// Back key down events are always consumed here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Index of the chosen left-menu item, also set by bottom-tab choices; the fling check,
	 * notifyMenuDataChanged and the news page listener read it.
	 */
	private int currentIndex = 0;

	/**
	 * 获取第一级的标签position
	 */
	public int getCurrentPosition() {
		return currentIndex;
	}

	private void getLoginStatus() {

		// This local shadows the token field. An empty stored cookie means no check is made at
		// all.
		final String token = PreferenceUtils.getStringPreference("cookie", "",
				getApplicationContext());

		if (!"".equals(token)) {
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {

					String response = "";

					Map<String, String> headers = new HashMap<String, String>();
					// The stored value is sent as the JSESSIONID cookie.
					headers.put("Cookie", "JSESSIONID=" + token);

					// A failed request leaves the response empty, which onPostExecute treats as
					// logged out.
					try {
						response = HttpRequestUtil.sendGetRequest(Constants.STATUS_URL,
								headers);
					} catch (Exception e) {
					}

					return response;
				}

				protected void onPostExecute(String result) {
					// A null, empty or "{}" response logs the user off and resets the header.
					if (result == null || "".equals(result) || "{}".equals(result)) {
						mLoginView.setText(getString(R.string.sliding_menu_account_login));
						mAvatarView.setImageResource(R.drawable.sliding_account_avatar);
						UserManager.logOff();
						return;
					}

					try {
						JSONObject obj = new JSONObject(result);
						String status = obj.getString("status");
						// Only a "status" of "success" keeps the user logged in and shows the
						// stored name and avatar; any other status or a JSON error logs off.
						if ("success".equals(status)) {
							mLoginView.setText(PreferenceUtils
									.getStringPreference("username", "",
											getApplicationContext()));
							ImageUtils.setImageViewBitmap(PreferenceUtils
									.getStringPreference("useravatar", "",
											getApplicationContext()),
									mAvatarView);
						} else {
							mLoginView.setText(R.string.sliding_menu_account_login);
							mAvatarView.setImageResource(R.drawable.sliding_account_avatar);
							UserManager.logOff();
						}
					} catch (Exception ex) {
						mLoginView.setText(R.string.sliding_menu_account_login);
						mAvatarView.setImageResource(R.drawable.sliding_account_avatar);
						UserManager.logOff();
					}
				};
			}.execute();
		}
	}

	private void getActStatus() {
		new AsyncTask<Void, Void, List<NewsItem>>() {
			@Override
			protected List<NewsItem> doInBackground(Void... params) {

				List<NewsItem> newsItem = null;
				// A failed fetch returns null, which hides the activity row.
				try {
					newsItem = HttpClientUtils.getActList();
				} catch (Exception e) {

				}
				return newsItem;
			}

			protected void onPostExecute(List<NewsItem> result) {

				if (result != null && result.size() > 0) {
					actLayout.setVisibility(View.VISIBLE);
					// Each item overwrites item, the text and the icon, so with three items the
					// third is what shows and what a click opens; a null title keeps the previous
					// text.
					for (int j = 0; j < result.size(); j++) {
						item = result.get(j);
						if (item.getTitle() != null)
							actText.setText(item.getTitle());

						if (item.getImage_list() != null
								&& item.getImage_list().size() > 0) {
							ImageUtils.setImageViewBitmap(item.getImage_list()
									.get(0).getUrl(), actIcon);
							actIcon.setVisibility(View.VISIBLE);
						} else {
							actIcon.setVisibility(View.GONE);
						}
					}
				} else {
					actLayout.setVisibility(View.GONE);
				}
			}
		}.execute();
	}

	private void copyImageToSdcard() {
		new BgThread() {
			@Override
			public void doTask() {
				InputStream is = null;
				FileOutputStream fos = null;
				byte[] buffer = new byte[1024];
				// The asset is opened before the checks, and the early returns still pass through
				// finally, which closes it.
				try {
					is = getApplicationContext().getAssets().open("ic_launcher.png");
					if(FileCache.getDefaultLogoPath() == null){
						return;
					}
					File f = new File(FileCache.getDefaultLogoPath()  + File.separator
							+  "pla_logo.png");
					// The copy is made only once; an existing file ends the task.
					if (!f.exists()) {
						f.createNewFile();
					} else {
						return;
					}
					fos = new FileOutputStream(f);

					int count ;
					// read returns -1 at the end of the asset, which ends the loop; each pass
					// writes only the count bytes read into the 1024-byte buffer.
					while( (count = is.read(buffer)) > 0 ) {
						fos.write(buffer, 0, count);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					try{
						if(is != null)
							is.close();
						if(fos != null)
							fos.close();
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	private void setCurrentNewsCacheByTagId(String tagId) {
		// Reads the news list cached under "news_update" plus the tag id and stores it in App as
		// returned, replacing the list there.
		String newsPath = FileUtils.getFileUrl("news_update" + tagId);
		@SuppressWarnings("unchecked")
		ArrayList<NewsItem> newsData = (ArrayList<NewsItem>) FileUtils
				.unserializeObject(newsPath);
		app.setNewsData(newsData);
	}

	private void setCurrentFocusImgCacheByTagId(String tagId) {
		// Same as above for focus images, cached under "focus_img_test" plus the tag id.
		String focusPath = FileUtils.getFileUrl("focus_img_test" + tagId);
		@SuppressWarnings("unchecked")
		ArrayList<NewsItem> focusImgData = (ArrayList<NewsItem>) FileUtils
				.unserializeObject(focusPath);
		app.setFocusImgData(focusImgData);
	}

	/**
	 * Adapter over a fixed fragment list set from outside; the page count follows the titles, not
	 * the list.
	 */
	public class PaperPagerAdapter extends FragmentPagerAdapter {
		private int count;
		private String[] titles = new String[] {};
		private TabPageIndicator mIndicator;
		private List<Fragment> fragmentList = new ArrayList<Fragment>();

		public PaperPagerAdapter(FragmentManager fm, TabPageIndicator mIndicator) {
			super(fm);
			this.mIndicator = mIndicator;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			// The page count is the number of titles, 0 when titles is null.
			return titles == null ? 0 : titles.length;
		}

		public void setTitles(String[] titles) {
			this.titles = titles;
		}

		public void setFragmentList(List<Fragment> fragmentList) {
			this.fragmentList = fragmentList;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager re-instantiate every page on notifyDataSetChanged;
			// FragmentPagerAdapter then finds fragments already added under the same item id and
			// reattaches them instead of calling getItem.
			return POSITION_NONE;
		}

		public long getItemId(int position) {
			MLog.i("getItemId()----->" + position);
			// The item id is the position, so a fragment stored for a position is reused for that
			// position even after the titles change.
			return position;
		}

		public void reloadData() {
			if (mIndicator != null) {
				if (titles != null && titles.length > 0
						&& !titles[0].equals("")) {// 如果titles的长度等于0或者titles的第一个元素为"",则不显示二级菜单
					news_indicator.setVisibility(View.VISIBLE);
				} else {
					news_indicator.setVisibility(View.GONE);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			MLog.i("getItem()----->" + position);
			return fragmentList!=null&&position<=fragmentList.size()?fragmentList.get(position):null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Null titles or a position past them give an empty title.
			return titles == null ? "" : titles.length <= position ? ""
					: titles[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * Adapter for the news pager: the page count follows the titles set by notifyMenuDataChanged,
	 * and fragments are created on request and kept in fragmentList.
	 */
	public class NewsPagerAdapter extends FragmentPagerAdapter {
		private int count;
		private String[] titles = new String[] {};
		private TabPageIndicator mIndicator;
		private List<Fragment> fragmentList = new ArrayList<Fragment>();
		private NewsFragment mCurrentFragment;
		private int position;

		public NewsPagerAdapter(FragmentManager fm, TabPageIndicator mIndicator) {
			super(fm);
			this.mIndicator = mIndicator;
		}

		public void setCount(int count) {
			this.count = count;
		}

		@Override
		public int getCount() {
			return titles == null ? 0 : titles.length;
		}

		public void setTitles(String[] titles) {
			this.titles = titles;
		}

		public void setFragmentList(List<Fragment> fragmentList) {
			this.fragmentList = fragmentList;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		public long getItemId(int position) {
			MLog.i("getItemId()----->" + position);
			return position;
		}

		public void reloadData() {
			if (mIndicator != null) {
				if (titles != null && titles.length > 0
						&& !titles[0].equals("")) {// 如果titles的长度等于0或者titles的第一个元素为"",则不显示二级菜单
					news_indicator.setVisibility(View.VISIBLE);
				} else {
					news_indicator.setVisibility(View.GONE);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public Fragment getItem(int position) {
			MLog.i("getItem()----->" + position);
			return getFragment(position);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			// Records the page the pager makes primary; getCurrentFragment returns it and is null
			// until the pager has set one.
			mCurrentFragment = (NewsFragment) object;
		}

		public NewsFragment getCurrentFragment() {
			return mCurrentFragment;
		}

		public Fragment getFragment(int position) {

			// An existing fragment is returned; otherwise a new NewsFragment is appended and the
			// entry at position returned, so with two fragments stored a request for position 2
			// creates the third.
			if (fragmentList != null && fragmentList.size() > position) {
				return fragmentList.get(position);
			}
			fragmentList.add(new NewsFragment());

			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles == null ? "" : titles.length <= position ? ""
					: titles[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * These activity-level page callbacks do nothing; the pagers use PaperOnPageChangeListener and
	 * mOnPageChangeListener.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Set in initGestureDetector and read by the news pager's touch listener.
	 */
	private GestureDetector gestureDetector;


	private void updateSelectMenuData(final NewsFragment fragment,
			final String tagId, final String tagType) {

		// The refresh indicator shows at once on the main thread, before any data is loaded.
		if (null != fragment && null != fragment.mListView) {
			fragment.mListView.setRefreshing();
			fragment.showOrHidePeroid();
		}

		new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected void onPreExecute() {
				// onPreExecute runs on the main thread: the cached lists for tagId replace App's
				// lists, and a non-empty cached news list is shown while the network fetch runs.
				if (null != fragment) {
					setCurrentNewsCacheByTagId(tagId); // 刷新缓存的新闻数据
					setCurrentFocusImgCacheByTagId(tagId);// 刷新缓存的焦点图数据
					ArrayList<NewsItem> alNewsItem = app.getNewsData();
					ArrayList<NewsItem> alFocus = app.getFocusImgData();
					if (alNewsItem != null && alNewsItem.size() > 0) {
						fragment.mListView.setVisibility(View.VISIBLE);
						fragment.mAdapter.updateDataList(alNewsItem);
						fragment.mAdapter.updateFocusList(alFocus);
					}
				}
			}

			@Override
			protected Boolean doInBackground(Boolean... params) {
				// The "wifiautodl" preference picks the flag 1 or 0 sent with the request.
				boolean wifiautodl = PreferenceUtils.getBoolPreference(
						"wifiautodl", getApplicationContext());
				// Tag types "10" and "402" use the typed request with PAGE_START and PAGE_LENGTH;
				// other types use the plain request. Focus images are fetched for every type.
				if (tagType.equals("10") || tagType.equals("402")) {
					if (wifiautodl) {
						HttpClientUtils.updateNewsListByType(app, tagId,
								tagType, 1, "", PAGE_START, PAGE_LENGTH, false);
					} else {
						HttpClientUtils.updateNewsListByType(app, tagId,
								tagType, 0, "", PAGE_START, PAGE_LENGTH, false);
					}
				} else {
					if (wifiautodl) {
						HttpClientUtils.updateNewsList(app, tagId, tagType, 1);
					} else {
						HttpClientUtils.updateNewsList(app, tagId, tagType, 0);
					}
				}
				HttpClientUtils.updateFocusImgList(app, tagId);
				return true;
			}

			protected void onPostExecute(Boolean result) {
				if (tagType.equals("10") || tagType.equals("402")) {
					// For types "10" and "402" the people-news title is shown and the first news
					// item's title becomes the fragment's date.
					initPeopleNewsTitleVisiable(true);
					if (CheckUtils.isNoEmptyList(app.getNewsData())) {
						String currentDate = app.getNewsData().get(0).getTitle();
						if (null != fragment) {
							fragment.setCurrentDate(currentDate, true);
						}
					}
				} else
					initPeopleNewsTitleVisiable(false);

				// With no focus images, the first news item is dropped unless the type is "10" or
				// "5"; for example, a type "7" list of 10 news items shows 9.
				if (CheckUtils.isEmptyList(app.getFocusImgData())) {
					ArrayList<NewsItem> newsData = app.getNewsData();
					if (!CheckUtils.isEmptyList(newsData) && !tagType.equals("10") && !tagType.equals("5"))
						newsData.remove(0);
					if (null != fragment) {
						fragment.mAdapter.updateDataList(newsData);
						fragment.mAdapter.updateFocusList(app
								.getFocusImgData());
					}
				} else {
					if (null != fragment) {
						fragment.mAdapter.updateDataList(app.getNewsData());
						fragment.mAdapter.updateFocusList(app
								.getFocusImgData());
					}
				}

				if (null != fragment) {
					// The list goes back to the top and the fragment's id list is rebuilt from the
					// lists in App.
					fragment.mAdapter.setTopLimit(true);
					fragment.backToTop();
					fragment.setItemIdList(app.getNewsData(), app.getFocusImgData(), false);
				}

				// Local news and the city selector are on for menus of type "5".
				if (tagType.equals("5")) {
					NewsFragment.isLocalNews = true;
					initCitySelectViewVisiable(fragment, true);
				} else {
					NewsFragment.isLocalNews = false;
					initCitySelectViewVisiable(fragment, false);
				}

				if (null != fragment) {
					// Stops the refresh indicator; then, after DELAY_LOAD_TIME, 1000 ms, the list
					// is shown and its adapter redraws.
					fragment.mListView.onRefreshComplete();
				}

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (null != fragment) {
							fragment.mListView.setVisibility(View.VISIBLE);
							fragment.mAdapter.notifyDataSetInvalidated();
						}
					}
				}, DELAY_LOAD_TIME);
			};
		}.execute();
	}

	/**
	 * The city bar goes on the list just filled; the date title acts on newsFragment, the second
	 * paper page.
	 */
	private void initCitySelectViewVisiable(NewsFragment fragment, boolean isVis) {
		if (null != fragment) {
			fragment.mAdapter.setCitySelectViewVisiable(isVis);
		}
	}

	private void initPeopleNewsTitleVisiable(boolean isVis) {
		if (null != newsFragment) {
			newsFragment.mAdapter.setPeopleNewsTitleVisiable(isVis);
		}
	}
}

/*
 * Shows one news, comment or audio item as generated HTML in a WebView, then adds related items, a
 * survey and comments to the page by calling its JavaScript functions from a main-thread handler.
 * onCreate copies the launching intent into fields, binds the views and starts loadTextData. Its
 * background step fetches the detail only when the intent carried no content; its main-thread step
 * renders the page, can auto-start audio, and starts the related, survey and comment requests.
 * Audio items get an OnLinePlayer, driven by the play, seek, next and previous controls and by
 * lifecycle callbacks that pause and resume it. Collected items, liked comment ids and answered
 * survey ids live in serialized files through FileUtils, and the page reports back through
 * JavaScript bridges and custom link schemes.
 */
package com.jz.daily.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.base.BgThread;
import com.jz.daily.entey.AboutCommentEntry;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.entey.Survey;
import com.jz.daily.entey.TextCommentItem;
import com.jz.daily.fragment.ListenFragment;
import com.jz.daily.fragment.NewsFragment;
import com.jz.daily.http.HtmlUtils;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.manager.OnLinePlayer;
import com.jz.daily.manager.SettingManager;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.CompatUtils;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.TimeUtils;
import com.jz.daily.view.ShareWindow;
import com.jz.daily.widget.TextDetailWebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Besides the click listeners it receives end-of-playback callbacks through complete(). Most state
 * is plain fields written on background threads and read on the main thread after a handler
 * message or in onPostExecute, and that hop is what orders each read after its write.
 */
public class TextDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        OnLinePlayer.OnCompletion {
    /**
     * Static, so it holds the survey state of whichever instance last ran loadTextData; the
     * handler hands it to the page along with the survey.
     */
    public static boolean isSurveyed = false;
    private App app;
    private ScrollView mContentLayout;
    /**
     * Filled only when the intent carried no content and the detail was fetched here; several
     * checks treat a non-empty list as the sign of that fetch.
     */
    private ArrayList<NewsItem> mList = null;
    private View popupView;
    private PopupWindow popupWindow;
    private OnLinePlayer player;
    private SeekBar mSeekView;
    private ImageView mPlayView;
    private ImageView mBackView;
    private ImageView mShareIv;
    private ImageView mNextView;
    private ImageView mPreviousView;
    private ImageView mAudioShareView;
    private ImageView mAudioCommentView;
    private TextView mCommentNum;
    private RelativeLayout mEditLayout;
    private RelativeLayout mBottomLayout;
    private RelativeLayout mAudioLayout;
    private TextDetailWebView mWebView;
    /**
     * Complete HTML document built from content, the font size and the image mode, and loaded into
     * the WebView.
     */
    private String newContent = "";
    private ImageView mSettingView;
    private TextView mTitle;
    private TextView mTime;
    private LayoutInflater mInflater;
    /**
     * Holds one of the HtmlUtils SMALL_TEXT, MIDDLE_TEXT or BIG_TEXT codes; used for page
     * generation and to preselect the matching box in the setting dialog.
     */
    private int mTextSize;
    /**
     * Compared with ListenFragment.AUDIO_TYPE to choose between the audio bar and the text bottom
     * bar; -1 when the intent lacks it.
     */
    private int type;
    private String itemId;
    /**
     * Neighbour ids for audio navigation, null when there is none; only initNextAndPreviousId
     * assigns them and nothing clears them again.
     */
    private String nextItemId = null;
    private String previousItemId = null;
    /**
     * Content handed over by the intent; when it is null or empty the detail is fetched and this
     * field is replaced by the fetched content.
     */
    private String content = "";
    private String doingResource = "";
    private String videoUrl = null;
    private TextView tvSecondTitle;
    private TextView tvFirstTitle;
    private TextView tvAuthor;
    private String firstTitle;
    private String secondTitle;
    private int attribute;
    ImageView cbxCol;
    private String author = "";
    private String imgList;
    private int isFrom = 0;
    private String title;
    private String time;
    private int commentNum = 0;
    private boolean isCollected = false;
    private boolean isLiked = false;
    private boolean isVideo = false;
    /**
     * When true, playback starts by itself one second after the page has been handed to the
     * WebView.
     */
    private boolean isAuto = false;
    private Dialog settingDialog;
    private String description;
    private String share_url;
    /**
     * Tracks whether the activity last started or paused the player, and decides whether the play
     * button plays or pauses.
     */
    boolean isPlaying = false;
    /**
     * Gates the automatic advance in complete(); onResume sets it, and opening the comment list
     * from the audio bar clears it.
     */
    boolean isPlayNext = false;
    private TextView mPlayTimeView;
    private TextView mTotalTimeView;
    private String audio_128;
    private String audio_64;
    /**
     * Playback position in milliseconds computed from the seek bar; also the start position handed
     * to playUrl on every play or resume.
     */
    private int mProgress = 0;
    private String videoPlayUrl;
    /**
     * Set only after a playUrl call has returned, so when it is true a player existed; onRestart
     * relies on this before it touches the player.
     */
    boolean isPlayed = false;
    private String iMochaApiUrl;
    private AudioManager audio;
    private ImageView mTextBg;
    private ArrayList<NewsItem.ImageListItem> image_list;
    /**
     * Message codes for mHandler; each one triggers a different JavaScript call on the page.
     */
    public static final int SUBMIT_OK = 4;
    public static final int REFRESH_DATA_MESSAGE = 1;
    public static final int REFRESH_DATA_SURVEY = 2;
    public static final int REFRESH_DATA_COMMENT = 3;
    private Survey mSurvey;
    /**
     * Identifies the list the item was opened from: 1 by default, COMMENT, or 4. It selects the
     * neighbour list in initNextAndPreviousId and the author format.
     */
    private int fromFragment;
    /**
     * Codes for adHandler only; they share numbers with the mHandler codes but go to a separate
     * handler, so they never mix.
     */
    private static final int MSG_GET = 0;
    private static final int MSG_IMP = 1;
    private static final int MSG_EMP = 2;
    private static final int MSG_ERR = 3;
    /**
     * Delay in milliseconds before automatic playback starts.
     */
    private static final int DELAY_LOAD_TIME = 1000;
    private ArrayList<AboutCommentEntry> mAboutList;
    private ArrayList<TextCommentItem> mCommentList;
    /**
     * File that stores liked comment ids; set in the background step of loadTextData and written
     * again by MyAsyncTask.
     */
    private String cachePath;
    /**
     * Ids of comments liked on this device; added to on each new like and passed to the comment
     * generator.
     */
    private ArrayList<String> currentCommentIds;
    /**
     * Format codes for getAuthor. COMMENT is also the fromFragment value of the comment list, so
     * fromFragment can be passed straight through.
     */
    public static final int COMMENT = 2;
    public static final int NEWS_PEOPLE = 0;
    public static final int NEWS_OTHER = 1;
    public static final String LOCAL_COLLECT_NAME = "local_collect";
    public static final String COMMENT_LIKE_URL = "comment_like_list";
    public static final String SURVEYED_LIST = "surveyed_list";

    /**
     * Extra key and value that ACTION_CLOSE_SYSTEM_DIALOGS carries when the home key is pressed;
     * the receiver matches them.
     */
    static final String SYSTEM_REASON = "reason";
    static final String SYSTEM_HOME_KEY = "homekey";
    private GestureDetector gestureDetector;
    protected GestureDetector detector;
    private ProgressBar mProgressBg;

    private ArrayList<String> surveyedIdList;

    /**
     * User setting that allows images on wifi only; noImageMode is the mode actually in force,
     * derived from it in onCreate.
     */
    private boolean wifiImg;
    private boolean noImageMode;
    View picLine;
    View fontLine1;
    View fontLine2;
    RelativeLayout picSwitch;
    CheckBox cbxPic;
    CheckBox cbxSmall;
    CheckBox cbxMiddle;
    CheckBox cbxBig;

    /**
     * Read by onStop to decide whether to pause audio; onRestart clears both.
     */
    private boolean isIntoComment = false;
    private boolean isBackHome = false;
    /**
     * Single-thread schedulers, so their tasks run off the main thread one at a time; the first is
     * recreated lazily and shut down in onDestroy.
     */
    private ScheduledExecutorService mLoadAdScheduler = Executors.newScheduledThreadPool(1);
    private ScheduledExecutorService mSendLogScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Handle to the scheduled task so onDestroy can cancel it.
     */
    private ScheduledFuture<?> mFuture;
    private RelativeLayout mShareBg;
    private GridView mShareGv;
    private SimpleAdapter mShareAdapter;
    private Button mCancelBtn;

    /** Pushes related items, survey and comments into the page through its JavaScript functions. */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The related list is pushed only when the fetch returned entries, so an empty or
            // failed fetch leaves that part of the page untouched.
            if (msg.what == REFRESH_DATA_MESSAGE) {
                if (mAboutList != null && mAboutList.size() > 0) {
                    String aboutData = HtmlUtils.generateAboutData(mAboutList);
                    mWebView.loadUrl("javascript:relateList(" + aboutData.toString() + ")");
                }
            } else if (msg.what == REFRESH_DATA_COMMENT) {
                if (mCommentList != null && mCommentList.size() > 0) {
                    // The liked ids go along so the generated data can mark comments that were
                    // already liked here.
                    ArrayList<JSONObject> commentData = HtmlUtils.generateCommentData(mCommentList, currentCommentIds);
                    mWebView.loadUrl("javascript:commentList(" + commentData.toString() + ")");
                }
            } else if (msg.what == REFRESH_DATA_SURVEY) {
                // The survey is pushed only when the detail was fetched here; items opened with
                // their content never get setSurvey.
                if (mList != null && mList.size() > 0 && mList.get(0) != null) {
                    String s = HtmlUtils.getJsonSurvey(mSurvey, isSurveyed);
                    MLog.s("---------------------javascript:setSurvey------------------ " + s);
                    mWebView.loadUrl("javascript:setSurvey(" + s + ")");
                }
            } else if (msg.what == SUBMIT_OK) {
                MLog.s("---------------------javascript:showSurveyResult------------------ ");
                mWebView.loadUrl("javascript:showSurveyResult()");
            }
        }
    };

    /**
     * Handles the audio bar controls; initUi attaches it to the play, next, previous, share and
     * comment buttons.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.play) {
                play();
            } else if (id == R.id.previous) {
                // Needs both a neighbour id and a player; the player is null for non-audio items,
                // so there the buttons only show the toast.
                if (previousItemId != null && player != null) {
                    if (player != null) {
                        // Stopping first ends the current stream before the player switches to the
                        // neighbour item.
                        player.stop();
                        player.previous(type, previousItemId, TextDetailActivity.this, fromFragment);
                    }
                } else {
                    toast("\u5bf9\u4e0d\u8d77\uff0c\u65e0\u76f8\u5173\u6570\u636e");
                }
            } else if (id == R.id.next) {
                if (nextItemId != null && player != null) {
                    if (player != null) {
                        player.stop();
                        // The last argument is false for a tap; complete() passes true for an
                        // automatic advance.
                        player.next(type, nextItemId, TextDetailActivity.this, fromFragment, false);
                    }
                } else {
                    toast("\u5bf9\u4e0d\u8d77\uff0c\u65e0\u76f8\u5173\u6570\u636e");
                }
            } else if (id == R.id.audio_share) {
                // True whenever either value is non-null, so the share window opens in almost
                // every case.
                if (mList != null || content != null) {
                    ShareWindow.show(findViewById(R.id.parent), TextDetailActivity.this, title, imgList, itemId,
                            description, share_url);
                }
            } else if (id == R.id.audio_comment) {
                // Cleared so that playback ending while the comment list is open does not advance;
                // onResume sets it again on return.
                isPlayNext = false;
                Intent it = new Intent(getApplicationContext(), CommentListActivity.class);
                it.putExtra("itemid", itemId);
                it.putExtra("title", title);
                it.putExtra("time", time);
                it.putExtra("fromFragment", fromFragment);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        }
    };

    /**
     * Turns seek bar positions into a millisecond position that is applied when the user lets go.
     */
    SeekBar.OnSeekBarChangeListener mOnSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                // Jumps to the position last computed in onProgressChanged.
                player.mediaPlayer.seekTo(mProgress);
                mPlayTimeView.setText("" + TimeUtils.toTime(player.getCurrentPosition()));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player != null && player.mediaPlayer != null) {
                // Multiplies before dividing to keep precision in int arithmetic; for example a
                // 200000 ms track at progress 25 of max 100 gives 5000000 / 100 = 50000 ms.
                // fromUser is not checked, so programmatic bar moves update mProgress too.
                mProgress = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
                Log.d("wdp", "mProgress" + mProgress);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_detail_layout);
        // Read once here; showSettingDialog checks it again to decide whether the image switch is
        // shown.
        wifiImg = SettingManager.getWifiDownloadImage(this);
        // without wifi, "images on wifi only" forces no-image mode
        if(wifiImg){
            if (CommonUtils.isWifiConnected()) {
                noImageMode = SettingManager.getImageMode(getApplicationContext());
            } else {
                noImageMode = true;
            }
        }else{
            noImageMode = SettingManager.getImageMode(getApplicationContext());
        }

        app = (App) getApplication();
        ShareSDK.initSDK(getApplicationContext());
        // The intent is read first because the player setup, the page load and the navigation
        // lookup all use type, itemId and content.
        getIntentData(getIntent());
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mTextSize = SettingManager.getFontSize(getApplicationContext());
        mInflater = LayoutInflater.from(getApplicationContext());
        popupView = mInflater.inflate(R.layout.text_collect_layout, null);
        mWebView = (TextDetailWebView)findViewById(R.id.detail_webView);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings webSettings = mWebView.getSettings();

        setWebViewMode(webSettings);

        mBackView = (ImageView) findViewById(R.id.back);
        mSettingView = (ImageView) findViewById(R.id.setting);
        mTitle = (TextView) findViewById(R.id.title);
        tvFirstTitle = (TextView) findViewById(R.id.first_title);
        tvSecondTitle = (TextView) findViewById(R.id.second_title);
        tvAuthor = (TextView) findViewById(R.id.author);
        mTime = (TextView) findViewById(R.id.time);
        mCommentNum = (TextView) findViewById(R.id.good_num);
        mEditLayout = (RelativeLayout) findViewById(R.id.comment_edit_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.buttom_layout);
        mAudioLayout = (RelativeLayout) findViewById(R.id.audio_layout);
        mShareIv = (ImageView) findViewById(R.id.text_comment_share);
        mContentLayout = (ScrollView) findViewById(R.id.middle_layout);
        mBackView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mEditLayout.setOnClickListener(this);
        mCommentNum.setOnClickListener(this);
        mShareIv.setOnClickListener(this);
        mCommentNum.setText(commentNum + "");
        // Disabled until loadTextData reports content, so the setting dialog cannot open over an
        // empty page.
        mSettingView.setClickable(false);

        mShareBg = (RelativeLayout) findViewById(R.id.share_bg);
        mShareBg.setOnClickListener(this);
        mShareGv = (GridView) findViewById(R.id.shareGridView);
        mShareGv.setOnItemClickListener(this);
        mCancelBtn = (Button) findViewById(R.id.shareCancel);
        mCancelBtn.setOnClickListener(this);

        mTextBg = (ImageView) findViewById(R.id.default_bg);
        mProgressBg = (ProgressBar) findViewById(R.id.default_progressbar);
        // loadTextData runs before initUi creates the player, but its onPostExecute runs only
        // after onCreate returns, so the player already exists when auto-play uses it.
        loadTextData();
        initUi();
        // Needs mWebView, which is bound above.
        initDetector();
        // detects the home key to pause audio playback in onStop
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            // Wrapped so a failed registration does not abort onCreate; onDestroy wraps
            // unregistering the same way.
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent. Only the fields are
        // replaced here; the page and views are not rebuilt in this method.
        setIntent(intent);
        if (intent != null) {
            getIntentData(intent);
        }
    }

    private void setWebViewMode(WebSettings webSettings) {
        // JavaScript must be on: the handler calls page functions through javascript: URLs and the
        // page calls the bridges registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // When offline, cached copies are served even if stale, so a page visited before can still
        // open.
        if (CommonUtils.isNetworkConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Each bridge is reachable from page scripts under the given name, so these strings must
        // match what the generated HTML calls.
        mWebView.addJavascriptInterface(new MyJavaScript(getApplicationContext()), "video");
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWebView.addJavascriptInterface(new InJavaScriptSubmitSurvey(), "survey");
        // Accepts the page's add_click calls and ignores both arguments.
        mWebView.addJavascriptInterface(new Object() {
            @SuppressWarnings("unused")
            public void onClick(String jumpUrl, String urls) {
            }
        }, "add_click");

    }

    private void initDetector() {
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean consumed = true;
                // The events can be null, and then the fling goes to the default handling below.
                if (e1 != null && e2 != null) {

                    // xDistance is start minus end, so a swipe to the right is negative. Example:
                    // a start x of 100, an end x of 300 and a y change of 30 give -200, which is
                    // below -150, and 200 is more than 120, so the page closes.
                    int yDistance = (int) Math.abs(e1.getY() - e2.getY());
                    int xDistance = (int) (e1.getX() - e2.getX());
                    int xDistanceABS = Math.abs(xDistance);
                    if (xDistance < -150 && xDistanceABS > yDistance * 4) {
                        back();
                        return consumed;
                    } else if (xDistance > 100 && xDistanceABS > yDistance * 2) {
                        Intent it = new Intent(getApplicationContext(), CommentListActivity.class);
                        it.putExtra("itemid", itemId);
                        it.putExtra("title", title);
                        it.putExtra("time", time);
                        it.putExtra("fromFragment", fromFragment);
                        startActivity(it);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        return consumed;
                    }
                }
                // Swipes that are too short or too diagonal fall through to the default listener.
                consumed = super.onFling(e1, e2, velocityX, velocityY);
                return consumed;
            }

            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);

            }
        };
        detector = new GestureDetector(this, gestureListener);
        // Handed to the custom WebView so the swipes are detected on the page itself.
        mWebView.setGestureDetector(detector);
    }

    private void getIntentData(Intent intent) {
        itemId = intent.getStringExtra("itemId");
        // Defaults when an extra is missing: type -1, isfrom 0, attribute 7 and fragment 1.
        type = intent.getIntExtra("type", -1);
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        doingResource = intent.getStringExtra("doingResource");
        author = intent.getStringExtra("author");
        time = intent.getStringExtra("time");
        imgList = intent.getStringExtra("imgList");
        isFrom = intent.getIntExtra("isfrom", 0);
        videoUrl = intent.getStringExtra("video");
        isAuto = intent.getBooleanExtra("isAuto", false);
        commentNum = intent.getIntExtra("commentNum", 0);
        description = intent.getStringExtra("description");
        attribute = intent.getIntExtra("attribute", 7);
        audio_128 = intent.getStringExtra("audio_128");
        audio_64 = intent.getStringExtra("audio_64");
        fromFragment = intent.getIntExtra("fragment", 1);
        // Only ever set to true here; loadTextData recomputes it from the fetched video URL.
        if (null != videoUrl && !videoUrl.equals("")) {
            isVideo = true;
        }

    }

    private void initUi() {
        ArrayList<Map<String, Object>> shareItems = new ArrayList<Map<String, Object>>();

        mSeekView = (SeekBar) findViewById(R.id.seek_bar);
        mPlayView = (ImageView) findViewById(R.id.play);
        mNextView = (ImageView) findViewById(R.id.next);
        mPreviousView = (ImageView) findViewById(R.id.previous);
        mAudioShareView = (ImageView) findViewById(R.id.audio_share);
        mAudioCommentView = (ImageView) findViewById(R.id.audio_comment);
        mPlayTimeView = (TextView) findViewById(R.id.play_time);
        mTotalTimeView = (TextView) findViewById(R.id.toal_time);

        mPlayView.setOnClickListener(mOnClickListener);
        mNextView.setOnClickListener(mOnClickListener);
        mPreviousView.setOnClickListener(mOnClickListener);
        mSeekView.setOnSeekBarChangeListener(mOnSeekListener);
        mAudioShareView.setOnClickListener(mOnClickListener);
        mAudioCommentView.setOnClickListener(mOnClickListener);

        // Only audio items get a player. For all other types it stays null, and every
        // player-guarded path does nothing.
        if (type == ListenFragment.AUDIO_TYPE) {
            mBottomLayout.setVisibility(View.GONE);
            mAudioLayout.setVisibility(View.VISIBLE);
            player = new OnLinePlayer(getApplicationContext(), mSeekView, mPlayTimeView, mTotalTimeView);
            player.setCompleteListener(this);
            // Both time labels start at zero until the player reports real times.
            mPlayTimeView.setText("" + TimeUtils.toTime(0));
            mTotalTimeView.setText("" + TimeUtils.toTime(0));
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mAudioLayout.setVisibility(View.GONE);
        }

        // The list backing the share grid starts empty and nothing here adds to it.
        mShareAdapter = new SimpleAdapter(this, shareItems, R.layout.text_item_share, new String[] { "ItemImage",
                "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
        mShareGv.setAdapter(mShareAdapter);
    }

    /** Loads related items, the survey and the comments of the current item. */
    private void loadAboutAndCommentData() {

        // Starts three independent requests. Each writes its field off the main thread and then
        // messages the handler, which reads the field only on the main thread.
        new BgThread() {

            @Override
            public void doTask() {
                mAboutList = HttpClientUtils.getAboutCommentListByItemId(itemId);
                mHandler.sendEmptyMessage(REFRESH_DATA_MESSAGE);
            }
        }.start();

        // The survey message is sent from onPostExecute, after the background write has finished.
        new AsyncTask<String, Boolean, Boolean>() {
            protected Boolean doInBackground(String... params) {

                mSurvey = HttpClientUtils.getSurvey(itemId);
                return true;
            };

            protected void onPostExecute(Boolean result) {
                mHandler.sendEmptyMessage(REFRESH_DATA_SURVEY);
            };

        }.execute();

        new AsyncTask<String, Boolean, Boolean>() {
            protected Boolean doInBackground(String... params) {
                mCommentList = HttpClientUtils.getTextCommentListByItemId(itemId);
                return true;
            };

            protected void onPostExecute(Boolean result) {
                mHandler.sendEmptyMessage(REFRESH_DATA_COMMENT);
            };

        }.execute();

    }

    private void loadTextData() {
        // Offline only shows the placeholder and a toast; the fetch below still runs and can fill
        // the page from content passed in the intent.
        if (!CommonUtils.isNetworkConnected()) {
            toast(R.string.errot_web_notify_text);
            mProgressBg.setVisibility(View.GONE);
            mTextBg.setImageResource(R.drawable.text_default_icon);
            mTextBg.setVisibility(View.VISIBLE);
        }
        // Without an id nothing loads, and the progress spinner stays visible.
        if (itemId == null) {
            toast("\u6ca1\u6709\u6570\u636e");
        } else {
            new AsyncTask<Boolean, Boolean, Boolean>() {

                protected Boolean doInBackground(Boolean... params) {
                    // The three checks together mean empty or missing content; only then is the
                    // detail fetched and the fields overwritten.
                    if (content == null || content.equals("") || content.length() == 0) {
                        mList = HttpClientUtils.getTextDetailByItemId(itemId);
                        if (mList != null && mList.size() > 0) {
                            // Every display field comes from the first element of the response.
                            title = mList.get(0).getContentTitle();
                            content = mList.get(0).getContent();
                            audio_128 = mList.get(0).getAudio_128();
                            audio_64 = mList.get(0).getAudio_64();
                            videoUrl=mList.get(0).getVideo();
                            isVideo = !TextUtils.isEmpty(videoUrl);
                            share_url = mList.get(0).getShare_url();
                            firstTitle = mList.get(0).getIntro_title();
                            secondTitle = mList.get(0).getSub_title();
                            attribute = mList.get(0).getAttribute();
                            time = mList.get(0).getTime();
                            author = mList.get(0).getAuthor();
                            commentNum = mList.get(0).getComment_num();
                            doingResource = mList.get(0).getDoings_source();
                            author = mList.get(0).getAuthor();
                            description = mList.get(0).getDescription();
                            image_list = mList.get(0).getImage_list();
                            if (image_list != null && image_list.size() > 0) {
                                // The first image URL is used for sharing and the video header.
                                imgList = image_list.get(0).getUrl();
                            }
                        }
                    }

                    // ids of comments already liked on this device
                    cachePath = FileUtils.getFileUrl(COMMENT_LIKE_URL);
                    // Returns null when no file exists yet; it is replaced with an empty list so
                    // later contains and add calls never meet null.
                    currentCommentIds = (ArrayList<String>) FileUtils.unserializeObject(cachePath);
                    if (currentCommentIds == null) {
                        currentCommentIds = new ArrayList<String>();
                    }

                    // ids of items whose survey was already answered
                    surveyedIdList = (ArrayList<String>) FileUtils.unserializeObject(FileUtils.getSurveyUrl(SURVEYED_LIST));
                    if (surveyedIdList == null) {
                        surveyedIdList = new ArrayList<String>();
                    }
                    // The surveyed flag is recomputed for every load, so opening another item
                    // resets it.
                    if (surveyedIdList != null && surveyedIdList.contains(itemId)) {
                        MLog.s("\u5df2\u7ecf\u53c2\u4e0e\u8fc7\u8c03\u67e5" + itemId);
                        isSurveyed = true;
                    } else {
                        isSurveyed = false;
                        MLog.s("\u6ca1\u6709\u53c2\u4e0e\u8fc7\u8c03\u67e5" + itemId);
                    }
                    if (type == ListenFragment.AUDIO_TYPE) {
                        // Runs here, off the main thread, because it only reads the id lists held
                        // by App.
                        initNextAndPreviousId(itemId);
                    }
                    // The result reports whether content is now available; onPostExecute uses it
                    // to hide the placeholder.
                    if(content != null && !content.equals("") && content.length()> 0){
                        return true;
                    }else{
                        return false;
                    }
                };

                protected void onPostExecute(Boolean result) {
                    if (mList != null && mList.size() > 0) {
                        // Set only when the detail was fetched here, which is why doCollect
                        // compares the stored item's id before using it.
                        app.setCurrentNewsItem(mList.get(0));
                    }

                    // Video items get an extra HTML block, built from the first image URL, ahead
                    // of the content.
                    if (isVideo) {
                        newContent = HtmlUtils.getReplaceContent(getApplicationContext(),
                                HtmlUtils.getVideoHtml(imgList), content, mTextSize, noImageMode);
                    } else {
                        newContent = HtmlUtils.getReplaceContent(getApplicationContext(), "", content, mTextSize, noImageMode);
                    }

                    if (type == ListenFragment.AUDIO_TYPE) {
                        // Audio pages get five line breaks appended after the content before
                        // loading.
                        mWebView.loadDataWithBaseURL("file:///android_asset/", newContent + "<br><br><br><br><br>",
                                "text/html", "UTF-8", null);
                    } else {
                        mWebView
                                .loadDataWithBaseURL("file:///android_asset/", newContent, "text/html", "UTF-8", null);
                    }

                    if (!TextUtils.isEmpty(firstTitle)) {
                        tvFirstTitle.setVisibility(View.VISIBLE);
                        tvFirstTitle.setText(firstTitle);
                    }
                    if (!TextUtils.isEmpty(secondTitle)) {
                        tvSecondTitle.setVisibility(View.VISIBLE);
                        tvSecondTitle.setText(secondTitle);
                    }
                    // From list 1 the author format depends on the App menu type; the comment list
                    // joins source and author; everything else prefers the source.
                    if (fromFragment == 1) {
                        if(!CheckUtils.isEmptyStr(app.getMenuType()) && app.getMenuType().equals("10")){
                            tvAuthor.setText(getAuthor(doingResource, author, NEWS_PEOPLE));
                        }else{
                            tvAuthor.setText(getAuthor(doingResource, author, NEWS_OTHER));
                        }
                    } else if (fromFragment==COMMENT) {
                       tvAuthor.setText(getAuthor(doingResource, author, COMMENT));
                    }else{
                        tvAuthor.setText(getAuthor(doingResource, author, NEWS_OTHER));
                    }


                    mTitle.setText(title + "");

                    try {
                        // A time that is missing or not numeric throws here and clears the label.
                        // When the formatted text ends in 00:00 those last five characters are
                        // dropped, so a midnight value shows only its leading part.
                        String formatTime = TimeUtils.getFormatNumTime(Long.valueOf(time));
                        if (!CheckUtils.isEmptyStr(formatTime)) {
                            String endStr = formatTime.substring(formatTime.length() - 5, formatTime.length());
                            String headStr = formatTime.substring(0, formatTime.length() - 5);
                            if (endStr.equals("00:00")) {
                                mTime.setText(headStr + "");
                            } else {
                                mTime.setText(formatTime + "");
                            }

                        }
                    } catch (Exception e) {
                        mTime.setText("");
                    }
                    // The URL is picked at render time: audio_128 on wifi, otherwise audio_64.
                    if (CommonUtils.isWifiConnected()) {
                        videoPlayUrl = audio_128;
                    } else {
                        videoPlayUrl = audio_64;
                    }
                    if (isAuto) {
                        // Any exception is swallowed. For non-audio items the player is null, so
                        // auto-play quietly does nothing.
                        mHandler.postDelayed(new Runnable() {

                            public void run() {
                                try {
                                    player.playUrl(mProgress, videoPlayUrl);
                                    mPlayView.setImageResource(R.drawable.audio_pause);
                                    isPlaying = true;
                                    isPlayed = true;
                                } catch (Exception e) {

                                }
                            }
                        }, DELAY_LOAD_TIME);
                    }
                    // The JavaScript functions these requests call live in the generated page, so
                    // they start only after the page has been handed to the WebView.
                    loadAboutAndCommentData();

                    // onDestroy nulls the scheduler, so it is created again here if needed.
                    if (null == mLoadAdScheduler) {
                        mLoadAdScheduler = Executors.newScheduledThreadPool(1);
                    }
                    mFuture = mLoadAdScheduler.schedule(adRunnable, 0, TimeUnit.SECONDS);
                    if(result){
                        mTextBg.setVisibility(View.GONE);
                        mSettingView.setClickable(true);
                    }

                    // The spinner hides whether or not content arrived; without content the
                    // placeholder image stays.
                    mProgressBg.setVisibility(View.GONE);
                }
            }.execute();
        }
    }

    /** Finds the neighbouring items of the list the current item was opened from. */
    protected void initNextAndPreviousId(String itemId) {
        // Empty ids leave both neighbours unset.
        if (!CheckUtils.isEmptyStr(itemId)) {
            if (fromFragment == 4) {
                ArrayList<String> itemIdList = app.getListenItemIdList();
                // index stays 0 when the id is not found, so an unknown id gets the second entry
                // as next and no previous. With duplicates the last match wins.
                int index = 0;
                if (!CheckUtils.isEmptyList(itemIdList)) {
                    for (int i = 0; i < itemIdList.size(); i++) {
                        if (itemId.equals(itemIdList.get(i))) {
                            index = i;
                        }
                    }
                    if (index + 1 < itemIdList.size()) {
                        nextItemId = itemIdList.get(index + 1);
                    }
                    if (index - 1 >= 0) {
                        previousItemId = itemIdList.get(index - 1);
                    }
                }
            } else if (fromFragment == 1) {
                ArrayList<String> itemIdList = app.getNewsItemIdList();
                ArrayList<String> videoUrlList = app.getNewsVideoUrlList();
                int index = 0;
                if (!CheckUtils.isEmptyList(itemIdList) && !CheckUtils.isEmptyList(videoUrlList)) {
                    for (int i = 0; i < itemIdList.size(); i++) {
                        if (itemId.equals(itemIdList.get(i))) {
                            index = i;
                        }
                    }
                    // In the news and comment lists a neighbour counts only if its entry in the
                    // parallel video URL list is non-empty. Example: ids [a, b, c] with URLs ["x",
                    // "", "y"] and current c give no next, and no previous because b's URL is
                    // empty.
                    if (index + 1 < itemIdList.size() && videoUrlList.get(index + 1) != null
                            && videoUrlList.get(index + 1).length() > 0 && !videoUrlList.get(index + 1).equals("")) {
                        nextItemId = itemIdList.get(index + 1);
                    }
                    if (index - 1 >= 0 && videoUrlList.get(index - 1) != null
                            && videoUrlList.get(index - 1).length() > 0 && !videoUrlList.get(index - 1).equals("")) {
                        previousItemId = itemIdList.get(index - 1);
                    }
                }
            } else if (fromFragment == COMMENT) {
                ArrayList<String> itemIdList = app.getCommentItemIdList();
                ArrayList<String> videoUrlList = app.getCommentVideoUrlList();
                int index = 0;
                if (!CheckUtils.isEmptyList(itemIdList) && !CheckUtils.isEmptyList(videoUrlList)) {
                    for (int i = 0; i < itemIdList.size(); i++) {
                        if (itemId.equals(itemIdList.get(i))) {
                            index = i;
                        }
                    }
                    if (index + 1 < itemIdList.size() && videoUrlList.get(index + 1) != null
                            && videoUrlList.get(index + 1).length() > 0 && !videoUrlList.get(index + 1).equals("")) {
                        nextItemId = itemIdList.get(index + 1);
                    }
                    if (index - 1 >= 0 && videoUrlList.get(index - 1) != null
                            && videoUrlList.get(index - 1).length() > 0 && !videoUrlList.get(index - 1).equals("")) {
                        previousItemId = itemIdList.get(index - 1);
                    }
                }
            }

        }

    }

    /**
     * Toggles playback: it starts from mProgress with a URL chosen at tap time, or pauses; the
     * icon and flags follow each step.
     */
    private void play() {
        String tmpUrl;
        if (CommonUtils.isWifiConnected()) {
            tmpUrl = audio_128;
        } else {
            tmpUrl = audio_64;
        }

        if (!isPlaying) {
            player.playUrl(mProgress, tmpUrl);

            mPlayView.setImageResource(R.drawable.audio_pause);
            isPlaying = true;
            isPlayed = true;
        } else {
            player.pause();
            mPlayView.setImageResource(R.drawable.audio_play);
            isPlaying = false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the automatic advance whenever the activity is in front again, including on
        // return from the comment list.
        isPlayNext = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only when one of the flags is set; isBackHome is set by the home-key receiver, so
        // audio otherwise keeps playing while the activity is stopped.
        if (player != null && (isIntoComment || isBackHome)) {
            player.pause();
            mPlayView.setImageResource(R.drawable.audio_play);
            isPlaying = false;
        }
    }

    @Override
    protected void onRestart() {
        // Resumes only media that had been played; the isPlayed rule guarantees the player is
        // non-null here. The flags are cleared so the next stop is judged afresh.
        if (isPlayed) {
            isIntoComment = false;
            isBackHome = false;
            String tmpUrl;
            if (CommonUtils.isWifiConnected()) {
                tmpUrl = audio_128;
            } else {
                tmpUrl = audio_64;
            }
            if (!isPlaying) {
                player.playUrl(mProgress, tmpUrl);
                mPlayView.setImageResource(R.drawable.audio_pause);
                isPlaying = true;
            }
        }
        super.onRestart();
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            // When this is the only running activity, the cover page starts first, so closing the
            // detail does not leave the app with no screen.
            if(app.getCurrentRunningActivitySize() == 1 && app.getTopActivity().equals(TextDetailActivity.class.getName())){

            	Intent it = new Intent(getApplicationContext(), CoverPageActivity.class);
            	startActivity(it);
            }
            if (player != null) {
                // Tells the player that back was pressed, before the activity finishes.
                player.setBackDown(true);
            }

            back();
        } else if (id == R.id.setting) {
            show();
        } else if (id == R.id.comment_edit_layout) {
            // The request code must match the one checked in onActivityResult.
            startActivityForResult(new Intent(getApplicationContext(), CommentEditActivity.class), 10001);
        } else if (id == R.id.good_num) {
            Intent it = new Intent(getApplicationContext(), CommentListActivity.class);
            it.putExtra("itemid", itemId);
            it.putExtra("title", title);
            it.putExtra("time", time);
            it.putExtra("fromFragment", fromFragment);
            startActivity(it);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else if (id == R.id.text_comment_share) {
            if (mList != null || content != null) {
                ShareWindow.show(findViewById(R.id.parent), this, title, imgList, itemId, description, share_url);
            }
        } else if (id == R.id.share_bg) {
            mShareBg.setVisibility(View.GONE);
        } else if (id == R.id.shareCancel) {
            mShareBg.setVisibility(View.GONE);
        }
    }

    private void show() {
        showSettingDialog();
    }

    /**
     * Shows the dialog with image mode, font size and collect settings.
     */
    private void showSettingDialog() {
        // Built and wired once. Later calls only refresh the checkbox states, so the listeners are
        // never attached twice.
        if (settingDialog == null) {
            settingDialog = new Dialog(this, R.style.dm_alert_dialog);
            settingDialog.getWindow().setContentView(R.layout.news_details_setting_dialog);
            cbxPic = (CheckBox) settingDialog.findViewById(R.id.news_details_setting_pic_mode);
            cbxCol = (ImageView) settingDialog.findViewById(R.id.news_details_setting_cbx_collection);
            cbxSmall = (CheckBox) settingDialog.findViewById(R.id.news_details_setting_font_small);
            cbxMiddle = (CheckBox) settingDialog.findViewById(R.id.news_details_setting_font_middle);
            cbxBig = (CheckBox) settingDialog.findViewById(R.id.news_details_setting_font_big);
            fontLine1 = settingDialog.findViewById(R.id.news_details_setting_font_line1);
            fontLine2 = settingDialog.findViewById(R.id.news_details_setting_font_line2);
            picSwitch = (RelativeLayout) settingDialog.findViewById(R.id.news_details_setting_pic_switch);
            picLine = settingDialog.findViewById(R.id.news_details_setting_pic_line);

            cbxSmall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // A checked box disables itself so a second tap cannot leave no size
                        // selected; when a sibling unchecks it through setChecked(false), the else
                        // branch enables it again.
                        buttonView.setEnabled(false);
                        cbxMiddle.setChecked(false);
                        cbxBig.setChecked(false);
                        // The two lines show the chosen level: gray and gray for small, red and
                        // gray for middle, red and red for big.
                        fontLine1.setBackgroundResource(R.color.setting_font_line_gray);
                        fontLine2.setBackgroundResource(R.color.setting_font_line_gray);
                        // Saved, applied to the open page and kept in the field, so the choice
                        // lasts and reopening the dialog preselects it.
                        SettingManager.setFontSize(HtmlUtils.SMALL_TEXT);
                        HtmlUtils.setTextSize(mWebView,HtmlUtils.SMALL_TEXT);
                        mTextSize = HtmlUtils.SMALL_TEXT;
                    } else {
                        buttonView.setEnabled(true);
                    }
                }
            });

            cbxMiddle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setEnabled(false);
                        cbxSmall.setChecked(false);
                        cbxBig.setChecked(false);
                        fontLine1.setBackgroundResource(R.color.setting_font_line_red);
                        fontLine2.setBackgroundResource(R.color.setting_font_line_gray);
                        SettingManager.setFontSize(HtmlUtils.MIDDLE_TEXT);
                        HtmlUtils.setTextSize(mWebView,HtmlUtils.MIDDLE_TEXT);
                        mTextSize = HtmlUtils.MIDDLE_TEXT;
                    } else {
                        buttonView.setEnabled(true);
                    }
                }
            });

            cbxBig.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setEnabled(false);
                        cbxMiddle.setChecked(false);
                        cbxSmall.setChecked(false);
                        fontLine1.setBackgroundResource(R.color.setting_font_line_red);
                        fontLine2.setBackgroundResource(R.color.setting_font_line_red);
                        SettingManager.setFontSize(HtmlUtils.BIG_TEXT);
                        HtmlUtils.setTextSize(mWebView,HtmlUtils.BIG_TEXT);
                        mTextSize = HtmlUtils.BIG_TEXT;
                    } else {
                        buttonView.setEnabled(true);
                    }
                }
            });

            // checked means no-image mode
            cbxPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked means images are shown; the mode is changed on the page, in the
                    // field and in the settings at once.
                    if (!isChecked) {
                        noImageMode = false;
                        HtmlUtils.setImgMode(mWebView,true);
                        SettingManager.setImageMode(false, getApplicationContext());
                    } else {
                        noImageMode = true;
                        HtmlUtils.setImgMode(mWebView,false);
                        SettingManager.setImageMode(true, getApplicationContext());
                    }
                }
            });

            cbxCol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCollect();
                }
            });
        }

        // Refreshed every time the dialog opens, so it reflects the collection file and the
        // current network.
        if (!settingDialog.isShowing()) {
            boolean isContains = false;
            String path = FileUtils.getCollectFileUrl(LOCAL_COLLECT_NAME);
            ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
            if (itemList != null && itemList.size() > 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    // Scanned on every opening, since the collection may have changed through
                    // doCollect or elsewhere.
                    if (itemList.get(i).getItem_id().equals(itemId)) {
                        isContains = true;
                        break;
                    } else {
                        isContains = false;
                    }
                }
            }
            // With wifi-only images and no wifi, images are forced off and the switch is hidden;
            // this forced mode is not saved, so wifi brings the saved mode back.
            if(wifiImg){
                if (CommonUtils.isWifiConnected()) {
                    picSwitch.setVisibility(View.VISIBLE);
                    picLine.setVisibility(View.VISIBLE);
                    if(noImageMode){
                        cbxPic.setChecked(true);
                    }else{
                        cbxPic.setChecked(false);
                    }
                } else {
                    noImageMode = true;
                    HtmlUtils.setImgMode(mWebView,false);
                    picSwitch.setVisibility(View.GONE);
                    picLine.setVisibility(View.GONE);
                }
            }else{
                if(noImageMode){
                    cbxPic.setChecked(true);
                }else{
                    cbxPic.setChecked(false);
                }
                picSwitch.setVisibility(View.VISIBLE);
                picLine.setVisibility(View.VISIBLE);
            }

            if (isContains) {
                cbxCol.setImageResource(R.drawable.text_collect_liked);
            } else {
                cbxCol.setImageResource(R.drawable.collect_icon);
            }

            // setChecked runs the listener above, which saves and applies the same size again. A
            // size matching no code leaves every box unchecked.
            if(mTextSize == HtmlUtils.MIDDLE_TEXT){
                cbxMiddle.setChecked(true);
            }else if(mTextSize == HtmlUtils.BIG_TEXT){
                cbxBig.setChecked(true);
            }else if(mTextSize == HtmlUtils.SMALL_TEXT){
                cbxSmall.setChecked(true);
            }

            settingDialog.show();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a comment confirmed by the editor is uploaded; a cancelled edit carries a different
        // result code.
        if (requestCode == 10001 && resultCode == CommentEditActivity.RESULT_COMMENT) {
            upLoadCommentContent(data.getStringExtra("content"));
        }
    }

    /**
     * Uploads the comment off the main thread and reports the outcome with a toast.
     */
    private void upLoadCommentContent(final String content) {
        new AsyncTask<Boolean, Boolean, Boolean>() {

            protected Boolean doInBackground(Boolean... params) {
                boolean result = HttpClientUtils.uploadCommentContent(itemId, content);
                return result;
            }

            protected void onPostExecute(Boolean result) {
                if (result) {
                    toast(getString(R.string.edit_comment_text));
                } else {
                    toast("\u8bc4\u8bba\u5931\u8d25");
                }

            }

        }.execute();

    }

    /** Adds the current item to the local collection, or removes it if already collected. **/
    private void doCollect() {
        // Finds the item in the collection file by id: if present it is removed at once, otherwise
        // it is added in the background.
        int index = 0;
        boolean isContains = false;
        String path = FileUtils.getCollectFileUrl(LOCAL_COLLECT_NAME);
        ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).getItem_id().equals(itemId)) {
                    index = i;
                    isContains = true;
                    break;
                } else {
                    isContains = false;
                }
            }
        }
        // Removal happens on the main thread because it needs no network; the file, the App copy
        // and the icon are updated together.
        if (isContains && !CheckUtils.isEmptyList(itemList)) {
            itemList.remove(index);
            FileUtils.serializeObject(path, itemList);
            app.setLocalCollectList(itemList);
            if(settingDialog!=null){
                settingDialog.dismiss();
            }
            isCollected = false;
            Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u6536\u85cf", Toast.LENGTH_SHORT).show();
            cbxCol.setImageResource(R.drawable.collect_icon);
        } else {
            // Adding can need a detail fetch, so it runs in the background.
            new AsyncTask<Boolean, Boolean, Boolean>() {
                protected Boolean doInBackground(Boolean... params) {
                    // After a successful add the next tap finds the item in the file and takes the
                    // removal branch above. The else branch runs only when the flag says collected
                    // but the file lacks the id, and it then drops the last entry.
                    if (!isCollected) {
                        ArrayList<NewsItem> tmpList = new ArrayList<NewsItem>();
                        NewsItem item = app.getCurrentNewsItem();
                        // opened with its content, the article on screen is not the one in App
                        if (item == null || !itemId.equals(item.getItem_id())) {
                            ArrayList<NewsItem> detail = HttpClientUtils.getTextDetailByItemId(itemId);
                            item = CheckUtils.isEmptyList(detail) ? null : detail.get(0);
                        }
                        if (item == null) {
                            // With no usable item the task reports failure, and onPostExecute
                            // shows the failure toast without changing the icon.
                            return false;
                        }
                        // Stored in whole seconds as text; for example 12345 ms becomes "12".
                        item.setCollect_time(((System.currentTimeMillis() / 1000)) + "");
                        if (type == ListenFragment.AUDIO_TYPE) {
                            // Audio items are stored with attribute 8 whatever the fetched
                            // attribute was.
                            item.setAttribute(8);
                        }
                        String path = FileUtils.getCollectFileUrl(LOCAL_COLLECT_NAME);
                        ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
                        if (itemList == null) {
                            itemList = new ArrayList<NewsItem>();
                        }
                        tmpList.add(item);
                        itemList.addAll(tmpList);
                        FileUtils.serializeObject(path, itemList);
                        app.setLocalCollectList(itemList);
                    } else {
                        String path = FileUtils.getCollectFileUrl(LOCAL_COLLECT_NAME);
                        ArrayList<NewsItem> itemList = (ArrayList<NewsItem>) FileUtils.unserializeObject(path);
                        if (!CheckUtils.isEmptyList(itemList)) {
                            itemList.remove(itemList.size() - 1);
                            FileUtils.serializeObject(path, itemList);
                            app.setLocalCollectList(itemList);
                        }
                    }
                    return true;
                };

                protected void onPostExecute(Boolean result) {
                    if (!result) {
                        Toast.makeText(getApplicationContext(), "\u6536\u85cf\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    } else if (!isCollected) {
                        Toast.makeText(getApplicationContext(), "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
                        cbxCol.setImageResource(R.drawable.text_collect_liked);
                        isCollected = true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.local_uncollect_notify_text),
                                Toast.LENGTH_SHORT).show();
                        cbxCol.setImageResource(R.drawable.collect_icon);
                        isCollected = false;
                    }
                    if (settingDialog != null) {
                        settingDialog.dismiss();
                    }

                }
            }.execute();
        }

    }
    
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    	// The grid position selects the share target; the window is hidden after each share.
    	DmSnsManager.doShare(getApplicationContext(), pos, title, imgList, itemId, mHandler, description, share_url);
    	mShareBg.setVisibility(View.GONE);
    }

    /**
     * Returns true for every key, so no key reaches the default handling; that is why the volume
     * keys must adjust the music stream here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back acts on the down event, checks for the cover page like the back button and tells
        // the player.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(app.getCurrentRunningActivitySize() == 1 && app.getTopActivity().equals(TextDetailActivity.class.getName())){

            	Intent it = new Intent(getApplicationContext(), CoverPageActivity.class);
            	startActivity(it);
            }
            if (player != null) {
                player.setBackDown(true);
            }
            back();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.adjustStreamVolume(  
            		  AudioManager.STREAM_MUSIC ,AudioManager.ADJUST_RAISE , AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);  
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audio.adjustStreamVolume(  
          		  AudioManager.STREAM_MUSIC ,AudioManager.ADJUST_LOWER , AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and dropped, the receiver unregistered, the dialog dismissed so
        // its window is not left attached, and the scheduled task cancelled before its scheduler
        // shuts down.
        super.onDestroy();
        try {
            ShareSDK.stopSDK(this);
        } catch (Exception e) {
        }
        if (player != null) {
            player.stop();
            player = null;
        }
        if(receiver != null){
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (null != settingDialog && settingDialog.isShowing()) {
            settingDialog.dismiss();
        }
        if(mFuture != null){
            mFuture.cancel(true);
            mFuture = null;
        }
        // shutdownNow interrupts a request in progress; the field is nulled so any later use
        // creates a new scheduler.
        mLoadAdScheduler.shutdownNow();
        mLoadAdScheduler.shutdown();
        mLoadAdScheduler = null;
    }

    private void back() {
        finish();
        overridePendingTransition(R.anim.unhold, R.anim.unfade);
    }

    /**
     * Called by the player when a track ends. With a next id it stops and advances only while
     * isPlayNext is set; with none it pauses, resets the button and shows a toast.
     */
    public void complete() {
        if (nextItemId != null && player != null) {
            if (player != null) {
                player.stop();
                if (isPlayNext) {
                    player.next(type, nextItemId, this, fromFragment, true);
                }
            }
        } else {
            if (player != null) {
                player.pause();
                mPlayView.setImageResource(R.drawable.audio_play);
                isPlaying = false;
                toast("\u5bf9\u4e0d\u8d77\uff0c\u65e0\u76f8\u5173\u6570\u636e");
            }
        }
    }

    /** JavaScript bridge that opens the item's video in an external player. **/
    public class MyJavaScript {

        public MyJavaScript(Context applicationContext) {
        }

        /**
         * Page scripts call this through the video bridge. The MIME type comes from the URL's
         * extension, for example .mp4 gives video/mp4; an unknown extension gives null, and the
         * intent then carries only the URI.
         */
        public void playVideo() {
            String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
            mediaIntent.setDataAndType(Uri.parse(videoUrl),mimeType);
            // If no installed app can handle the intent, startActivity throws
            // ActivityNotFoundException.
            startActivity(mediaIntent);
        }
    }

    /**
     * Sends one GET to the URL and ignores the response; any failure is only printed. sendData
     * schedules these tasks.
     */
    public class PingUrlRunnable implements Runnable {
        private String url;

        public PingUrlRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                httpClient.execute(httpGet);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Bridge registered as local_obj; onPageFinished calls showSource with the full page markup.
     */
    final class InJavaScriptLocalObj {
        @SuppressWarnings("unused")
        public void showSource(String html) {
        }
    }

    /**
     * Bridge registered as survey; the page passes the chosen answer, which is submitted in a
     * background task.
     */
    final class InJavaScriptSubmitSurvey {
        @SuppressWarnings("unused")
        public void submit(final String answer) {
            MLog.s(answer);
            CompatUtils.executeAsyncTask(new SurveyAsyncTask(), new String[] { answer });
        }

        class SurveyAsyncTask extends AsyncTask<String, Boolean, Boolean> {
            @Override
            protected Boolean doInBackground(String... params) {
                // The answer arrives as the only parameter and is sent with the current item id.
                String answer = params[0];
                boolean result = HttpClientUtils.submitSurvey(itemId, answer, "");
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // On success the id is saved on a background thread, and SUBMIT_OK is sent
                    // only after the save, so the page shows the result once the survey counts as
                    // answered.
                    new BgThread() {

                        @Override
                        public void doTask() {
                            surveyedIdList.add(itemId);
                            FileUtils.serializeObject(FileUtils.getSurveyUrl(SURVEYED_LIST), surveyedIdList);
                            mHandler.sendEmptyMessage(SUBMIT_OK);
                        }
                    }.start();
                    Log.d("wdp", "successful");
                } else {
                    Log.d("wdp", "failed");
                }
            }
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = true;
            // Links with a handled scheme return true so the WebView does not try to load them
            // itself.
            if (null != url && url.startsWith("relative://")) {
                // the item id starts at a fixed offset of the link
                String itemId = url.substring(14);
                Intent intent = new Intent(getApplicationContext(), TextDetailActivity.class);
                // only the id is known: the related item's own media come with its detail
                intent.putExtra("type", NewsFragment.TEXT_TYPE);
                // The source list carries over, so neighbour lookup and the author format follow
                // the same rules in the new screen.
                intent.putExtra("fragment", fromFragment);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
                overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            } else if (null != url && url.startsWith("comment://")) {
                // the comment id starts at a fixed offset of the link
                String commentId = url.substring(13);
                // The id is added before the upload starts, so quick repeated taps are refused
                // even while the first like is still being sent.
                if (currentCommentIds != null && currentCommentIds.contains(commentId)) {
                    toast("\u60a8\u5df2\u8d5e\u8fc7");
                } else {
                    currentCommentIds.add(commentId);
                    CompatUtils.executeAsyncTask(new MyAsyncTask(), new String[] { commentId });
                }
            } else {
                // Any other URL returns false, and the WebView loads it itself.
                handled = false;
            }
            return handled;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("WebView", "onPageFinished ");
            // Injects a script that sends the whole document markup to the local_obj bridge after
            // every page load.
            view.loadUrl("javascript:window.local_obj.showSource('<html>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            super.onPageFinished(view, url);
        }
    }

    /**
     * Sends one comment like: it saves the liked id list, uploads the like, records the id with
     * UserManager and sets isLiked from the result.
     */
    class MyAsyncTask extends AsyncTask<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // The list is saved before the upload, so the like counts as given on this device even
            // if the request fails.
            FileUtils.serializeObject(cachePath, currentCommentIds);
            String id = params[0];
            boolean result = HttpClientUtils.uploadCommentSupport(itemId, id, "");
            ArrayList<String> mCommentIds = UserManager.getCommentIdList();
            if (mCommentIds == null || mCommentIds.size() == 0) {
                mCommentIds = new ArrayList<String>();
            }
            // The id is recorded with UserManager whether or not the upload succeeded.
            UserManager.saveCommentId(id, mCommentIds);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                Log.d("wdp", "successful");
                isLiked = true;
            } else {
                Log.d("wdp", "failed");
                isLiked = false;
            }
        }

    }

    /**
     * Builds the author line from the source and the author. NEWS_PEOPLE gives the author.
     * NEWS_OTHER gives the source, else the author, else an empty string. COMMENT gives source "A"
     * and author "A" as "A", differing values joined by a separator character, and source "A" with
     * no author as "A " with a space.
     */
    private String getAuthor(String doingResource, String author,int type) {
        String authorDisplay = "";
        switch (type) {
            case NEWS_PEOPLE:
                authorDisplay = author;
                break;
            case NEWS_OTHER:
                if (!TextUtils.isEmpty(doingResource) ) {
                    authorDisplay = doingResource;
                }else if(!TextUtils.isEmpty(author)){
                    authorDisplay = author;
                }
                break;
            case COMMENT:
                if (!TextUtils.isEmpty(doingResource) && !TextUtils.isEmpty(author)) {
                    if(doingResource.equals(author)){
                        authorDisplay = doingResource;
                    }else{
                        authorDisplay = new StringBuffer(doingResource).append("\u00b7").append(author).toString();
                    }
                } else  {
                    String resourceText = TextUtils.isEmpty(doingResource)? " " : doingResource;
                    String authorText = TextUtils.isEmpty(author)? " " : author;
                    authorDisplay = new StringBuffer(resourceText).append(authorText).toString();
                }
                break;
        }
        return authorDisplay;
    }

    /**
     * Sets isBackHome when the system closes dialogs because the home key was pressed, so onStop
     * pauses the audio.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String reason = "";
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                    isBackHome = true;
                }
            }
        }
    };
    /**
     * Runs on the scheduler, not the main thread. It connects with a three-second connect timeout,
     * reads the body and posts MSG_GET with the text, or MSG_EMP.
     */
    Runnable adRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                URL APIUrl = new URL(iMochaApiUrl);
                HttpURLConnection conn = (HttpURLConnection) APIUrl.openConnection();
                conn.setConnectTimeout(3000);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                InputStream is = conn.getInputStream();
                String str = inputStream2String(is);
                Message msg = new Message();
                // A body of two characters or fewer, such as an empty JSON array [], counts as
                // empty.
                if (str.length() > 2) {
                    msg.what = MSG_GET;
                    msg.obj = str;
                } else {
                    msg.what = MSG_EMP;
                }
                adHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Receives the results of adRunnable on the main thread; only MSG_GET takes its text, and
     * every other code is ignored.
     */
    private Handler adHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_GET: {
                    String str = (String) msg.obj;
                }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Joins the lines without their line breaks, so "ab" and "cd" on two lines become "abcd"; a
     * read error keeps what was read so far.
     */
    public String inputStream2String(InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Returns a random whole number from 0 to 99999999 in decimal; for example Math.random of 0.5
     * gives "50000000".
     */
    public String getRnd() {
        int ran = (int) (Math.random() * 100000000);
        String ret = String.format("%d", ran);
        return ret;
    }
    /**
     * Schedules one PingUrlRunnable per non-empty URL with no delay; the single-thread scheduler
     * sends them one after another off the main thread.
     */
    private void sendData(String[] sendUrls) {
        if (null != sendUrls && sendUrls.length > 0) {
            for (int i = 0; i < sendUrls.length; i++) {
                String url = sendUrls[i];
                if (!TextUtils.isEmpty(url)) {
                    mSendLogScheduler.schedule(new PingUrlRunnable(url), 0, TimeUnit.SECONDS);
                }
            }
        }
    }
}

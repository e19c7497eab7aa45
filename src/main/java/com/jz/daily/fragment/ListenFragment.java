/*
 * Shows a pull-to-refresh list of listen (audio) items with a focus image row, starting from the
 * lists cached in App and replacing them with results that HttpClientUtils fetches on background
 * AsyncTasks. initData loads the first page, a pull from the top reloads it, and a pull from the
 * bottom asks for the next page from the last shown row's next index. Each of these records item
 * ids in App through setItemIdList, and the first load and the reload end in adjustListItem. The
 * tasks, the click listener and the broadcast receiver all write the shared mListenList field. A
 * receiver registered in onCreateView and removed in onDestroyView refetches the list with content
 * when the wifiautodl preference is on.
 */
package com.jz.daily.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.ListenListAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.NewsItem;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

public class ListenFragment extends BaseFragment {

    private static final int BlANK_LOAD_TIME = 3000;
    /**
     * Milliseconds to wait before closing the pull indicator when the network check fails.
     */
    private static final int DELAY_LOAD_TIME = 1000;
    private PullToRefreshListView mListView;
    private ListenListAdapter mAdapter;
    private App app;
    private Handler mHandler = null;
    /**
     * Latest list page, used as scratch by the tasks, the click listener and the receiver, so its
     * value is whatever ran last.
     */
    private ArrayList<NewsItem> mListenList;
    /**
     * Focus image items; the first one is opened from list position 1.
     */
    private ArrayList<NewsItem> listenImgData;
    /**
     * Sent as the "type" extra when an item is opened.
     */
    public static final int AUDIO_TYPE = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listen_layout, null, false);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mHandler = new Handler();
        app = (App) getActivity().getApplication();
        // The adapter starts from App's cached lists, so rows can show before any request
        // finishes.
        mListenList = app.getListenData();
        listenImgData = app.getListenImgData();
        mAdapter = new ListenListAdapter(getActivity(), mListenList, listenImgData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnRefreshListener(mRefreshListener);
        // BOTH allows a pull from either end; mRefreshListener maps the start to a reload and the
        // end to load more.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null));
        IntentFilter filter = new IntentFilter("com.people.wifiautodl_listen");
        // Registered here and unregistered in onDestroyView, which keeps registrations and
        // removals paired for each created view.
        getActivity().registerReceiver(mRecevier, filter);
        // Read once per created view; the receiver reads the preference again on its own.
        isOffAutoDownload = PreferenceUtils.getBoolPreference("wifiautodl", getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initData(String tagId) {

    }

    /**
     * The first menu entry's tag, or "0" when there is no menu data, as the first load falls back.
     */
    private String firstMenuTagId() {
        // Example: with menu data null this gives "0"; otherwise it gives the tag id of entry 0.
        return app.getMenuData() == null ? "0" : app.getMenuData().get(0).getTag_id();
    }

    /**
     * 调整最终展示的列表数据情况
     */
    public void adjustListItem() {
        // With no focus images, the placeholder first item (show type 0) of the list from
        // app.getListenData() is removed before display; with focus images both lists are shown
        // unchanged.
        if (CheckUtils.isEmptyList(app.getListenImgData())) {
            ArrayList<NewsItem> newsData = app.getListenData();
            if (!CheckUtils.isEmptyList(newsData) && newsData.get(0).getShow_type() == 0) {
                newsData.remove(0);
            }
            mAdapter.setListenList(newsData);
        } else {
            mAdapter.setListenList(app.getListenData());
            mAdapter.setListenFocusList(app.getListenImgData());
        }
    }

    /**
     * Shows the refreshing indicator at once, then fetches the first page and the focus images on
     * a background task.
     */
    public void initData() {
        if (mListView != null) {
            mListView.setRefreshing();
        }
        AsyncTask<Boolean, Boolean, Boolean> task = new AsyncTask<Boolean, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... params) {
                // A menu id stored in App wins; only when it is null does this fall back the way
                // firstMenuTagId does, which reload and load more use directly.
                String tagId = app.getMenuId();
                if (tagId == null) {
                    if (app.getMenuData() == null)
                        tagId = "0";
                    else
                        tagId = app.getMenuData().get(0).getTag_id();
                }
                // The preference picks the third argument: 1 when it is on, 0 when it is off;
                // reload and load more repeat the same choice.
                if (isOffAutoDownload) {
                    mListenList = HttpClientUtils.getListenList(app, tagId, 1);
                } else {
                    mListenList = HttpClientUtils.getListenList(app, tagId, 0);
                }
                Log.d("wdp", "listen init get receiver :" + isOffAutoDownload);
                listenImgData = HttpClientUtils.getListenImgList(app, tagId);
                // false: the stored ids are rebuilt from this first page alone, and ids kept from
                // earlier loads are dropped.
                setItemIdList(mListenList, listenImgData, false);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // If either request returned null, both adapter lists fall back to App's cached
                // copies; adjustListItem runs afterwards and sets the adapter's list from App
                // again.
                if (mListenList == null || listenImgData == null) {
                    mAdapter.setListenList(app.getListenData());
                    mAdapter.setListenFocusList(app.getListenImgData());
                } else {
                    mAdapter.setListenList(mListenList);
                    mAdapter.setListenFocusList(listenImgData);
                }
                //调整列表显示数据
                adjustListItem();
            }
        };
        task.execute();
    }

    /**
     * 将本次获取的item id保存到App中，以去重及作为更多请求的素材
     *
     * @param listenList
     * @param listenImgList
     * @param isMoreLoad 为true时同时保留之前保存的item id
     */
    protected void setItemIdList(ArrayList<NewsItem> listenList, ArrayList<NewsItem> listenImgList, boolean isMoreLoad) {
        // Example: focus [F], list [P,B,C], stored [X] gives [F,B,C]; a load-more page [A,B]
        // (no placeholder P) with focus [F] and stored [X] gives [F,X,A,B].
        ArrayList<String> itemIdList = new ArrayList<String>();
        //先将第一个焦点图id存储起来，为去重服务
        if (listenImgList != null && listenImgList.size() > 0) {
            itemIdList.add(listenImgList.get(0).getItem_id());
        }
        if (isMoreLoad) {
            ArrayList<String> tmpList = app.getListenItemIdList();
            if (tmpList != null) {
                itemIdList.addAll(tmpList);
            }
        }
        //将列表中除第一个外的剩余列表项保存起来
        if (listenList != null && listenList.size() > 0) {
            // A first load starts at 1, past its placeholder; a load-more page has none.
            for (int i = isMoreLoad ? 0 : 1; i < listenList.size(); i++) {
                itemIdList.add(listenList.get(i).getItem_id());
            }
        }
        app.setListenItemIdList(itemIdList);
    }

    /**
     * 加载更多
     */
    protected void loadMoreTask() {
        // With no network nothing is requested; the toast shows and the pull indicator closes
        // DELAY_LOAD_TIME (1000 ms) later.
        if (!CommonUtils.isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, DELAY_LOAD_TIME);
        } else {
            AsyncTask<Boolean, Boolean, Boolean> task = new AsyncTask<Boolean, Boolean, Boolean>() {
                @Override
                protected Boolean doInBackground(Boolean... params) {
                    // Uses the first menu's tag, not app.getMenuId() as initData does.
                    String tagId = firstMenuTagId();
                    // The next page starts from the next index of the last row the adapter holds;
                    // with no rows no request is made here.
                    ArrayList<NewsItem> list = mAdapter.getListenListData();
                    if (list != null && list.size() > 0) {
                        if (isOffAutoDownload) {
                            mListenList = HttpClientUtils.getListenMoreList(app, tagId, 1, list.get(list.size() - 1).getNext_index(), true);
                        } else {
                            mListenList = HttpClientUtils.getListenMoreList(app, tagId, 0, list.get(list.size() - 1).getNext_index(), true);
                        }
                    }

                    if (!CheckUtils.isEmptyList(mListenList)) {
                        // true keeps the ids already stored in App and adds this page from its
                        // first item.
                        setItemIdList(mListenList, null, true);
                    }
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    mListView.onRefreshComplete();
                    // doInBackground always returns true here; a null or empty page shows the data
                    // error toast and leaves the list unchanged.
                    if (result) {
                        if (mListenList != null && mListenList.size() > 0) {
                            mAdapter.setMoreDataList(mListenList);
                        } else {
                            Toast.makeText(app, app.getString(R.string.errot_data_notify_text), Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            };
            task.execute();
        }
    }

    /**
     * 刷新
     */
    protected void loadRefreshTask() {
        if (!CommonUtils.isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.errot_web_notify_text), Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, DELAY_LOAD_TIME);
        } else {
            AsyncTask<Boolean, Boolean, Boolean> task = new AsyncTask<Boolean, Boolean, Boolean>() {

                @Override
                protected Boolean doInBackground(Boolean... params) {
                    String tagId = firstMenuTagId();
                    // An empty tag id ends the task with false, which skips the adapter update but
                    // still runs adjustListItem.
                    if (TextUtils.isEmpty(tagId)) {
                        return false;
                    }
                    if (isOffAutoDownload) {
                        mListenList = HttpClientUtils.getListenList(app, tagId, 1);
                    } else {
                        mListenList = HttpClientUtils.getListenList(app, tagId, 0);
                    }
                    listenImgData = HttpClientUtils.getListenImgList(app, tagId);
                    //刷新操作，保存本次请求结果中间的非焦点图的item id
                    setItemIdList(mListenList, listenImgData, false);
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    mListView.onRefreshComplete();
                    if (result) {
                        // Each list is replaced only when its fetch returned items, so a failed
                        // request keeps the rows already shown.
                        if (!CheckUtils.isEmptyList(mListenList))
                            mAdapter.setListenList(mListenList);
                        if (!CheckUtils.isEmptyList(listenImgData))
                            mAdapter.setListenFocusList(listenImgData);
                    }
                    //调整刷新后展示列表的内容
                    adjustListItem();
                }
            };
            task.execute();
        }
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is ignored, position 1 opens the first focus image, and other positions
            // index the list with position - 1; for example, position 3 opens list index 2.
            if (position == 0) {
                return;
            } else {
                String itemId = "";
                int redirectType = 0;
                NewsItem listenItem = null;
                if (position == 1) {
                    // This overwrites the shared mListenList with the adapter's list.
                    mListenList = mAdapter.getListenImgList();
                    if (!CheckUtils.isEmptyList(mListenList)) {
                        listenItem = mListenList.get(0);
                    }
                } else {
                    mListenList = mAdapter.getListenList();
                    if (!CheckUtils.isEmptyList(mListenList)) {
                        listenItem = mListenList.get(position - 1);
                    }
                }

                // When no item is found the detail screen still opens, with an empty itemId;
                // redirectType stays 0 and is only logged.
                if (listenItem != null) {
                    redirectType = listenItem.getRedirect_type();
                    itemId = listenItem.getItem_id();
                    String itemHtmlUrl = listenItem.getContent();
                    String publishTime = listenItem.getTime();
                    String title = listenItem.getTitle();
                }

                Log.d("wdp", "listen_redirectType" + redirectType + "position" + position);
                Intent intent = new Intent(getActivity(), TextDetailActivity.class);
                // The detail activity gets the item id, AUDIO_TYPE as "type" and 4 as "fragment".
                intent.putExtra("itemId", itemId);
                intent.putExtra("type", AUDIO_TYPE);
                intent.putExtra("fragment", 4);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
            }
        }
    };

    PullToRefreshBase.OnRefreshListener<ListView> mRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            // The current mode tells which end was pulled: the start reloads the first page and
            // the end loads the next one.
            if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                loadRefreshTask();
            } else if (mListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                loadMoreTask();
            }
        }
    };

    BroadcastReceiver mRecevier = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.people.wifiautodl_listen")){
                // The preference is read again at each broadcast instead of using
                // isOffAutoDownload; only when it is on is the list refetched with content flag 1.
                boolean isOffLineDownLoad = PreferenceUtils.getBoolPreference("wifiautodl", getActivity());
                if(isOffLineDownLoad){
                    downLoadWithContent(1);
                }
            }
        }
    };
    /**
     * Set from the wifiautodl preference in onCreateView; true sends 1 and false sends 0 as the
     * third argument of the list requests.
     */
    private boolean isOffAutoDownload;

    private void downLoadWithContent(final int iscontent) {
        AsyncTask<Boolean, Boolean, Boolean> task = new AsyncTask<Boolean, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Boolean... params) {
                // Only the list is refetched, with the caller's flag; focus images, stored ids and
                // adjustListItem are not touched, and the null result is unused.
                mListenList = HttpClientUtils.getListenList(app, firstMenuTagId(), iscontent);
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // A null or empty result leaves the adapter as it was.
                if (!CheckUtils.isEmptyList(mListenList))
                    mAdapter.setListenList(mListenList);
            }
        };
        task.execute();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        if(mRecevier!=null)
        getActivity().unregisterReceiver(mRecevier);
    }

}

/*
 * City picker that loads the child forums of the forum passed in, sorts them by first character
 * and lists them with an alphabet index built in setData. A location row shows the stored
 * province; when none is stored, Locate is started and its handler fills the row on success.
 * Tapping a city in the list opens SelectForumActivity for request 10 if it has children, and
 * otherwise shows a toast. Tapping the location row opens the same screen for a city with children
 * whose name matches the province. A RESULT_OK from that screen is passed back and this screen
 * closes.
 */
package com.jz.daily.ask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.adapter.CityAdapter;
import com.jz.daily.entey.Forum;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.Common;
import com.jz.daily.util.Locate;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.widget.AlphabetListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 选择城市
 */
public class SelectForumCityActivity extends MActivity{

	private AlphabetListView listView;
	private ArrayList<Forum> cityList = new ArrayList<Forum>();
	private HashMap<String, Integer> alphaIndexer;
	private CityAdapter adapter;	
	
	/**
	 * Compares the whole upper-cased getFirstChar string; setData indexes only its first letter,
	 * and this sort keeps rows with the same first letter together.
	 */
	public static Comparator<Forum> comparator = new Comparator<Forum>() {
		
		@Override
		public int compare(Forum city1, Forum city2) {
			String pinyin1 = city1.getFirstChar().toUpperCase();
			String pinyin2 = city2.getFirstChar().toUpperCase();
			return pinyin1.compareTo(pinyin2);
		}
	};

	public static HashMap<String, String> map_KEY_CITY;
	private ArrayList<String> root;
	private HashMap<String, ArrayList<Forum>> cityMap;
	
	String time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; every later refresh reuses this value.
		time = PreferenceUtils.getStringPreference("last_update_time", "1396404939", this);
		
		hideNextBtn();
		DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Screen size is stored in static fields of Common for other code to read.
			Common.WIDTH_SCREEN = dm.widthPixels;
			Common.HEIGHT_SCREEN = dm.heightPixels;
			
			Forum temp = (Forum) getIntent().getSerializableExtra(
					"forum");
			forumMode = getIntent()
					.getIntExtra(
							"select_forum_mode",
							0);
			if (temp != null) {
				forumId = temp.getFid();
				setTitle(temp.getName());
			}

			loction = (LinearLayout)findViewById(R.id.linear_select_city);
			tvCity = (TextView)findViewById(R.id.tv_select_city_name);
			
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					/** 获取位置成功回调 */
					case GET_LOCATION_SUCCEED:
						// setCity reads the stored province again, so the row stays hidden if the
						// lookup saved none.
						setCity();
						break;
					}
				}
			};
			// An empty stored province starts a location lookup; otherwise the row is filled at
			// once from the stored value.
			if (TextUtils.isEmpty(PreferenceUtils.getStringPreference("province", "", this))){
				Locate.getLocate(getApplicationContext(), handler);
			}else {
				setCity();
			}
			
			listView = (AlphabetListView) findViewById(R.id.tsc_aListView);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Forum temp = (Forum) parent.getItemAtPosition(position);
					// Only cities with children open a screen; the rest only show a toast.
					if (temp.getHasChild() == 1) {
						Intent i = new Intent(SelectForumCityActivity.this,
								SelectForumActivity.class);
						i.putExtra("forum", temp);
						i.putExtra("select_forum_mode", forumMode);
						startActivityForResult(i,
								10);
					} else {
						MLog.toast(mContext, "暂未开通！");
					}
				}
			});
			
			tvCity.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Collections.sort(cityList, comparator);
					String province = PreferenceUtils.getStringPreference("province", "", SelectForumCityActivity.this);
					// Every city whose name equals the stored province and has children starts
					// SelectForumActivity; a match without children, or no match, does nothing.
					// cityList stays empty until bindData fills it.
					for (int i = 0 ; i <cityList.size(); i++) {
						String name = cityList.get(i).getName();
						if (province.equals(name)) {
							Forum temp = cityList.get(i);
							if (temp.getHasChild() == 1) {
								// 跳转城市频道
								Intent intent = new Intent(SelectForumCityActivity.this,
										SelectForumActivity.class);
								intent.putExtra("forum", temp);// 传递当前city
								intent.putExtra(
										"select_forum_mode",
										forumMode);
								startActivityForResult(
										intent,
										10);
							}
						}
					}
					
				}
			});
			
			getRefreshData();
	}
	
	private Handler handler; 
	private TextView tvCity;
	private LinearLayout loction;

	public static final int GET_LOCATION_SUCCEED = 0;

	public void setCity() {

		if (!TextUtils.isEmpty(PreferenceUtils.getStringPreference(
				"province", "", this))) {
			// The row keeps its layout visibility until a province is known.
			loction.setVisibility(View.VISIBLE);
			tvCity.setText(PreferenceUtils.getStringPreference(
					"province", "", this));
		}

	}
	/**
	 * 设置数据
	 */
	public void setData() {
		
		// Created once and reused, so entries from an earlier load are overwritten letter by
		// letter rather than cleared.
		if (alphaIndexer == null) {//存放城市首字母索引
			alphaIndexer = new HashMap<String, Integer>();
		}
		Collections.sort(cityList, comparator);
		for (int i = 0; i <cityList.size(); i++) {

			Forum cityInfo = cityList.get(i);
			String currentAlpha = cityInfo.getFirstChar().substring(0, 1).toUpperCase();
			
			Forum forum = null;
			if (i - 1 >= 0) {
				forum = cityList.get(i - 1);
			}
			String previewStr = "";
			if (forum != null) {
			previewStr = forum.getFirstChar().substring(0, 1).toUpperCase();
			}
			// Each letter is recorded at its first row in sorted order; e.g. first letters A, B,
			// B, C give A→0, B→1, C→3.
			if (!previewStr.equals(currentAlpha)) {
				alphaIndexer.put(currentAlpha, i);
			}
		
		}
		// A new adapter is built on every load, and the index is set on the list before the
		// adapter.
		adapter = new CityAdapter(SelectForumCityActivity.this);
		listView.setAlphabetIndex(alphaIndexer);
		listView.setAdapter(adapter);
		adapter.setData(cityList);
		}
	
	private int forumMode;
	
	@Override
	public void bindData(int tag, Object object) {
		if (object != null) {
			if (tag == NetTask.TAG_GET_CHILD_FORUM_BY_UPDATE_TIME) {
				// Each result replaces the whole list before the index is rebuilt.
				cityList = (ArrayList<Forum>)object;
				setData();
			}
		}
		// Runs for null results too, closing the progress opened in getRefreshData.
		hideProgress();
	}

	/**
	 * Parent id sent in the request; 0 when no "forum" extra arrives.
	 */
	private int forumId = 0;
	
	@Override
	protected void getRefreshData() {
		showProgress();
		new NetTask(this , NetTask.TAG_GET_CHILD_FORUM_BY_UPDATE_TIME).
		execute(forumId,time);
	}

	@Override
	protected void getLoadMoreData() {
	}

	@Override
	protected void back() {
			finish();
	}

	@Override
	protected void next() {

	}
	
	@Override
	protected View getCenterView() {
		View centerView = inflater.inflate(R.layout.select_city_layout, null);
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	protected void leftScroll() {
		
	}

	@Override
	protected void rightScroll() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only request 10 with RESULT_OK is forwarded, so a pick made deeper in the chain closes
		// this picker as well.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
}

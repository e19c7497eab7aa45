/*
 * Lets the user pick a city from the child menu items held by App. Cities are sorted by their
 * E_name and indexed by first letter for AlphabetListView, under a header row that shows the
 * current city. A pick stores the city's name, tag id and tag type in App, broadcasts
 * SELECT_CITY_ACTION and closes the screen.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.adapter.CityAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.Forum;
import com.jz.daily.entey.SlidingMenuItem;
import com.jz.daily.widget.AlphabetListView;
import com.jz.daily.widget.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CitySelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Action of the action-only broadcast sent after a city is chosen.
	 */
	public static final String SELECT_CITY_ACTION = "select_city_action";

	private Button mBackView;

	private AlwaysMarqueeTextView mTitleView;

	ArrayList<SlidingMenuItem.Children> childMenuList;

	private ArrayList<String> cityList = null;

	private ArrayList<String> firstCharList = null;

	private TextView mCurrentView;

	private AlphabetListView mListView;

	private ArrayList<Forum> mList = null;

	private HashMap<String, Integer> alphaIndexer = null;

	private CityAdapter mAdapter = null;

	private TextView mCurrentTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_select_layout);

		mBackView = (Button) findViewById(R.id.btn_back);

		mTitleView = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
		mListView = (AlphabetListView) findViewById(R.id.tsc_aListView);
		// The header row takes list position 0, which is why onItemClick shifts positions down by
		// one.
		View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alphalistview_item, null);
		mListView.addHeadView(headView);
		mCurrentView = (TextView) headView.findViewById(R.id.tai_name);
		mCurrentTitle = (TextView) findViewById(R.id.city_title);
		mCurrentTitle.setText(App.getInstance().getCity());
		mCurrentView.setText(App.getInstance().getCity());
		mAdapter = new CityAdapter(getApplicationContext());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		mBackView.setOnClickListener(this);

		mList = new ArrayList<Forum>();
		cityList = new ArrayList<String>();
		firstCharList = new ArrayList<String>();

		initData();
	}

	/**
	 * cityList and firstCharList are filled in step with childMenuList, so index i in all three
	 * refers to the same menu child when each Forum is built.
	 */
	private void initData() {
		childMenuList = App.getInstance().getChildMenuData();

		if (childMenuList != null && childMenuList.size() > 0) {
			for (int m = 0; m < childMenuList.size(); m++) {
				SlidingMenuItem.Children item = childMenuList.get(m);
				cityList.add(item.getTag_name());
				firstCharList.add(item.getE_name());
			}
		}

		// alphaIndexer maps each uppercase initial to the index in sorted mList of the first Forum
		// with that initial. For example, "anqing", "baoding", "beijing" give A→0 and B→1.
		if (alphaIndexer == null) {
			alphaIndexer = new HashMap<String, Integer>();
		}

		for (int i = 0; i < cityList.size(); i++) {

			Forum f = new Forum();
			f.setFirstChar(firstCharList.get(i));
			f.setName(cityList.get(i));
			f.setTagId(childMenuList.get(i).getTag_id());
			f.setTagType(childMenuList.get(i).getTag_type());
			mList.add(f);
		}
		Collections.sort(mList, comparator);

		for (int i = 0; i < mList.size(); i++) {

			Forum cityInfo = mList.get(i);
			// Every E_name must be at least one character long, or substring(0, 1) throws.
			String currentAlpha = cityInfo.getFirstChar().substring(0, 1).toUpperCase();
			Forum forum = null;
			if (((i - 1) >= 0)) {
				forum = mList.get(i - 1);
			}
			String previewStr = "";
			if (forum != null) {
				previewStr = forum.getFirstChar().substring(0, 1).toUpperCase();
			}
			// For i = 0, previewStr stays "", which never equals a one-letter initial, so the
			// first city always gets an index entry.
			if (!previewStr.equals(currentAlpha)) {
				alphaIndexer.put(currentAlpha, i);
			}
		}
		mAdapter.setData(mList);
		mListView.setAlphabetIndex(alphaIndexer);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Compares the whole uppercased E_name with String.compareTo, character by character. This
	 * sort order is the one the letter index in initData relies on.
	 */
	public static Comparator<Forum> comparator = new Comparator<Forum>() {
		@Override
		public int compare(Forum city1, Forum city2) {
			String pinyin1 = city1.getFirstChar().toUpperCase();
			String pinyin2 = city2.getFirstChar().toUpperCase();
			return pinyin1.compareTo(pinyin2);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the current-city header and is ignored. Any other position p maps to mList
		// entry p - 1.
		if (position != 0) {

			App.getInstance().setCurrentCityName(mList.get(position - 1).getName());
			App.getInstance().setCurrentMenuId(mList.get(position - 1).getTagId());
			App.getInstance().setCurrentMenuType(mList.get(position - 1).getTagType());
			Intent intent = new Intent(SELECT_CITY_ACTION);
			// App is updated before the broadcast goes out, so receivers read the new city's
			// values.
			sendBroadcast(intent);
			finish();
		}

	}

}

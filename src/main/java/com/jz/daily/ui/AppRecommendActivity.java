/*
 * Lists the recommended apps passed in the Intent extras under "datas", and tapping a row opens
 * its download URL. When the list is null or empty, onCreate returns before initViews, so the
 * layout shows with no adapter and no back-button listener.
 */
package com.jz.daily.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.adapter.AppCenterAdapter;
import com.jz.daily.entey.RecommendEntry;

import java.util.List;

public class AppRecommendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mBackView;

	private ListView mListView;

	private List<RecommendEntry> mRecommoneds;

	private AppCenterAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_recommend_layout);

		Bundle data = getIntent().getExtras();
		// An unchecked cast from the Serializable extra. If the Intent carries no extras, data is
		// null and this line throws.
		mRecommoneds = (List<RecommendEntry>) data.getSerializable("datas");
		if (mRecommoneds == null || mRecommoneds.isEmpty()) {
			return;
		}

		initViews();
	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);

		mAdapter = new AppCenterAdapter(this, mRecommoneds);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The list has no header row, so the tap position indexes mRecommoneds directly.
			RecommendEntry re = mRecommoneds.get(position);
			// Opens the download URL with whatever app handles ACTION_VIEW. A failure, such as no
			// handler or a bad URL, skips the start toast and is told instead.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(re.getDownload_url()));
			startActivity(i);
			Toast.makeText(AppRecommendActivity.this, "开始下载" + re.getApp_name(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(AppRecommendActivity.this, "对不起，下载失败", Toast.LENGTH_SHORT).show();
		}

	}

}

/*
 * Lists two accounts with their login state: Sina Weibo, checked through ShareSDK, and 人民微博,
 * checked through DmSnsManager. ShareSDK is started in initData and stopped in onDestroy.
 * initViews must run before initData, because initData sets the adapter on mListView.
 */
package com.jz.daily.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jz.daily.R;
import com.jz.daily.adapter.AccountManagerAdapter;
import com.jz.daily.manager.DmSnsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBackView;
	private ListView mListView;
	private List<Map<String, String>> items;
	private AccountManagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_accountmanager_layout);
		initViews();
		initData();
	}

	/**
	 * Each row map holds only strings: "name", "imgId" as the decimal drawable id, and "valid" as
	 * "true" or "false", so AccountManagerAdapter must parse them back.
	 */
	private void initData() {
		items = new ArrayList<Map<String, String>>();
		// The SDK is initialised before the SinaWeibo platform object is built and asked whether
		// its login is still valid.
		ShareSDK.initSDK(this);
		Platform sinaWeibo = new SinaWeibo(this);
		Map<String, String> sinaItem = new HashMap<String, String>();
		sinaItem.put("name", "新浪微博");
		sinaItem.put("imgId", String.valueOf(R.drawable.sina));
		sinaItem.put("valid", String.valueOf(sinaWeibo.isValid()));
		items.add(sinaItem);

		Map<String, String> rmItem = new HashMap<String, String>();
		rmItem.put("name", "人民微博");
		rmItem.put("imgId", String.valueOf(R.drawable.share_icon_renmin));
		rmItem.put("valid", String.valueOf(DmSnsManager.isLoginRM(this)));
		items.add(rmItem);

		mAdapter = new AccountManagerAdapter(this, items);
		mListView.setAdapter(mAdapter);
	}

	private void initViews() {
		mBackView = (ImageView) findViewById(R.id.back);
		mBackView.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		items = new ArrayList<Map<String, String>>();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			// Called after finish() to swap the closing animation for the unhold/unfade pair.
			overridePendingTransition(R.anim.unhold, R.anim.unfade);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from stopping the SDK is swallowed so that destruction still completes.
		try {
			ShareSDK.stopSDK(this);
		} catch (Exception e) {
		}
	}

}

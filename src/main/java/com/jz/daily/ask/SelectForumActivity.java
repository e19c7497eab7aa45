/*
 * Lists the child forums of the forum passed in the "forum" extra. They are fetched once on
 * create, using its id and a stored last-update time, and pull gestures are turned off. Tapping a
 * forum with children opens another instance of this screen for request 10 with the same mode, so
 * forums nest level by level. Tapping a leaf either records it in the App singleton and returns
 * RESULT_OK in leader mode, or opens the question list for that forum. A RESULT_OK from a child
 * screen is passed on and this screen closes, so a pick at any depth unwinds the whole chain.
 */
package com.jz.daily.ask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jz.daily.R;
import com.jz.daily.adapter.ForumAdapter;
import com.jz.daily.base.App;
import com.jz.daily.constants.AskConstants;
import com.jz.daily.entey.Forum;
import com.jz.daily.http.NetTask;
import com.jz.daily.util.MLog;
import com.jz.daily.util.PreferenceUtils;

import java.util.ArrayList;

public class SelectForumActivity extends MActivity{
	
	private PullToRefreshListView mListView;
	/**
	 * Select mode from the "select_forum_mode" extra, default 0, handed on to each nested screen.
	 */
	private int forumMode;

	private ForumAdapter forumAdapter;
	
	private ArrayList<Forum> mList = new ArrayList<Forum>();
	/**
	 * Id of the parent forum; it stays 0 when no "forum" extra is given, and the title is then
	 * left unset.
	 */
	private int ForumId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideNextBtn();
		Forum temp = (Forum) getIntent().getSerializableExtra(
				"forum");
		forumMode = getIntent().getIntExtra("select_forum_mode", 0);
		if (temp != null) {
			ForumId = temp.getFid();
			setTitle(temp.getName());
			MLog.d("-------------------------" + ForumId);
		}
		mListView = (PullToRefreshListView)findViewById(R.id.pull_listview);
		
		//no pull & pullUp
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setEmptyView(emptyView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Forum temp = (Forum) parent.getItemAtPosition(position);
				// hasChild 1 descends a level and 0 is a leaf; any other value does nothing.
				if (temp.getHasChild() == 1) {
					Intent i = new Intent(
							SelectForumActivity.this,
							SelectForumActivity.class);
					i.putExtra("forum", temp);
					i.putExtra("select_forum_mode", forumMode);
					startActivityForResult(i, 10);
				} else if (temp.getHasChild() == 0) {
					if (forumMode == AskConstants.TAG_SELECT_FORUM_MODE_LEADER) {//selector In SelectForum Self
						// The pick is passed through the App singleton; the result Intent carries
						// no data.
						App.getInstance().setForum(temp);
						Intent i = new Intent();
						setResult(RESULT_OK, i);
						finish();
					} else {
						Intent i = new Intent(
								SelectForumActivity.this,
								AskListByForumActitity.class);
						i.putExtra("forum", temp);
						startActivity(i);
					}
				}
			}
		});
		
		forumAdapter = new ForumAdapter(mContext);
		mListView.setAdapter(forumAdapter);
		
		getRefreshData();
	}

	@Override
	public void bindData(int tag, Object object) {
		if (object != null) {
			if (tag == NetTask.TAG_GET_CHILD_FORUM_BY_UPDATE_TIME) {
				// Each result replaces the whole list; there is no paging.
				mList = (ArrayList<Forum>)object;
				forumAdapter.setData(mList);
				forumAdapter.notifyDataSetChanged();
                for (Forum forum : mList) {
                	MLog.s(forum.toString());
				}
			}
		}
		// Runs for null results too, so the progress shown in getRefreshData is dismissed whenever
		// the task reports back.
		hideProgress();
	}

	@Override
	protected void getRefreshData() {
		showProgress();
		// Stored last-update time, with a built-in default when none has been saved, sent together
		// with the parent id.
		String time  = PreferenceUtils.getStringPreference("last_update_time", "1396404939", this);
		new NetTask(SelectForumActivity.this , NetTask.TAG_GET_CHILD_FORUM_BY_UPDATE_TIME).
		execute(ForumId,time);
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

		View centerView = inflater.inflate(R.layout.sort_layout, null);
		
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
		// Only request 10 with RESULT_OK is passed on; a back press from the child screen leaves
		// this screen open.
		if (requestCode == 10 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		
	}
	
}

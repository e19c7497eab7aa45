/*
 * Shows one newspaper issue as swipeable page images, with a right-hand sliding menu of issue
 * dates and a bottom dialog grid for jumping to a page. onCreate builds the menu, then the views,
 * then starts a PaperListTask with an empty date, which loads the latest issue. When the task
 * finishes, getPaperListSucceed fills the pager, the header labels and a new page dialog. On that
 * first, dateless load it also fills the date menu. Tapping a date starts another task for that
 * date. The pager adapter's image list is the state that the labels, the dialog and the date check
 * all read.
 */
package com.jz.daily.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jz.daily.R;
import com.jz.daily.adapter.AlertGridAdapter;
import com.jz.daily.base.App;
import com.jz.daily.entey.PaperImage;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.TimeUtils;
import com.jz.daily.widget.PaperImageView;

import java.util.ArrayList;

public class ThePaperAct extends Activity implements View.OnClickListener {

	private ViewPager pager;
	private PaperPagerAdapter adapter;
	private RelativeLayout layout, layoutTime, layoutSelect, progress;
	private ImageView btnHome;
	private ImageView btnDownLoad;
	private ImageView btnSelcet;
	private SlidingMenu sm;
	private TextView tvPage, tvTopPage, tvDate;
	private AlertGridAdapter adapterGrid;
	private App app;
	private Dialog dlg;
	private DateListAdapter adapterDate;
	/**
	 * Pixel size of a page image, from ImageUtils.getPdfMetrics: index 0 is the width and index 1
	 * the height. The size is sent with every request and used to lay out each pager page.
	 */
	private int[] metrics;
	public static final String TAGID = "9_10";
	public static final String TAG_TYPE = "10";
	/**
	 * Passed with the newest period number to TimeUtils.getPaperDateList to build the date menu's
	 * entries.
	 */
	public static final int DATE_SLOT = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_paper_act);
		initSlidingMenu();
		init();
		app = (App) getApplication();
		// An empty date asks for the default issue, and getPaperListSucceed treats that case as
		// the one that rebuilds the date menu. metrics is read here, so init must already have
		// run.
		new PaperListTask(true, "", TAGID, TAG_TYPE, String.valueOf(metrics[0]),
				String.valueOf(metrics[1])).execute();

	}

	private void initSlidingMenu() {
		sm = new SlidingMenu(this);
		sm.setBehindScrollScale(0f);
		sm.setFadeDegree(0.6f);
		// The behind offset is the part of the content left visible when the menu is open. For
		// example, a 1080 px screen gives (int)(1080*3/7) = 462 px, which leaves about 618 px for
		// the menu.
		sm.setBehindOffset((int) (DeviceParameter.getScreenWidth() * 3f / 7f));
		sm.setShadowWidth(6);
		sm.setMode(SlidingMenu.RIGHT);
		sm.setShadowDrawable(R.drawable.bg_slidingmenu_shalow);
		// Margin touch mode opens the menu only from an edge drag, so ordinary swipes still turn
		// pager pages.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		sm.setMenu(R.layout.paper_act_menu);
		initMenuView(sm);
	}  
	
	private void initMenuView(SlidingMenu sm) {
		ListView menuList = (ListView) sm.getMenu().findViewById(
				R.id.paper_act_menu_listview);
		adapterDate = new DateListAdapter();
		menuList.setAdapter(adapterDate);
	}

	private void init() {
		// This must come before the pager adapter is used, because instantiateItem sizes every
		// page from metrics.
		metrics = ImageUtils.getPdfMetrics(this);
		btnHome = (ImageView) findViewById(R.id.the_paper_act_btn_home);
		btnDownLoad = (ImageView) findViewById(R.id.the_paper_act_btn_download);
		btnSelcet = (ImageView) findViewById(R.id.the_paper_act_iv_select_pdf);
		layoutSelect = (RelativeLayout) findViewById(R.id.the_paper_act_select_pdf_number);
		layout = (RelativeLayout) findViewById(R.id.the_paper_act_select_pdf_select);
		layoutTime = (RelativeLayout) findViewById(R.id.the_paper_act_time_title);
		progress = (RelativeLayout) findViewById(R.id.the_paper_act_progress);
		btnHome.setOnClickListener(this);
		btnDownLoad.setOnClickListener(this);
		btnSelcet.setOnClickListener(this);
		layoutSelect.setOnClickListener(this);
		tvPage = (TextView) findViewById(R.id.the_paper_act_tv_select_pdf_number);
		tvDate = (TextView) findViewById(R.id.the_paper_act_date);
		tvTopPage = (TextView) findViewById(R.id.the_paper_act_num);

		pager = (ViewPager) findViewById(R.id.the_paper_act_pager);
		adapter = new PaperPagerAdapter(ThePaperAct.this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Guards the index reads below against an empty list. The date label always comes
				// from the first page, while the page labels follow the selected position.
				if (CheckUtils.isNoEmptyList(adapter.getImages())) {
					tvTopPage.setText(new StringBuilder(String
							.valueOf(adapter.getImages().get(position)
									.getPageNum())).append("版").toString());
					tvDate.setText(adapter.getImages().get(0).getPeriodnum());
					tvPage.setText(adapter.getImages().get(position)
							.getPageNum());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.the_paper_act_btn_home:
			finish();
			break;
		case R.id.the_paper_act_btn_download:
			// This button opens the date menu rather than starting a download.
			sm.showMenu();
			break;
		case R.id.the_paper_act_select_pdf_number:
			btnSelcet.setVisibility(View.VISIBLE);
			// dlg is assigned only by setSelectDialog, so this branch relies on at least one load
			// having finished.
			if (!dlg.isShowing()) {
				dlg.show();
			}
			break;
		case R.id.the_paper_act_iv_select_pdf:
			// Hides the indicator and closes the dialog. The dialog's dismiss listener also hides
			// the indicator, so closing it any other way gives the same result.
			btnSelcet.setVisibility(View.GONE);
			if (dlg.isShowing()) {
				dlg.dismiss();
			}
			break;
		}
	}

	/**
	 * Expects a non-empty list, because index 0 is read without a check. The only caller tests
	 * this first.
	 */
	private void getPaperListSucceed(String date, ArrayList<PaperImage> list) {
		adapter.setImages(list);
		adapter.notifyDataSetChanged();
		// Returns to the first page, so a new issue never opens partway through.
		pager.setCurrentItem(0);
		layout.setVisibility(View.VISIBLE);
		layoutTime.setVisibility(View.VISIBLE);
		tvTopPage.setText(new StringBuilder(String.valueOf(adapter.getImages()
				.get(0).getPageNum())).append("版").toString());
		tvDate.setText(adapter.getImages().get(0).getPeriodnum());
		tvPage.setText(adapter.getImages().get(0).getPageNum());

		// Dialog labels follow list order, so a grid position equals a pager index. For example,
		// page number 3 becomes the label "3版".
		String[] items = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			items[i] = new StringBuilder(String.valueOf(adapter.getImages()
					.get(i).getPageNum())).append("版").toString();
		}
		// A new dialog is built on every load, replacing the one for the previous issue.
		setSelectDialog(items);
		// Only the default load rebuilds the date menu. Loads for a chosen date leave the menu as
		// it is, anchored on the newest issue.
		if(date.equals("")){
			String newDate = adapter.getImages().get(0).getPeriodnum();
			app.setPaperData(list);
			// With no period number there is nothing to count dates back from, so the menu keeps
			// its old entries.
			if(!TextUtils.isEmpty(newDate)){
				adapterDate.setDateList(TimeUtils.getPaperDateList(newDate, DATE_SLOT));
				adapterDate.notifyDataSetChanged();
			}
		}
	}

	private void setSelectDialog(final String[] items) {
		dlg = new Dialog(this, R.style.MMTheme_DataSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_select_pdf_layout, null);

		// A minimum width far beyond any screen makes the sheet fill the whole window width.
		layout.setMinimumWidth(10000);
		final GridView gridView = (GridView) layout
				.findViewById(R.id.select_pdf_gridview);
		RelativeLayout rl_pdf_select_dialog = (RelativeLayout) layout
				.findViewById(R.id.rl_pdf_select_dialog);
		adapterGrid = new AlertGridAdapter(ThePaperAct.this, items);
		gridView.setAdapter(adapterGrid);
		rl_pdf_select_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == -1 || items == null || items.length == 0) {
					return;
				}
				dlg.dismiss();
				gridView.requestFocus();
				// Grid positions line up with pager indices because the items were built in list
				// order.
				pager.setCurrentItem(position);
			}

		});
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				btnSelcet.setVisibility(View.GONE);
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = 0;
		// The sheet sits at the bottom edge.
		lp.gravity = Gravity.BOTTOM;
		// Applies the bottom gravity and zero offsets changed above to the dialog's window.
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(layout);
	}

	/**
	 * 日期适配器
	 */
	public class DateListAdapter extends BaseAdapter {

		private ArrayList<String> dateList = new ArrayList<String>();

		@Override
		public int getCount() {
			return dateList.size();
		}

		@Override
		public Object getItem(int position) {
			return dateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setDateList(ArrayList<String> dateList) {
			this.dateList = dateList;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(ThePaperAct.this).inflate(
						R.layout.date_list_item, null);
				holder.btnDate = (TextView) convertView
						.findViewById(R.id.date_list_item_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A fresh listener is set on every bind, because a recycled row gets a new position.
			holder.btnDate.setTag(position);
			holder.btnDate.setText(dateList.get(position));
			holder.btnDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the menu before loading, so the progress view and the new pages are
					// visible.
					sm.showContent();
					ArrayList<PaperImage> clist = adapter.getImages();
					// Loads only when nothing is loaded yet or the shown issue's period number
					// differs from the tapped entry. Tapping the current issue does nothing.
					if (!CheckUtils.isNoEmptyList(clist) || !clist.get(0).getPeriodnum().equals(dateList.get(position))) {
						String time = "";
						if( !TextUtils.isEmpty(dateList.get(position))){
							// Removes every '-' from the entry, so the request date has no
							// separators.
							time = dateList.get(position).replace("-", "");
						}
						new PaperListTask(true, time, TAGID, TAG_TYPE, String.valueOf(metrics[0]),
								String.valueOf(metrics[1])).execute();
						
					}
					
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView btnDate;
		}
	}

	class PaperListTask extends AsyncTask<Void, Void, ArrayList<PaperImage>> {

		private String tagId;
		private String tagtype;
		private String w;
		private String h;
		private String date;
		/**
		 * Controls only whether the progress view is shown at the start. onPostExecute hides it
		 * either way.
		 */
		private boolean showProgress;

		public PaperListTask(boolean showProgress, String date, String tagId, String tagtype,
				String w, String h) {
			this.tagId = tagId;
			this.tagtype = tagtype;
			this.w = w;
			this.h = h;
			this.date = date;
			this.showProgress = showProgress;
		}

		@Override
		protected void onPreExecute() {
			if(showProgress){
				progress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ArrayList<PaperImage> doInBackground(Void... params) {
			return HttpClientUtils.getPaperImage(app, date, tagId, tagtype, w, h);
		}

		@Override
		protected void onPostExecute(ArrayList<PaperImage> result) {
			super.onPostExecute(result);
			// The returned result is not read here. The page shows whatever list the App currently
			// holds, and a null or empty list leaves the screen unchanged.
			progress.setVisibility(View.GONE);
			if (CheckUtils.isNoEmptyList(app.getPaperData())) {
				getPaperListSucceed(date, app.getPaperData());
			}
		}
	}

	/**
	 * Builds one view per page image. It relies on setImages followed by notifyDataSetChanged to
	 * switch issues.
	 */
	class PaperPagerAdapter extends PagerAdapter {
		private Context context;
		private LayoutInflater inflater;
		private ArrayList<PaperImage> images;

		public PaperPagerAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.images = new ArrayList<PaperImage>();
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager drop and rebuild every page on
			// notifyDataSetChanged, so pages from the old issue are not reused after a swap.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			int size = getCount();
			// After a shorter list is swapped in, a position can be at or past the new count, and
			// then no view is removed.
			if (position < size) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = inflater.inflate(R.layout.the_paper_img_item, null);
			final PaperImageView imageView = (PaperImageView) (view.findViewById(R.id.paper_img_item_img));
			// The image gets the exact metrics size, centred in its group.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics[0],metrics[1]);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			//原图宽高加上paddng值
			int paddingValue = DeviceParameter.dip2px(context, 20);
			// The group is 20 dp larger in both directions. At a density of 2 that is 40 px, so
			// the width is metrics[0] + 40.
			ViewGroup.LayoutParams vl = new ViewGroup.LayoutParams(metrics[0] + paddingValue, metrics[1] + paddingValue);
			imageView.setLayoutParams(params);
			RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.the_paper_img_item_group);
			relativeLayout.setLayoutParams(vl);
			// A tapped region on the page reports a news id, which opens TextDetailActivity with
			// that id and the fragment value 100.
			imageView.setCallBack(new PaperImageView.CallBackAction() {

                @Override
                public void doAction(String newsId) {
                    Intent intent = new Intent(ThePaperAct.this, TextDetailActivity.class);
                    intent.putExtra("itemId", newsId);
                    intent.putExtra("fragment", 100);
                    startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
                }
            });
			imageView.setPdfImage(images.get(position));
			((ViewPager) container).addView(view);
			return view;
		}

		public void setImages(ArrayList<PaperImage> images) {
			this.images = images;
		}

		public ArrayList<PaperImage> getImages() {
			return images;
		}
	}

}

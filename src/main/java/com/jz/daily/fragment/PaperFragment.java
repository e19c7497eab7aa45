/*
 * Shows one newspaper issue as a swipeable set of page images, with a right-side sliding menu for
 * picking a date and a bottom dialog for jumping to a page. Loading starts in initData, which runs
 * a PaperListTask off the UI thread; when it finishes, getPaperListSucceed fills the pager, the
 * title texts and the page dialog from the list held by App. The layout, metrics and adapters are
 * set up in init before the first load, because the task and the pager both read metrics. A load
 * with an empty date counts as the latest issue and is the only load that refreshes the App cache
 * and the date menu.
 */
package com.jz.daily.fragment;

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
import com.jz.daily.ui.HomeActivity;
import com.jz.daily.ui.TextDetailActivity;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.ImageUtils;
import com.jz.daily.util.MLog;
import com.jz.daily.util.TimeUtils;
import com.jz.daily.widget.PaperImageView;

import java.util.ArrayList;

public class PaperFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Count of dates handed to TimeUtils.getPaperDateList for the date menu.
     */
    public static final int DATE_SLOT  = 7;
    private ViewPager       pager;
    private TextView        tvPage, tvTopPage, tvDate;
    private RelativeLayout  progress, layoutTime;
    /**
     * Page image size from ImageUtils.getPdfMetrics: index 0 is the width and index 1 the height,
     * used both as pixel sizes and as request parameters.
     */
    private int             metrics[];
    private PaperPagerAdapter adapter;
    private ImageView       btnHome, btnDownLoad, btnSelcet;
    private DateListAdapter adapterDate;
    private RelativeLayout  layoutSelect, layout;
    /**
     * Page-picker dialog; it stays null until setSelectDialog runs after the first successful
     * load, and each load replaces it.
     */
    private Dialog          dlg ;
    private AlertGridAdapter adapterGrid;
    /**
     * Holds the date with dashes removed; an empty string asks for the latest issue.
     */
    public String currentTime = ""; //看报当天需要跳转的时间
    private App app;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.the_paper_act,container,false);
        // init must come before initData, since initData reads metrics and the task's result is
        // shown in the views init looks up.
        init(view);
        initSlidingMenu();
        // app must be set before initData, because the background task and onPostExecute both read
        // it.
        app = (App) getActivity().getApplication();
        initData();
        MLog.s("PaperFragment-------onCreateView");
        return view;
    }

    public void initData() {
       initData("");
    }
    @Override
    public void initData(String time) {
        // Dashes are stripped only from a non-empty value, so a dashed date becomes digits only,
        // while "" passes through and still means the latest issue.
        currentTime =  CheckUtils.isNoEmptyStr(time)?time.replace("-", ""):time;
        // The task reads the static tag id and tag type from HomeActivity at the moment it is
        // built, not when it runs.
        new PaperListTask(true,currentTime,HomeActivity.TAGID,HomeActivity.TAG_TYPE,String.valueOf(metrics[0]),String.valueOf(metrics[1])).execute();
    }

    private void initSlidingMenu() {
        sm = new SlidingMenu(getActivity());
        sm.setBehindScrollScale(0.0f);
        sm.setFadeDegree(0.6f);
        // The content keeps 3/7 of the screen width visible, so the menu takes the other 4/7; on a
        // 1080 px screen the offset is (int)462.86 = 462 px.
        sm.setBehindOffset((int) (DeviceParameter.getScreenWidth() * 3.0f / 7));
        sm.setShadowWidth(6);
        sm.setMode(SlidingMenu.RIGHT);
        sm.setShadowDrawable(R.drawable.bg_slidingmenu_shalow);
        // Margin touch mode means only a swipe starting at the screen edge opens the menu; the
        // download button opens it too.
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.attachToActivity(getActivity(), SlidingMenu.SLIDING_WINDOW);
        sm.setMenu(R.layout.paper_act_menu);
        initMenuView(sm);
    }

    private SlidingMenu sm;

    private void initMenuView(SlidingMenu sm) {
        ListView menuList = (ListView) sm.getMenu().findViewById(
                R.id.paper_act_menu_listview);
        adapterDate = new DateListAdapter();
        // The date list starts empty and is filled only after a load of the latest issue.
        menuList.setAdapter(adapterDate);
    }

    private void init(View view) {
        metrics = ImageUtils.getPdfMetrics(getActivity());
        btnHome = (ImageView)view.findViewById(R.id.the_paper_act_btn_home);
        btnDownLoad = (ImageView)view.findViewById(R.id.the_paper_act_btn_download);
        btnSelcet = (ImageView)view.findViewById(R.id.the_paper_act_iv_select_pdf);
        layoutSelect=  (RelativeLayout)view.findViewById(R.id.the_paper_act_select_pdf_number);
        layout= (RelativeLayout)view.findViewById(R.id.the_paper_act_select_pdf_select);
        layoutTime=  (RelativeLayout)view.findViewById(R.id.the_paper_act_time_title);
        progress= (RelativeLayout)view.findViewById(R.id.the_paper_act_progress);
        btnHome.setOnClickListener(this);
        btnDownLoad.setOnClickListener(this);
        btnSelcet.setOnClickListener(this);
        layoutSelect.setOnClickListener(this);
        tvPage= (TextView)view.findViewById(R.id.the_paper_act_tv_select_pdf_number);
        tvDate= (TextView)view.findViewById(R.id.the_paper_act_date);
        tvTopPage = (TextView)view.findViewById(R.id.the_paper_act_num);
        pager = (ViewPager)view.findViewById(R.id.the_paper_act_pager);
        adapter = new PaperPagerAdapter(getActivity());
        pager.setAdapter(adapter);
        // On each page change the top label and bottom label show that page's number, and the date
        // always comes from the first image.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
               if(CheckUtils.isNoEmptyList(adapter.getImages())){
                   tvTopPage.setText(adapter.getImages().get(position).getPageNum()+"版");
                   tvDate.setText(adapter.getImages().get(0).getPeriodnum());
                   tvPage.setText(adapter.getImages().get(position).getPageNum());
               }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // The download button opens the date menu instead of downloading anything.
        case R.id.the_paper_act_btn_download:
            sm.showMenu();
            break;
        case R.id.the_paper_act_select_pdf_number:
            // btnSelcet is shown while the dialog is open and works as its close control.
            btnSelcet.setVisibility(View.VISIBLE);
            if(!dlg.isShowing()){
                dlg.show();
            }
            break;
        case R.id.the_paper_act_iv_select_pdf:
            // The dialog's dismiss listener hides btnSelcet as well, so it also stays hidden when
            // the dialog is closed by an outside touch.
            btnSelcet.setVisibility(View.GONE);
            if(dlg.isShowing()){
                dlg.dismiss();
            }
            break;
        default:
            break;
        }
    }
    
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
            // The list reference is replaced, not copied; the caller must call
            // notifyDataSetChanged afterwards.
            this.dateList = dateList;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.date_list_item, null);
                holder.btnDate = (TextView) convertView
                        .findViewById(R.id.date_list_item_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A recycled row gets a new listener on every bind, so a click always uses this row's
            // current position.
            holder.btnDate.setTag(position);
            holder.btnDate.setText(dateList.get(position));
            holder.btnDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sm.showContent();
                    ArrayList<PaperImage> images = adapter.getImages();
                    // Reloads only when nothing is shown yet or the shown issue's period number
                    // differs from the chosen date, so choosing the issue already on screen just
                    // closes the menu.
                    if (!CheckUtils.isNoEmptyList(images)
                            || !images.get(0).getPeriodnum()
                                    .equals(dateList.get(position))) {
                        String time = "";
                        if (!TextUtils.isEmpty(dateList.get(position))) {
                            time = dateList.get(position).replace("-", "");
                        }
                        // A non-empty time skips the latest-issue branch in getPaperListSucceed,
                        // so picking an older date leaves the cache and the date menu as they
                        // were.
                        initData(time);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView btnDate;
        }
    }

    private void getPaperListSucceed(String date,ArrayList<PaperImage> list){
        // Rebuilding every page relies on getItemPosition returning POSITION_NONE.
        adapter.setImages(list);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        layout.setVisibility(View.VISIBLE);
        layoutTime.setVisibility(View.VISIBLE);
        tvTopPage.setText(adapter.getImages().get(0).getPageNum()+"版");
        tvDate.setText(adapter.getImages().get(0).getPeriodnum());
        tvPage.setText(adapter.getImages().get(0).getPageNum());
        // One label per page, in the same order as the images, so a label's index in the dialog
        // grid is also a pager position.
        String items[] = new String[list.size()];
        for(int i = 0 ; i < list.size() ; i++){
            items[i] = adapter.getImages().get(i).getPageNum()+"版";
        }
        // The dialog is built again on every load to match the new page count.
        setSelectDialog(items);
        // Only a load of the latest issue updates the shared cache, the latest dates and the date
        // menu, which lists DATE_SLOT days back from that issue.
        if(date.equals("")){
            String newDate =  adapter.getImages().get(0).getPeriodnum();
            app.setPaperData(list);
            if(!TextUtils.isEmpty(newDate)){
                adapterDate.setDateList(TimeUtils.getPaperDateList(newDate, DATE_SLOT));
                adapterDate.notifyDataSetChanged();
            }
            if(HomeActivity.TAG_TYPE.equals(NewsFragment.PEOPLE_NEWS)){
                if(!TextUtils.isEmpty(newDate) && CheckUtils.isEmptyStr(app.getPaperLatestDate())){
                    app.setPaperLatestDate(newDate);
                }
            }else if(HomeActivity.TAG_TYPE.equals(NewsFragment.JZ_NEWS)){
                if(!TextUtils.isEmpty(newDate) && CheckUtils.isEmptyStr(app.getPaperLatestDateJZ())){
                    app.setPaperLatestDateJZ(newDate);
                }
            }
        }
    }

    class PaperListTask extends AsyncTask<Void, Void, ArrayList<PaperImage>> {
        private String width,height;
        private String date,tagId,tagtype;
        /**
         * When true, the progress overlay is shown for the length of the request.
         */
        private boolean showProgress;
        public PaperListTask(boolean showProgress,String date,String tagId,String tagtype,String  width,String height){
            this.tagId = tagId;
            this.tagtype = tagtype;
            this.width = width;
            this.height = height;
            this.date = date;
            this.showProgress = showProgress;
        }
        @Override
        protected void onPreExecute() {
            if (showProgress) {
                progress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<PaperImage> doInBackground(Void... params) {
            // Runs on a worker thread; the network call must stay out of onPreExecute and
            // onPostExecute, which run on the UI thread.
            return HttpClientUtils.getPaperImage(app,date, tagId,tagtype,width,height);
        }

        @Override
        protected void onPostExecute(ArrayList<PaperImage> result) {
            super.onPostExecute(result);
            // The overlay is hidden even when nothing is loaded, so a failed request leaves the
            // previous pages on screen.
            progress.setVisibility(View.GONE);

            // The list shown is read from app.getPaperData(); when that is null or empty, nothing
            // on screen changes.
            if (CheckUtils.isNoEmptyList(app.getPaperData())) {
                getPaperListSucceed(date, app.getPaperData());
            }
        }
    }
    private void setSelectDialog(final String items[]){
        dlg= new Dialog(getActivity(), R.style.MMTheme_DataSheet);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_select_pdf_layout, null);
        // Asks for a width larger than any screen, so the sheet is as wide as the dialog window
        // lets it be.
        layout.setMinimumWidth(10000);
        final GridView gridView = (GridView)layout.findViewById(R.id.select_pdf_gridview);
        RelativeLayout rl_pdf_select_dialog = (RelativeLayout)layout.findViewById(R.id.rl_pdf_select_dialog);
        adapterGrid = new AlertGridAdapter(getActivity(), items);
        gridView.setAdapter(adapterGrid);
        rl_pdf_select_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A grid position maps straight to a pager index because items was built in image
                // order.
                if (position != -1) {
                    if (items == null || items.length == 0) {
                        return;
                    } else {
                        dlg.dismiss();
                        gridView.requestFocus();
                        pager.setCurrentItem(position);
                    }
                }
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
        // With BOTTOM gravity and zero offsets, the dialog sits at the bottom edge of the screen
        // like an action sheet.
        lp.x = 0;
        lp.y = 0;
        lp.gravity=Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        // A touch outside the sheet dismisses it, and that dismissal also hides btnSelcet through
        // the listener above.
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
    }
    class PaperPagerAdapter extends PagerAdapter{
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<PaperImage> images;
        public PaperPagerAdapter(Context context) {
            this.context=context;
            inflater = LayoutInflater.from(context);
            images = new ArrayList<PaperImage>();
        }
        
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        // Forces every page to be rebuilt on notifyDataSetChanged
        @Override
        public int getItemPosition(Object object) { 
            return POSITION_NONE; 
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            // A view is removed only while its position is still inside the current image list.
            if (position < getCount()) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = inflater.inflate(R.layout.the_paper_img_item, null);
            final PaperImageView   imageView = (PaperImageView)view.findViewById(R.id.paper_img_item_img);
            // The image gets the exact metrics size and is centred inside its group.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics[0] ,
                    metrics[1]);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            int paddingPx = DeviceParameter.dip2px(context, 20);
            // The group is 20 dp larger in each direction; with metrics 600×800 and a density of
            // 2, that is 40 px extra, so the group is 640×840.
            ViewGroup.LayoutParams vParams = new ViewGroup.LayoutParams(metrics[0]+paddingPx, metrics[1]+paddingPx);
            imageView.setLayoutParams(params);
            RelativeLayout layoutView = (RelativeLayout)view.findViewById(R.id.the_paper_img_item_group);
            layoutView.setLayoutParams(vParams);
            imageView.setCallBack(new PaperImageView.CallBackAction() {
                @Override
                public void doAction(String newsId) {
                    Intent intent = new Intent(getActivity(),TextDetailActivity.class);
                    intent.putExtra("itemId", newsId);
                    intent.putExtra("fragment", 100);
                    getActivity().startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.common_in_from_right,
                            R.anim.common_out_to_left);
                }
            });
            imageView.setPdfImage(images.get(position));
            ((ViewPager) container).addView(view);
            return view;
        }
        public void setImages(ArrayList<PaperImage> images) {
            // The list reference is stored as given, so the same list object is shared with App's
            // paper cache.
            this.images = images;
        }
        public ArrayList<PaperImage> getImages(){
            return images;
        }
    }
}

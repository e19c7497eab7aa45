/*
 * Backs a settings list of social accounts, where each row shows a name, an icon and a button that
 * authorizes or revokes that account. Rows are maps keyed "name", "imgId" and "valid". getView
 * tags each button with its row position, and onClick uses that position to pick the action, so
 * the Sina Weibo row must sit at position 0 and the RM row at position 1. ShareSDK callbacks for
 * Sina login are turned into Messages and handled in handleMessage, which stores the user's name
 * and avatar and repaints the remembered buttons. Authorization flags persist in preferences under
 * "sinaOauth" and "qqOauth".
 */
package com.jz.daily.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.jz.daily.R;
import com.jz.daily.entey.UserItemEntry;
import com.jz.daily.http.HttpClientUtils;
import com.jz.daily.manager.DmSnsManager;
import com.jz.daily.manager.UserManager;
import com.jz.daily.ui.RmLoginActivity;
import com.jz.daily.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountManagerAdapter extends BaseAdapter implements View.OnClickListener, Handler.Callback {
    
    /**
     * Created with this adapter as its callback, so ShareSDK results posted from any thread are
     * handled by handleMessage on the looper of the thread that built the adapter.
     */
    private Handler mHandler = new Handler(this);
    private Context mContext;
    /**
     * Raw list whose elements getView casts to Map<String, String>, so any other element type
     * fails there.
     */
    private List items;
    private LayoutInflater mLayoutInflater;
    /**
     * The two platform flags below are read from preferences in the constructor and re-read in
     * handleMessage before the other platform's button is repainted.
     */
    private boolean isSinaOauth;
    private boolean isQqOauth;
    private boolean isRMOauth;
    /**
     * Row height in dp, converted to pixels by dip2px in getView.
     */
    private final static int LIST_HEIGHT = 44;
    /**
     * Button views of the Sina and Tencent rows, captured in getView so handleMessage can repaint
     * them after authorization; they stay null until those rows have been bound.
     */
    private ImageView sinaIv;
    private ImageView qqIv;

    public AccountManagerAdapter(Context context, List list){
        mContext = context;
        items = list;
        mLayoutInflater = LayoutInflater.from(context);
        isSinaOauth = PreferenceUtils.getBoolPreference("sinaOauth", mContext);
        isQqOauth = PreferenceUtils.getBoolPreference("qqOauth", mContext);
    }
    
    @Override
    public int getCount() {
        // A null list yields an empty view instead of an exception.
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; clicks are routed by the row position stored as the button's
        // view id, not by this value.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflating without a parent drops the layout's root size, which is why explicit
            // AbsListView layout params with the computed height are set below.
            convertView = mLayoutInflater.inflate(R.layout.setting_accountmanager_item, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.authIv = (ImageView) convertView.findViewById(R.id.auth);
            // This adapter is the one listener for every row's button; the view id set at the end
            // of getView tells the rows apart.
            viewHolder.authIv.setOnClickListener(this);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, dip2px(mContext, LIST_HEIGHT));
            convertView.setLayoutParams(lp);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        Map<String, String> itemMap = (Map<String, String>) items.get(position);
        viewHolder.nameTv.setText(itemMap.get("name"));
        // imgId holds a drawable resource id as decimal text; a non-numeric value throws
        // NumberFormatException.
        viewHolder.iv.setImageResource(Integer.valueOf(itemMap.get("imgId")));
        
         // Boolean.valueOf returns true only for "true" in any case, so a missing "valid" key
         // counts as not authorized.
         boolean isValid = Boolean.valueOf(itemMap.get("valid"));  
         String name = itemMap.get("name");
         // An authorized account shows the unauth image, offering to revoke, and an unauthorized
         // one shows the auth image, offering to log in.
         if(name.equals("新浪微博")){
             sinaIv = viewHolder.authIv;
             if(isValid){
                 viewHolder.authIv.setImageResource(R.drawable.unauth);
             }else{
                 viewHolder.authIv.setImageResource(R.drawable.auth);
             }
         }
         if(name.equals("腾讯微博")){
             qqIv = viewHolder.authIv;
             if(isValid){
                 viewHolder.authIv.setImageResource(R.drawable.unauth);
             }else{
                 viewHolder.authIv.setImageResource(R.drawable.auth);
             }
         }
         if(name.equals("人民微博")){
             // The RM row ignores "valid" and asks DmSnsManager for its current login state on
             // each bind.
             if(DmSnsManager.isLoginRM(mContext)){
                 viewHolder.authIv.setImageResource(R.drawable.unauth);
             }else{
                 viewHolder.authIv.setImageResource(R.drawable.auth);
             }
         }
         // Set on every bind because recycled views move between positions; onClick reads this id
         // as the row index.
         viewHolder.authIv.setId(position);
        return convertView;
    }
    
    static class ViewHolder{
        TextView nameTv;
        ImageView iv;
        ImageView authIv;
        
    }
    
    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, 44dp gives 44 * 2.0 +
     * 0.5 = 88.5, truncated to 88; at density 1.5 it gives 66.5, truncated to 66.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The view id is the row position set in getView, so case 0 is the first row and case 1
        // the second.
        switch(v.getId()){
        case 0: //sina
            Platform sina = new SinaWeibo(mContext);
            // A valid session is revoked locally: the account is removed, the flag cleared and the
            // button reset, with no listener callback involved.
            if(sina.isValid()){
                sina.removeAccount();
                ((ImageView)v).setImageResource(R.drawable.auth);
                PreferenceUtils.saveBoolPreference("sinaOauth", false, mContext);
                Toast.makeText(mContext, "取消授权成功", Toast.LENGTH_LONG).show();
            }else{
                sina.setPlatformActionListener(new MyActionListener());
                sina.SSOSetting(true);
                // The login result does not come back from this call; it arrives later through
                // MyActionListener and then handleMessage.
                sina.showUser(null);
            }
            break;
          case 1:
              // Logging out only removes the stored RM credentials; notifyDataSetChanged then
              // rebinds the rows so isLoginRM selects the auth image.
              if(DmSnsManager.isLoginRM(mContext)){
                  PreferenceUtils.removePreference("rm_username");
                  PreferenceUtils.removePreference("rm_password");
                  notifyDataSetChanged();
              }else{
                  Intent intentRm = new Intent(mContext, RmLoginActivity.class);//跳转到人民授权页面。
                  // The login screen is opened with empty share content and a "from" marker saying
                  // it was launched from settings.
                  intentRm.putExtra("share_content", "");
                  intentRm.putExtra("share_picture", "");
                  intentRm.putExtra("from", "from_setting");
                  mContext.startActivity(intentRm);
              }
            default:
                break;
        }
    }
    
    /**
     * Turns each ShareSDK callback into a Message whose arg1 encodes the outcome (1 complete, 2
     * error, 3 cancel), arg2 the action and obj the platform, and hands it to mHandler instead of
     * working inside the callback.
     */
    class MyActionListener implements PlatformActionListener {
        public void onError(Platform platform, int action, Throwable t) {
            t.printStackTrace();
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }

        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }

        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        String text = UserManager.actionToString(msg.arg2);
        Platform plat = (Platform) msg.obj;
        switch (msg.arg1) {
            case 1: {
                String showText = plat.getName() + " completed at " + text;
                String token = plat.getDb().getToken();
                String name = plat.getDb().getUserName();
                String avatar = plat.getDb().getUserIcon();
                PreferenceUtils.saveStringPreference("username", name, mContext);
                PreferenceUtils.saveStringPreference("useravatar", avatar, mContext);
                // Any platform other than SinaWeibo is treated as the Tencent account here.
                if(plat instanceof SinaWeibo){
                    PreferenceUtils.saveBoolPreference("sinaOauth", true, mContext);
                    isQqOauth = PreferenceUtils.getBoolPreference("qqOauth", mContext);
                    if(sinaIv!=null){
                        sinaIv.setImageResource(R.drawable.unauth);
                    }
                    if(qqIv!=null && isQqOauth){
                        qqIv.setImageResource(R.drawable.unauth);
                    }else if(qqIv!=null){
                        qqIv.setImageResource(R.drawable.auth);
                    }
                  }else{
                      PreferenceUtils.saveBoolPreference("qqOauth", true, mContext);
                      isSinaOauth = PreferenceUtils.getBoolPreference("sinaOauth", mContext);
                    if(qqIv!=null){
                        qqIv.setImageResource(R.drawable.unauth);
                    }
                    if(isSinaOauth){
                        sinaIv.setImageResource(R.drawable.unauth);
                    }else{
                        sinaIv.setImageResource(R.drawable.auth);
                    }
                }
                Toast.makeText(mContext, "授权成功", Toast.LENGTH_LONG).show();
            } break;
            case 2: {
                String showText = plat.getName() + " caught error at " + text;
            } break;
            case 3: {
                String showText = plat.getName() + " canceled at " + text;
            } break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
    
    private void sendDataToServer(String token) {
        AsyncTask<Boolean, Boolean, UserItemEntry> sendDataToServerTask = new AsyncTask<Boolean, Boolean, UserItemEntry>() {

            @Override
            protected UserItemEntry doInBackground(Boolean... params) {
                return HttpClientUtils.authorizeBySns(token);
            }

            @Override
            protected void onPostExecute(UserItemEntry result) {
                if(String.valueOf(result.getUser_id()) != null){
                    PreferenceUtils.saveIntPreference("user_id", result.getUser_id());
                }
            }
        };
        sendDataToServerTask.execute();
    }
}

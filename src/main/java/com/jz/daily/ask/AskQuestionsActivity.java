/*
 * Collects a question from the user and submits it through NetTask. Picker screens for domain
 * (request 7), type (8) and leader forum (10) hand back selections, which onActivityResult stores
 * in mAskDomain, mAskType and mForum. The photo path goes from camera or gallery to a square crop,
 * then writes the cropped bitmap to picture2. The title bar's next button calls doAsk, which
 * checks the form in a fixed order and starts the upload only when every check passes. NetTask
 * answers through bindData, which closes the screen on success and hides the progress that doAsk
 * showed.
 */
package com.jz.daily.ask;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jz.daily.R;
import com.jz.daily.base.App;
import com.jz.daily.constants.AskConstants;
import com.jz.daily.entey.AskDomain;
import com.jz.daily.entey.AskType;
import com.jz.daily.entey.Forum;
import com.jz.daily.entey.Response;
import com.jz.daily.http.NetTask;
import com.jz.daily.manager.UserManager;
import com.jz.daily.ui.LoginActivity;
import com.jz.daily.ui.UserLoginActivity;
import com.jz.daily.util.MLog;
import com.jz.daily.util.StringUtils;
import com.jz.daily.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class AskQuestionsActivity extends MActivity{

	private EditText title_et;
	private EditText content_et;
	private EditText name_et;
	private EditText phone_et;
	private ImageView upload_img;

	private LinearLayout domain_layout;
	private LinearLayout types_layout;
	private LinearLayout to_layout;
	private LinearLayout rules_layout;
	private TextView domain_tv;
	private TextView types_tv;
	private TextView to_tv;
	private AskDomain mAskDomain;
	private AskType mAskType;
	private Forum mForum;
	/**
	 * Camera output at temp.jpg on external storage; it is set only after a camera result, and
	 * doAsk uses it only for the logged path, not for the upload.
	 */
	private File picture;
	/**
	 * Cropped JPEG that doAsk sends; it stays null until a crop result arrives, and while null the
	 * size check is skipped.
	 */
	private File picture2;
	/**
	 * Upload limit in KB, compared against getFileSize with a strict greater-than, so exactly 500
	 * is allowed.
	 */
	private static final double MAX_FILE_SIZE = 500D;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets the m_title layout and inflates ask_questions_layout through
		// getCenterView, so the findViewById calls below only find the form's views after it
		// returns.
		super.onCreate(savedInstanceState);
		setTitle(R.string.ask_questions);
		changeNextImage(R.drawable.reply_submit_bt);
		domain_layout=(LinearLayout) findViewById(R.id.domain_layout);
		types_layout=(LinearLayout) findViewById(R.id.types_layout);
		to_layout=(LinearLayout) findViewById(R.id.to_layout);
		rules_layout = (LinearLayout) findViewById(R.id.release_rules_for_questions);
		domain_tv=(TextView) findViewById(R.id.domain_tv);
		types_tv=(TextView) findViewById(R.id.types_tv);
		to_tv=(TextView) findViewById(R.id.to_tv);
		title_et = (EditText) findViewById(R.id.title_et);
		// Title input is capped at 22 characters and content at 1000; doAsk separately requires at
		// least 20 content characters.
		title_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
		content_et = (EditText) findViewById(R.id.content_et);
		content_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
		name_et = (EditText) findViewById(R.id.name_et);
		phone_et = (EditText) findViewById(R.id.phone_et);
		upload_img=(ImageView) findViewById(R.id.upload_img);
		rules_layout.setOnClickListener(clickListener);
		domain_layout.setOnClickListener(clickListener);
		types_layout.setOnClickListener(clickListener);
		to_layout.setOnClickListener(clickListener);
		upload_img.setOnClickListener(clickListener);
	}

	@Override
	public void bindData(int tag, Object object) {
		// A null object from NetTask is treated as a send failure.
		if(object!=null){
			switch (tag) {
			case NetTask.TAG_ADD_THREADS:
				Response response = (Response) object;
				if(response == null){
					response = new Response();
				}
				// On success the screen closes through back(); the server's message is toasted in
				// both cases.
				if(response.isResult()){
					back();
				}
				MLog.toast(mContext, response.getMessage());
				break;
			default:
				break;
			}
		}else{
			MLog.toast(mContext, "发送失败！");
		}
		// Runs on every path, pairing with the showProgress call in doAsk.
		hideProgress();
	}

	@Override
	protected void getRefreshData() {
		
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
		doAsk();
	}

	@Override
	protected View getCenterView() {
		View centerView=inflater.inflate(R.layout.ask_questions_layout, null);
		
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
	/**
	 * Requests 7 and 8 both open SortActivity with the request code as its tag extra, so the
	 * reply's "sort" extra is read as AskDomain for 7 and as AskType for 8.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id==domain_layout.getId()){
				Intent i=new Intent(AskQuestionsActivity.this, SortActivity.class);
				i.putExtra("tag", 7);
				startActivityForResult(i, 7);
			}else if(id==types_layout.getId()){
				Intent i=new Intent(AskQuestionsActivity.this, SortActivity.class);
				i.putExtra("tag", 8);
				startActivityForResult(i, 8);
			} else if (id == upload_img.getId()) {
				addPhoto();
			} else if(id == to_layout.getId()){
				// Opens the forum picker in leader mode, rooted at a placeholder forum with fid 0;
				// the pick is read back from App, not from the result intent.
				Intent i = new Intent(AskQuestionsActivity.this, SelectForumCityActivity.class);
				Forum temp = new Forum();
				temp.setFid(0);
				temp.setName("地方查询");
				i.putExtra("forum", temp);
				i.putExtra("select_forum_mode", AskConstants.TAG_SELECT_FORUM_MODE_LEADER);
				startActivityForResult(i, 10);
			}else if(id==rules_layout.getId()){
				//查询规则
				Intent intent=new Intent(AskQuestionsActivity.this,ReleaseRulesForQuestionActivity.class);
				startActivityForResult(intent, AskConstants.TO_RELEASE_RULES_FOR_QUESTION_ACT);
			}
		}
	};
	
	/**
	 * Opens SortActivity with no tag and no request code, so nothing comes back through
	 * onActivityResult.
	 */
	public void go(){
		Intent i = new Intent(this, SortActivity.class);
	
		startActivity(i);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// For the picker codes, a null result intent leaves the earlier selection in place.
		if(requestCode == 7) {
			if(data != null) {
				AskDomain tempAskDomain = (AskDomain) data.getSerializableExtra("sort");		
				setAskDomain(tempAskDomain);
			}
		} else if( requestCode == 10 ){
			// The forum screen leaves its choice in the App singleton; setForum ignores null, so a
			// missing pick keeps the earlier forum.
			Forum temp = App.getInstance().getForum();
			setForum(temp);
		} else if(requestCode == 8) {
			if(data != null) {
				AskType tempAskType = (AskType) data.getSerializableExtra("sort");		
				setAskType(tempAskType);
			}
		} else if (requestCode == AskConstants.PHOTOHRAPH) {
			// The camera wrote to the temp.jpg path given in addPhoto, so the crop starts from
			// that same file.
			picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
			
		}else if (requestCode == AskConstants.PHOTOZOOM) {
			if (data != null)
				startPhotoZoom(data.getData());
			
		}else if (requestCode == AskConstants.PHOTORESOULT) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// Because startPhotoZoom sets return-data, the crop hands back the 100x100
					// bitmap in the "data" extra.
					Bitmap photo = extras.getParcelable("data");

					try{
						// Writes the bitmap as JPEG at quality 75 to temp2.jpg; this file, not the
						// shown bitmap, is what doAsk size-checks and uploads. Errors here are
						// only printed.
						picture2 = new File(Environment.getExternalStorageDirectory()+"/temp2.jpg"); 
						FileOutputStream out = new FileOutputStream(picture2);
						photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
						out.flush();  
						out.close();  
				    }catch(Exception e){
				    	e.printStackTrace();
				    }  	

					if (photo != null && photo.getRowBytes() > 0) {
						upload_img.setImageBitmap(photo);
					}
				}
			}
		}else if(requestCode==AskConstants.TO_RELEASE_RULES_FOR_QUESTION_ACT){
			// Declining the posting rules closes the question screen.
			if (resultCode==ReleaseRulesForQuestionActivity.DISAGREE) {
				finish();
			}
		}
	}
	/**
	 * Null selections are ignored, so the previous value and label stay in place.
	 */
	public void setAskDomain(AskDomain askDomain) {
		if(askDomain != null) {
			mAskDomain = askDomain;
			domain_tv.setText(mAskDomain.getName());
		}
	}
	
	public void setAskType(AskType askType) {
		if(askType != null) {
			mAskType = askType;
			types_tv.setText(mAskType.getName());
		}
	}
	
	public void setForum(Forum forum){
		if(forum != null){
			mForum = forum;
			to_tv.setText(mForum.getName());
		}
	}
	public void addPhoto() {
		// Offers camera or gallery; each choice starts its activity under its own request code and
		// then dismisses the dialog.
		final AlertDialog.Builder ab = new AlertDialog.Builder(this);
		final AlertDialog dlg = ab.create();

		View view = inflater.inflate(R.layout.alert_add_photo_layout, null);
		TextView add_by_camera = (TextView) view.findViewById(R.id.add_by_camera);
		TextView add_by_gallery = (TextView) view.findViewById(R.id.add_by_gallery);
		add_by_camera.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");  
				/* 指定调用相机拍照后照片的储存路径 */

				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				
				startActivityForResult(intent, AskConstants.PHOTOHRAPH); 
				dlg.dismiss();
			}
		});
		add_by_gallery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, AskConstants.PHOTOZOOM);
				dlg.dismiss();
			}
		});
		
		dlg.setCanceledOnTouchOutside(true);
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		dlg.onWindowAttributesChanged(lp);
		lp.x = 0;//设置对话框位置
		lp.y = 0;
		// The custom view is set on the window after show(), replacing the layout the dialog
		// installs when it is shown.
		dlg.show();
		dlg.getWindow().setContentView(view);
	}
	/**
	 * Asks for a 1:1 crop scaled to 100x100 pixels with the image returned inline; the reply
	 * arrives under PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) { 
		Intent intent = new Intent("com.android.camera.action.CROP"); 
		intent.setDataAndType(uri, "image/*"); 
		
		intent.putExtra("crop", "true"); 
		
		intent.putExtra("aspectX", 1); 
		intent.putExtra("aspectY", 1); 
		
		intent.putExtra("outputX", 100); 
		intent.putExtra("outputY", 100); 
		intent.putExtra("return-data", true); 
		startActivityForResult(intent, AskConstants.PHOTORESOULT); 
	}
	
	public void doAsk(){
		// Unselected pickers default to id 0 here, but the checks below stop the send unless
		// forum, domain and type are all set.
		Utils.hideSoftInput(mContext, btn_next);
		int fid = 0;
		int typeId = 0;
		int domainId = 0;
		if(mForum != null){
			fid = mForum.getFid();
		}
		if(mAskType != null){
			typeId = mAskType.getId();
		}
		if(mAskDomain != null){
			domainId = mAskDomain.getId();
		}
		// userId stays "0" unless a user is logged in; mobile is sent either way.
		String userId = "0";
		String nickName = UserLoginActivity.getMyUserName(mContext);
		String subject = StringUtils.replaceAskContent(title_et.getText().toString());
		String ip = "";
		String content = StringUtils.replaceAskContent(content_et.getText().toString());
		int source = AskConstants.ASK_REQUEST_SOURCE_ID;
		String mobile = LoginActivity.getMyUserId(mContext);
		
		if (UserManager.isPeopleLogin(mContext)) {
			userId = mobile;
		}
		String name = StringUtils.replaceAskContent(name_et.getText().toString());
		String phone = StringUtils.replaceAskContent(phone_et.getText().toString());
		
		String imgPath = null;
		if (picture != null) {
			imgPath = picture.getPath();
		}
				
		MLog.s("图片地址：" + imgPath);
		
		// Checks run in this order and only the first failure is toasted; for example, content of
		// 19 characters with everything else set stops at the 20-character rule.
		if(TextUtils.isEmpty(subject)){
			Toast.makeText(AskQuestionsActivity.this, "请填写提问标题!",Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(content)){
			Toast.makeText(AskQuestionsActivity.this, "请填写提问内容!",Toast.LENGTH_SHORT).show();
		}else if(mForum == null){
			Toast.makeText(AskQuestionsActivity.this, "请选择领导!",Toast.LENGTH_SHORT).show();
		}else if(mAskDomain == null){
			Toast.makeText(AskQuestionsActivity.this, "请选择主题领域!",Toast.LENGTH_SHORT).show();
		}else if(mAskType == null){
			Toast.makeText(AskQuestionsActivity.this, "请选择主题类别!",Toast.LENGTH_SHORT).show();
		}else if(!TextUtils.isEmpty(content) && content.length() < 20){
			Toast.makeText(AskQuestionsActivity.this, "提问内容不得少于20字!",Toast.LENGTH_SHORT).show();
		}else if(picture2 != null && !isRightSize(picture2)){
			Toast.makeText(AskQuestionsActivity.this, "图片大小不得大于500k!",Toast.LENGTH_SHORT).show();
		}else{
			// Arguments go to NetTask by position, and the reply comes back to bindData under
			// TAG_ADD_THREADS.
			showProgress();
			new NetTask(AskQuestionsActivity.this, NetTask.TAG_ADD_THREADS).execute(
					fid,
					typeId,
					domainId,
					userId,
					nickName,
					subject,
					ip,
					content,
					source,
					mobile,name,phone,picture2);
		}
		
	}
	
	 /**
     * 取得文件大小（KB）
     */
    private double getFileSize(File f) throws Exception 
    {
        double fileSize  = 0D;
        if(f.exists())
        {
        	FileInputStream fis = null;
        	fis = new FileInputStream(f);
        	// Size is the stream's available() count right after opening, divided by 1024 and
        	// rounded through "#.00" to two decimals; a missing file gives 0, which passes
        	// isRightSize.
        	long size = fis.available();
        	fis.close();
        	DecimalFormat df = new DecimalFormat("#.00");
            String strFileSize = df.format((double) size / 1024);
        	fileSize = Double.parseDouble(strFileSize);
        	MLog.d("图片大小" + fileSize);
        }
        return fileSize;
    }
    
	private boolean isRightSize(File f){
		// Any exception while reading the size leaves isRight false, so the image is reported as
		// too large.
		boolean isRight = false;
		try {
			if(getFileSize(f) > MAX_FILE_SIZE){
				isRight = false;
			}else{
				isRight = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRight;
	}

}

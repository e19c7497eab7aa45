/*
 * Hosts the account web page in a WebView and loads the profile or login page depending on the
 * stored "isLoing" flag. Page script reports login, update or logout through the object named
 * "news"; the details are stored in preferences and decide whether LOGIN_RESULT_CODE is set before
 * finishing. File-choosing requests from the page open an image picker, whose result is returned
 * to the waiting page callback in onActivityResult. getMyUserName lets other screens read the
 * stored display name without opening this activity.
 */
package com.jz.daily.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jz.daily.R;
import com.jz.daily.constants.Constants;
import com.jz.daily.manager.UserManager;
import com.jz.daily.util.CheckUtils;
import com.jz.daily.util.PreferenceUtils;
import com.jz.daily.widget.TestWebChromeClient;

public class UserLoginActivity extends BaseActivity {
	/**
	 * Request code shared by every picker launch and checked in onActivityResult.
	 */
	static final int FILE_SELECTED = 4;
	private TextView loginNullView;
	private WebView webView;
	public SharedPreferences sp;
	/**
	 * The page's pending upload callback; it is set when the picker opens and cleared after the
	 * result is delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Set by an oType 1 callback so that both back paths report LOGIN_RESULT_CODE when leaving.
	 */
	private boolean isChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_layout);
		initView();
		loadView();
	}

	private void initView() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		loginNullView = (TextView) findViewById(R.id.login_null);
		webView = (WebView) findViewById(R.id.login_detail_webview);
		webView.getSettings().setAllowFileAccess(true);
		// support javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach MyJavascriptInterface under the global name "news".
		webView.addJavascriptInterface(new MyJavascriptInterface(), "news");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		String body;
		body = "";
		// Empty HTML is shown first; loadView loads the real page after all settings are in place.
		webView.loadData(body, "text/html", "utf-8");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 登录网站以外的链接用浏览器打开，它们的脚本够不到登录接口
				if (url.startsWith(Constants.SERVER_URL_LOGIN + "/")) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true in both branches means the WebView never loads a URL by itself;
				// the page is either loaded here or handed to another app.
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error hides the WebView and shows the placeholder text, and nothing in
				// this class shows the WebView again.
				webView.setVisibility(View.GONE);
				loginNullView.setVisibility(View.VISIBLE);
			}
		});

		webView.setWebChromeClient(new TestWebChromeClient(new WebChromeClient()) {
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadFile) {
				// This overload ignores new requests while one is pending; the two below overwrite
				// any pending callback instead.
				if (mUploadMessage == null) {
					mUploadMessage = uploadFile;
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.addCategory(Intent.CATEGORY_OPENABLE);
					i.setType("image/*");
					startActivityForResult(
							Intent.createChooser(i, "头像选择"),
							FILE_SELECTED);
				}
			}

			// Opens the same image-only chooser under FILE_SELECTED.
			@Override
			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "头像选择"),
						FILE_SELECTED);
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "头像选择"),
						FILE_SELECTED);
			}

			/**
			 * Tell the client to display a javascript confirm dialog to the user.
			 */
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {

				// The page's confirm prompt is shown as a native dialog whose OK and Cancel
				// buttons resolve the script's JsResult.
				new AlertDialog.Builder(UserLoginActivity.this).setTitle("")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						}).create().show();

				return true;// 返回true，不使用默认的确认框
			}
		});

	}

	private void loadView() {
		boolean isLoingOrNot = PreferenceUtils.getBoolPreference("isLoing",
				false, getApplicationContext());
		if (isLoingOrNot) {
			// A stored logged-in flag opens the profile page; otherwise the login page opens.
			webView.loadUrl("http://appapi.news.example:88/profile");
		} else {
			webView.loadUrl("http://appapi.news.example:88/login");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case FILE_SELECTED:
			if (null != mUploadMessage) {
				// A cancelled pick or missing data delivers null, which is still passed on so the
				// page's pending upload completes.
				Uri result = intent == null || resultCode != RESULT_OK ? null : intent
						.getData();
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 供网页调用的登录回调接口
	 *
	 */
	final class MyJavascriptInterface {

		// 登陆或退出后执行的回调，传回用户名、头像等信息用的
		public void loginCallBack(String userName, int userId, String photo,
				int oType, int userType, String token) {
			// oType 0 and 1 store the user details, turning the literal string "null" into an
			// empty string; 0 then finishes at once with LOGIN_RESULT_CODE, and 1 keeps the page
			// open and only marks isChange. oType 2 logs off and finishes with the result; any
			// other value is ignored.
			if (oType == 0 || 1 == oType) {
				PreferenceUtils.saveStringPreference("username",
						"null".equals(userName) ? "" : userName,
						getApplicationContext());
				PreferenceUtils.saveStringPreference("useravatar",
						"null".equals(photo) ? "" : photo, getApplicationContext());
				PreferenceUtils.saveStringPreference("cookie",
						"null".equals(token) ? "" : token, getApplicationContext());
				PreferenceUtils.saveIntPreference("user_id", userId);// 用户
				PreferenceUtils.saveIntPreference("oType", oType);
				PreferenceUtils.saveIntPreference("userType", userType);
				PreferenceUtils.saveBoolPreference("isLoing", true,
						getApplicationContext());
				if (1 == oType) {
					isChange = true;
				} else {
					isChange = false;
					setResult(LoginActivity.LOGIN_RESULT_CODE);
					finish();
				}

			} else if (2 == oType) {
				isChange = false;
				UserManager.logOff();
				setResult(LoginActivity.LOGIN_RESULT_CODE);
				finish();
			}
		}

		/**
		 * Called by the page; it behaves the same as the hardware back key.
		 */
		public void goBack() {
			if (isChange) {
				setResult(LoginActivity.LOGIN_RESULT_CODE);
			}

			finish();

		}
	}

	/**
	 * The back key is always consumed and closes the activity; it never steps back through the
	 * WebView's history.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否按返回键
			if (isChange) {
				setResult(LoginActivity.LOGIN_RESULT_CODE);
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Returns the stored name only when userType is 1 and the name is non-empty, otherwise a fixed
	 * anonymous label; a user who never logged in has userType -1 and so gets the label.
	 */
	public static String getMyUserName(Context mContext) {
		int userType = PreferenceUtils.getIntPreference("userType", -1,
				mContext);
		String mUserName = PreferenceUtils.getStringPreference("username",
				"", mContext);
		if (CheckUtils.isEmptyStr(mUserName) || 1 != userType) {
			mUserName = "匿名网友";
		}
		return mUserName;
	}
}

package com.jz.daily.widget;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 包装一个WebChromeClient，并声明网页上传文件时调用的openFileChooser（各系统版本参数不同），
 * 子类覆盖openFileChooser打开文件选择
 */
public class TestWebChromeClient extends WebChromeClient {

	private WebChromeClient mWrappedClient;

	public TestWebChromeClient(WebChromeClient wrappedClient) {
		mWrappedClient = wrappedClient;
	}

	/** 默认不选文件：回传null，网页的上传框才能再次使用 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		uploadMsg.onReceiveValue(null);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		openFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		mWrappedClient.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		mWrappedClient.onReceivedTitle(view, title);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return mWrappedClient.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return mWrappedClient.onJsConfirm(view, url, message, result);
	}
}

/*
 * Declares the openFileChooser overloads that WebView looks for on different Android releases.
 * Each one delegates down to the single-argument form, which returns null to the page at once.
 */
package com.jz.daily.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * 声明网页上传文件时调用的openFileChooser（各系统版本参数不同），
 * 子类覆盖openFileChooser打开文件选择；其余回调按WebChromeClient的默认处理
 */
public class TestWebChromeClient extends WebChromeClient {

	public TestWebChromeClient(WebChromeClient wrappedClient) {
	}

	/** 默认不选文件：回传null，网页的上传框才能再次使用 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		uploadMsg.onReceiveValue(null);
	}

	public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
		// The raw ValueCallback is passed unchecked to the typed overload.
		openFileChooser(uploadMsg);
	}

	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		openFileChooser(uploadMsg, acceptType);
	}
}

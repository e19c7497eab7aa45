/*
 * Stand-in for xUtils' com.lidroid.xutils.http.client.HttpRequest (xUtils is served by no registry).
 * Written from the app's calls only: just the method names it passes to HttpUtils.sendSync.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** 请求方式 */
	public enum HttpMethod {
		/**
		 * Only POST is defined here; xUtils' HttpMethod also has GET, PUT and others.
		 */
		POST
	}
}

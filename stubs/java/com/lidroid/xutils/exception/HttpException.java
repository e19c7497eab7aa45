/*
 * Stand-in for xUtils' com.lidroid.xutils.exception.HttpException (xUtils is served by no registry).
 * Written from the app's calls only.
 */
package com.lidroid.xutils.exception;

/**
 * 请求失败：连不上、读写出错或服务器回了错误状态
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}

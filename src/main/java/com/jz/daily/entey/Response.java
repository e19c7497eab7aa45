/*
 * Carries an outcome flag and message, starting as failure; setResult(true) replaces the message,
 * so call setMessage afterwards to keep custom text.
 */
package com.jz.daily.entey;

public class Response {
	private boolean result = false;
	private String message = "请稍后再试！";
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
		if(result){
			this.message = "发送成功！";
		}
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
}

/*
 * Holds one text entry: a type id, time and content set by the only constructor, plus a session
 * id.
 */
package com.jz.daily.entey;

public class TextItem {
	public TextItem(String type_id,String text_time,String text_content){
		this.type_id = type_id;
		this.text_time = text_time;
		this.text_content =  text_content;
	}
	/**
	 * Not set by the constructor, so it stays 0 until setSessionId is called.
	 */
	private int session_id;
	private String type_id;
	private String text_time;
	private String text_content;
	/**
	 * The getter ends in ID and the setter in Id, so bean tools do not pair them as one property.
	 */
	public int getSessionID(){
		return session_id;
	}
	public void setSessionId(int session_id){
		this.session_id = session_id;
	}
	public String getTypeID(){
		return type_id;
	}
	public void setTypeId(String type_id){
		this.type_id = type_id;
	}
	public String getTextTime(){
		return text_time;
	}
	public void setTextTime(String text_time){
		this.text_time = text_time;
	}
	public String getTextContent(){
		return text_content;
	}
	public void setTextContent(String text_content){
		this.text_content = text_content;
	}
}

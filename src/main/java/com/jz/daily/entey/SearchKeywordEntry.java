/*
 * Wraps a single keyword name string with a bean-style getter and setter.
 */
package com.jz.daily.entey;

public class SearchKeywordEntry{
	private String keyword_name;

	public String getKeyword_name() {
		return keyword_name;
	}

	public void setKeyword_name(String keyword_name) {
		this.keyword_name = keyword_name;
	}
	
}
